package app.playback3;

import app.content.BookMark;
import kotlin.coroutines.Continuation;

/**
 * Declares a BookMark fetch by asset and recording id, delivered through the Continuation.
 */
public interface MetadataApi {
    Object fetchMetadata(String assetId, String recordingId, Continuation<? super BookMark> continuation);
}
