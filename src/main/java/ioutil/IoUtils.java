package ioutil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.mockito.exceptions.base.MockitoException;

public class IoUtils {

    /**
     * A null stream is a no-op. An IOException from close is rethrown as MockitoException naming
     * the stream.
     */
    public static void closeStream(Closeable stream) {
        if(stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            throw new MockitoException("Problems closing stream: " + stream, e);
        }
    }

    /**
     * Doesn't throw an exception if closeable is null or close method throws an exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeStream(closeable);
        } catch (MockitoException ignored) {}
    }

    /**
     * Reads all lines using {@link BufferedReader#readLine()} in a BufferedReader created from the specified {@link InputStream}.
     *
     * @param is The InputStream to read the lines from.
     * @return A collection of all read lines.
     */
    public static Collection<String> readLines(InputStream is) {
        // Lines keep their read order, and an empty stream yields an empty collection.
        List<String> out = new LinkedList<String>();
        // This uses the platform default charset. Nothing is closed here, so the caller still owns
        // is.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String tmp;
        // readLine strips line terminators, so stored lines never end in '\n' or '\r'.
        try {
            while((tmp = br.readLine()) != null) out.add(tmp);
        } catch (IOException ioe) {
            throw new MockitoException("Problems reading from: " + is, ioe);
        }
        return out;
    }
}
