/*
 * Computes CRC-32 of text and writes it as hex. Each public method first joins its arguments into
 * one string, so checksum("a", 1) hashes "a1" and encode("a", 2.0) hashes "a2.0".
 */
package ads;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * CRC-32 checksums of texts and numbers, written in hex.
 */
public class ChecksumCodec {

    public String checksum(String text, int seed) {
        return crc(text + seed);
    }

    public String encode(String text, double value) {
        return crc(text + value);
    }

    public String encode(long value) {
        return crc(String.valueOf(value));
    }

    public String encodePair(String first, String second) {
        return crc(first + second);
    }

    private static String crc(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        // toHexString drops leading zeros, so the result is one to eight hex digits, not a fixed
        // width.
        return Long.toHexString(crc.getValue());
    }
}
