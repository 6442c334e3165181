/**
 * Selects PRG and CHR banks from CPU writes at $A000 and above, and swaps each 4KB CHR half when
 * the PPU fetches tile $FD or $FE. Four fields keep pending bank numbers and two latches record
 * which of each pair is live for the left ($0000) and right ($1000) halves. write stores a number
 * and loads it only if its latch already matches, while latch loads the stored number when a latch
 * flips. attach runs reset after the base setup.
 */
public final class LatchMapper extends MapperBase {
    private int latchLeft;
    private int latchRight;
    private int leftBankFd;
    private int leftBankFe;
    private int rightBankFd;
    private int rightBankFe;

    @Override
    public final void attach(Nes nes) {
        super.attach(nes);
        reset();
    }

    @Override
    public final void write(int addr, short data) {
        if (addr < 0x8000) super.write(addr, data);
        else switch ((addr & 0xF000) >> 12) {
                default:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                case 0xA:
                    loadPrgBank(data & 255, 0x8000);
                    break;
                case 0xB:
                    leftBankFd = (data & 255);
                    // A bank whose latch is not active is only stored, and latch loads it later.
                    if (latchLeft == 0xFD) loadChrBank((data & 255), 0 << 12);
                    break;
                case 0xC:
                    leftBankFe = (data & 255);
                    if (latchLeft == 0xFE) loadChrBank((data & 255), 0 << 12);
                    break;
                case 0xD:
                    rightBankFd = (data & 255);
                    if (latchRight == 0xFD) loadChrBank((data & 255), 1 << 12);
                    break;
                case 0xE:
                    rightBankFe = (data & 255);
                    if (latchRight == 0xFE) loadChrBank((data & 255), 1 << 12);
                    break;
                case 0xF:
                    // Bit 0 alone decides the PPU mode, so 0x02 gives mode 0.
                    if ((data & 1) == 0) nes.ppu.setMode(0);
                    else nes.ppu.setMode(1);
                    break;
            }

    }

    @Override
    public final void init(Cartridge cart) {
        if (!cart.isValid()) return;
        int i;
        // With 8 PRG banks, i is 16 and the fixed windows get banks 13, 14 and 15.
        i = cart.getPrgBankCount() << 1;
        // first 8KB window switchable, the last three fixed to the last banks
        loadPrgBank(0, 0x8000);
        loadPrgBank(i - 3, 0xA000);
        loadPrgBank(i - 2, 0xC000);
        loadPrgBank(i - 1, 0xE000);
        applyPrgBanks();
        applyChrBanks();
        nes.cpu.setMode(2);
    }


    // CHR banks switch when the PPU fetches tiles $FD or $FE
    @Override
    public final void latch(int addr) {
        // The mask keeps the half bit and tile number, so 0x0FD8 gives 0x0FD0 (left) and 0x1FE3
        // gives 0x1FE0 (right).
        if ((addr & 0x1FF0) == 0xFD0) {
            if (latchLeft != 0xFD) {
                loadChrBank(leftBankFd, 0 << 12);
                latchLeft = 0xFD;
            }
        } else if ((addr & 0x1FF0) == 0xFE0) {
            if (latchLeft != 0xFE) {
                loadChrBank(leftBankFe, 0 << 12);
                latchLeft = 0xFE;
            }
        } else if ((addr & 0x1FF0) == 0x1FD0) {
            if (latchRight != 0xFD) {
                loadChrBank(rightBankFd, 1 << 12);
                latchRight = 0xFD;
            }
        } else if ((addr & 0x1FF0) == 0x1FE0) {
            if (latchRight != 0xFE) {
                loadChrBank(rightBankFe, 1 << 12);
                latchRight = 0xFE;
            }
        }
    }

    @Override
    public final void reset() {
        // Both latches start at $FE, so the $FE banks are the live ones.
        latchLeft = 0xFE;
        latchRight = 0xFE;
        leftBankFd = 0;
        leftBankFe = 4;
        rightBankFd = 0;
        rightBankFe = 0;
    }
}
