package app.tracking;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

final class FileHasher {

    /**
     * Returns MD5 hash of the given file.
     */
    private static String computeMd5(final File file) throws Exception  {
        try (InputStream is = new BufferedInputStream(new FileInputStream(file), 1024)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];

            // read() may return 0 before the end of the stream. Only -1 ends the loop.
            for (int read = 0; (read = is.read(buffer)) != -1;) {
                if (read > 0) {
                    md5.update(buffer, 0, read);
                }
            }

            // Format as exactly 32 hex characters, keeping leading zeros. For example,
            // a digest starting with byte 0x0f gives "0f...".
            return String.format("%032x", new BigInteger(1, md5.digest()));
        }
    }

    public static final  String hashFile(final String fileName) throws Exception  {
        return (computeMd5(new File(fileName)));
    }

}
