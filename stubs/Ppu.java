// Stand-in for the NES hardware: pattern tables and mirroring.
public final class Ppu {
    public final short[] mem = new short[0x2000];
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
