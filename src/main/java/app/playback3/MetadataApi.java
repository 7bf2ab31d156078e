package app.playback3;

import app.content.BookMark;
import o10.d_2;

public interface MetadataApi {
    /**
     * The BookMark result is delivered through the continuation argument, not the return value.
     */
    Object fetchMetadata(String assetId, String recordingId, d_2<? super BookMark> continuation);
}
