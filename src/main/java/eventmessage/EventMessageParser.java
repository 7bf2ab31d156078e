/*
 * Decodes a metadata buffer into one ExoPlayer EventMessage entry. decode wraps the buffer's
 * backing array, and parseEventMessage reads two null-terminated strings and two longs, then takes
 * the remaining bytes as message data.
 */
package eventmessage;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class EventMessageParser extends SimpleMetadataDecoder {
    public EventMessage parseEventMessage(ParsableByteArray emsgData) {
        // readNullTerminatedString gives null only when no bytes are left, and checkNotNull turns
        // that into an exception.
        String schemeIdUri = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        String value = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        long timescale = emsgData.readLong();
        long durationMs = emsgData.readLong();
        // Copies from the current read position up to the limit, so the payload excludes the
        // header that was just read.
        byte[] data = Arrays.copyOfRange(emsgData.getData(), emsgData.getPosition(), emsgData.limit());
        return new EventMessage(schemeIdUri, value, timescale, durationMs, data);
    }

    @Override
    protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // This uses the backing array directly with limit as its length, so the buffer must be
        // array-backed and its data must start at index 0.
        ParsableByteArray emsgData = new ParsableByteArray(buffer.array(), buffer.limit());
        EventMessage emsg = parseEventMessage(emsgData);
        return new Metadata(new Metadata.Entry[]{emsg});
    }
}
