import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class LatchMapperTest {
    private final Nes nes = new Nes();
    private final LatchMapper mapper = new LatchMapper();
    private final short[] cpu = nes.cpu.mem, ppu = nes.ppu.mem;

    // each 8KB PRG and 4KB CHR bank holds its number
    @Before
    public void insert() {
        byte[] image = Arrays.copyOf("NES\u001a\u0008\u0004".getBytes(), 0x28010);
        for (int i = 16; i < image.length; i++) image[i] = (byte) (i < 0x20010 ? i - 16 >> 13 : i - 0x20010 >> 12);
        nes.cart = new Cartridge(image);
        mapper.attach(nes);
        mapper.init(nes.cart);
    }

    private void write(int addr, int data) {
        mapper.write(addr, (short) data);
    }

    @Test
    public void cartridgeGoesIn() {
        assertEquals(13, cpu[0xA000]);
        assertEquals(15, cpu[0xFFFF]);
        assertEquals(1, ppu[0x1FFF]);
        assertEquals(2, nes.cpu.mode);
        Nes empty = new Nes();
        mapper.attach(empty);
        mapper.init(new Cartridge(new byte[3]));
        assertEquals(0, empty.cpu.mem[0xE000] + empty.cpu.mode);
    }

    @Test
    public void cpuWrites() {
        write(0x0300, 0x42);
        write(0x9000, 5);
        assertEquals(0x42, cpu[0x0300] + cpu[0x9000]);
        write(0xA000, 5);
        assertEquals(5, cpu[0x9FFF]);
        write(0xA000, 0x12);
        assertEquals(2, cpu[0x8000]);
        write(0xF000, 3);
        assertEquals(1, nes.ppu.mode);
        write(0xF000, 2);
        assertEquals(0, nes.ppu.mode);
    }

    @Test
    public void chrLatchesAndReset() {
        write(0xC000, 3);
        write(0xE000, 7);
        write(0xB000, 2);
        write(0xD000, 5);
        assertEquals(3, ppu[0]);
        mapper.latch(0x0FDF);
        assertEquals(2, ppu[0xFFF]);
        assertEquals(7, ppu[0x1000]);
        mapper.latch(0x1FD0);
        assertEquals(5, ppu[0x1FFF]);
        mapper.reset();
        write(0xC000, 3);
        write(0xE000, 6);
        assertEquals(3, ppu[0]);
        assertEquals(6, ppu[0x1000]);
    }
}
