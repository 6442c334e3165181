/*
 * Checks the header magic, then slices PRG ROM (16KB banks) and CHR ROM (8KB banks) out of the
 * image, and an invalid image leaves both arrays null.
 */
import java.util.Arrays;

// A cartridge read from an iNES image; a trainer after the header is skipped.
public final class Cartridge {
    private final boolean valid;
    private final int prgBankCount;
    final byte[] prg;
    final byte[] chr;

    public Cartridge(byte[] image) {
        byte[] header = Arrays.copyOf(image, 16);
        valid = new String(header, 0, 4).equals("NES\u001a");
        prgBankCount = header[4] & 255;
        // Header flag bit 2 marks a 512-byte trainer, so PRG starts at 16 + 512 = 528.
        int prgStart = (header[6] & 4) == 0 ? 16 : 528;
        // For example, 8 PRG banks put CHR at 16 + 8 * 0x4000 = 0x20010.
        int chrStart = prgStart + prgBankCount * 0x4000;
        prg = valid ? Arrays.copyOfRange(image, prgStart, chrStart) : null;
        chr = valid ? Arrays.copyOfRange(image, chrStart, chrStart + (header[5] & 255) * 0x2000) : null;
    }

    public boolean isValid() {
        return valid;
    }

    public int getPrgBankCount() {
        return prgBankCount;
    }
}
