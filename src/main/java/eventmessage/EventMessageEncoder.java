/*
 * Serializes an ExoPlayer EventMessage as two null-terminated strings, then duration and id as
 * 64-bit big-endian longs, then the raw message bytes. One buffer and stream are reused across
 * calls, so a single instance must not encode on two threads at once.
 */
package eventmessage;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EventMessageEncoder {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
    private final DataOutputStream stream = new DataOutputStream(this.buffer);

    private static void writeNullTerminated(DataOutputStream output, String value) throws IOException {
        // writeBytes keeps only the low byte of each char, so multi-byte characters do not come
        // through intact.
        output.writeBytes(value);
        output.writeByte(0);
    }

    public byte[] encode(EventMessage eventMessage) {
        // Resetting drops the previous message's bytes; toByteArray then returns a new array, so
        // results from earlier calls are unaffected.
        this.buffer.reset();
        try {
            writeNullTerminated(this.stream, eventMessage.schemeIdUri);
            // A null value is written as an empty string, so it decodes as empty rather than null.
            String value = eventMessage.value == null ? "" : eventMessage.value;
            writeNullTerminated(this.stream, value);
            this.stream.writeLong(eventMessage.durationMs);
            this.stream.writeLong(eventMessage.id);
            this.stream.write(eventMessage.messageData);
            this.stream.flush();
            return this.buffer.toByteArray();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so encode declares no exceptions.
            throw new RuntimeException(e);
        }
    }
}
