// Stand-in for the NES hardware: the console.
public final class Nes {
    public final Cpu cpu = new Cpu();
    public final Ppu ppu = new Ppu();
    public Cartridge cart;
}
