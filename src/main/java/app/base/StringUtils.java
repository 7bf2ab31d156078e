/*
 * Static string helpers: emptiness and null-safe equality tests, stack-trace capture, delimiter
 * joining with or without a mapping function, and choosing the first non-empty value.
 */
package app.base;

import io.reactivex.functions.Function;
import timber.log.Timber;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static String stackTraceToString(Throwable e) {
        // A null throwable gives an empty string instead of failing.
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        e.printStackTrace(pw);
        // Flushing pushes all printed text into the StringWriter before it is read.
        pw.flush();

        return sw.toString();
    }

    public static String join(CharSequence delimiter, Iterable tokens) {
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;

        // The delimiter goes only before tokens after the first: a, b, c with "," gives "a,b,c",
        // and no tokens gives "". A null token appends "null".
        for (Object token : tokens) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(token);
        }
        return sb.toString();
    }

    public static <T> String joinMapped(CharSequence delimiter, Iterable<T> tokens, Function<T, String> mapper) {
        StringBuilder sb = new StringBuilder();
        Iterator<T> iterator = tokens.iterator();

        if (iterator.hasNext()) {
            // If the mapper throws, the error is logged and the text built so far is returned;
            // failing on the third of a, b, c gives "a,b,".
            try {
                sb.append(mapper.apply(iterator.next()));
                while (iterator.hasNext()) {
                    sb.append(delimiter);
                    sb.append(mapper.apply(iterator.next()));
                }
            } catch (Exception err) {
                Timber.e(err);
            }
        }

        return sb.toString();
    }

    /**
     * Returns null when every value is null or empty, or when none are given.
     */
    public static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    public static boolean equalsNullSafe(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
}
