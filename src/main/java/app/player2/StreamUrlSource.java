/*
 * Suspend lookups of online and offline stream URLs by content id, each taking a refresh flag and
 * returning an AuthState through the continuation.
 */
package app.player2;

import kotlin.coroutines.Continuation;
import ui.player.state.AuthState;

public interface StreamUrlSource {

    Object getOfflineStreamUrl(String contentId, boolean refresh, Continuation<? super AuthState> continuation);

    Object getStreamUrl(String contentId, boolean refresh, Continuation<? super AuthState> continuation);
}
