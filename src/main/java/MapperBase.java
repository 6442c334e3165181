// Base of the cartridge mappers: loads ROM banks into the console's memory.
public abstract class MapperBase {
    protected Nes nes;
    // the bank last loaded into each PRG and CHR window
    private final int[] prgBanks = {0, 1, 2, 3}, chrBanks = {0, 1};

    public void attach(Nes nes) {
        this.nes = nes;
    }

    public void write(int addr, short data) {
        if (addr < 0x8000) nes.cpu.mem[addr] = data;
    }

    public abstract void init(Cartridge cart);

    public abstract void latch(int addr);

    public abstract void reset();

    protected final void loadPrgBank(int bank, int addr) {
        prgBanks[addr - 0x8000 >> 13] = bank;
        copy(nes.cart.prg, bank, 0x2000, nes.cpu.mem, addr);
    }

    protected final void loadChrBank(int bank, int addr) {
        chrBanks[addr >> 12] = bank;
        copy(nes.cart.chr, bank, 0x1000, nes.ppu.mem, addr);
    }

    protected final void applyPrgBanks() {
        for (int i = 0; i < 4; i++) loadPrgBank(prgBanks[i], 0x8000 + i * 0x2000);
    }

    protected final void applyChrBanks() {
        loadChrBank(chrBanks[0], 0);
        loadChrBank(chrBanks[1], 0x1000);
    }

    // a bank past the end wraps: the register's high bits are not wired
    private static void copy(byte[] rom, int bank, int size, short[] mem, int addr) {
        int from = Math.floorMod(bank, rom.length / size) * size;
        for (int i = 0; i < size; i++) mem[addr + i] = (short) (rom[from + i] & 255);
    }
}
