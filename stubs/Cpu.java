// Stand-in for the NES hardware: the CPU memory, no 6502.
public final class Cpu {
    public final short[] mem = new short[0x10000];
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
