package installations;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * This class generates an Installation ID.
 */
public class FidGenerator {

    // The first 4 bits must be 0b0111
    public static final byte fidHeaderBits = Byte.parseByte("01110000", 2);

    // Keeps the low 4 bits of the first byte and clears the upper 4.
    public static final byte fidPayloadMask = Byte.parseByte("00001111", 2);

    /**
     * Generates an Installation ID from a random UUID.
     */
    public String generateFid() {

        UUID uuid = UUID.randomUUID();

        // 17 bytes hold the 16 UUID bytes plus one spare. The spare receives the first byte, so
        // its top 4 bits survive the header overwrite.
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[17]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());

        // 17 bytes encode to 23 unpadded base64 characters. The first 22 carry 132 bits, starting
        // with the 4 header bits.
        byte[] fidAsBytes = byteBuffer.array();

        // Copy the first byte into the spare last byte.
        fidAsBytes[16] = fidAsBytes[0];

        // Replace the first (Big Endian) byte with the header byte
        fidAsBytes[0] = (byte) ((fidAsBytes[0] & fidPayloadMask) | fidHeaderBits);

        // Encode as URL-safe base64 without padding or line wraps
        String rfc4648UrlFid =
                new String(
                        Base64.encode(fidAsBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                        Charset.defaultCharset());

        // Keep the first 22 characters.
        return rfc4648UrlFid.substring(0, 22);
    }
}
