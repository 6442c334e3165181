/*
 * Loads the iNES image named by the first argument, attaches a LatchMapper to the console and
 * inits it with the cartridge, replays the remaining arguments, then prints validity, both modes
 * and the first byte of each PRG window and pattern table.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

// The console's part: a cartridge goes in, then the mapper gets CPU writes and PPU fetches.
public final class Example {
    public static void main(String[] args) throws Exception {
        Nes nes = new Nes();
        nes.cart = new Cartridge(Files.readAllBytes(Paths.get(args[0])));
        LatchMapper mapper = new LatchMapper();
        mapper.attach(nes);
        mapper.init(nes.cart);
        for (int i = 1; i < args.length; i++) {
            String[] arg = args[i].split("=");
            int addr = Integer.parseInt(arg[0], 16);
            // Hex "A000=12" writes 0x12 at $A000, and a bare address goes to latch.
            if (arg.length > 1) mapper.write(addr, Short.parseShort(arg[1], 16));
            else mapper.latch(addr);
        }
        System.out.printf("valid %b, CPU mode %d, mirroring %d%n", nes.cart.isValid(), nes.cpu.mode, nes.ppu.mode);
        for (int addr = 0x8000; addr <= 0xE000; addr += 0x2000) System.out.printf("CPU $%04X: %02X%n", addr, nes.cpu.mem[addr]);
        System.out.printf("PPU $0000: %02X%nPPU $1000: %02X%n", nes.ppu.mem[0], nes.ppu.mem[0x1000]);
    }
}
