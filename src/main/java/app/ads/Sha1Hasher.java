/*
 * Lower-cases two joined strings and returns the SHA-1 digest of their Latin-1 bytes as lowercase
 * hex.
 */
package app.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Calculate hashes from message here
 *
 */
public class Sha1Hasher {
    /**
     * Writes the high nibble and then the low nibble of each byte, so 0xAB gives ab; the unsigned
     * shift and the mask keep negative bytes in the range 0 to 15.
     */
    private static String toHex(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (final byte b : bytes) {
            int d = (b >>> 4) & 0xf;
            for (int i = 0; i < 2; i++) {
                if (d <= 9) {
                    sb.append((char) (d + '0'));
                } else {
                    sb.append((char) (d - 10 + 'a'));
                }
                d = b & 0xf;
            }
        }
        return sb.toString();
    }

    private static String lowerConcat(String first, String second) {
        return (first + second).toLowerCase(Locale.ENGLISH);
    }

    public String sha1Hash(String msg, String msg2) throws NoSuchAlgorithmException {
        String message = lowerConcat(msg, msg2);
        final MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        // Latin-1 gives one byte per character, so message.length() equals the byte count;
        // characters outside Latin-1 become ?.
        messageDigest.update(message.getBytes(StandardCharsets.ISO_8859_1), 0, message.length());
        return toHex(messageDigest.digest());
    }
}
