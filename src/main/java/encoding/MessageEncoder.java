/*
 * Turns an object with FieldTag-annotated public getters into protocol buffers bytes by
 * reflection. A nested object is encoded by calling encode on it again, so message trees are
 * written depth first.
 */
package encoding;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import proto.FieldTag;

/**
 * Encodes a message in the protocol buffers wire format: every getter carrying a FieldTag is a
 * field, written in tag order; default values (0, "", null) are left out.
 */
public final class MessageEncoder {

    private MessageEncoder() {
    }

    public static byte[] encode(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Method> fields = new ArrayList<>();
        for (Method method : message.getClass().getMethods()) {
            if (method.isAnnotationPresent(FieldTag.class)) fields.add(method);
        }
        // getMethods gives no fixed order, so sorting by tag keeps the output the same on every
        // run.
        fields.sort(Comparator.comparingInt(m -> m.getAnnotation(FieldTag.class).tag()));
        for (Method method : fields) {
            Object value;
            try {
                value = method.invoke(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            int tag = method.getAnnotation(FieldTag.class).tag();
            if (value instanceof List) {
                // Each list element becomes its own field under the same tag, and an empty list
                // writes nothing.
                for (Object element : (List<?>) value) writeField(out, tag, element);
            } else {
                writeField(out, tag, value);
            }
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int tag, Object value) {
        if (value == null) return;
        if (value instanceof Number || value instanceof Boolean) {
            long number = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : ((Number) value).longValue();
            if (number == 0) return;
            // The key has wire type 0: tag 3 gives 3 << 3 = 24.
            writeVarint(out, ((long) tag << 3));
            writeVarint(out, number);
            return;
        }
        byte[] bytes = value instanceof String
                ? ((String) value).getBytes(StandardCharsets.UTF_8)
                : encode(value);
        // Only strings are skipped when empty; a nested message with no set fields is still
        // written as a key and a zero length.
        if (value instanceof String && bytes.length == 0) return;
        // Length-delimited key, wire type 2: tag 2 gives (2 << 3) | 2 = 18.
        writeVarint(out, ((long) tag << 3) | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        // Seven bits go in each byte, low bits first, with the high bit set on every byte but the
        // last: 300 becomes 0xAC, then 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
