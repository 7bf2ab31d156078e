/*
 * Declares two suspending calls, each taking an authorization value and a Continuation and
 * returning Object: one fetches a nonce, the other sends an integrity token.
 */
package app.integrity;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

public interface IntegrityApi {

    Object getIntegrityNonce(
            String authorization,
            Continuation<? super Response<String>> continuation
    );

    Object sendIntegrityToken(
            String authorization,
            String integrityToken,
            Continuation<? super Response<Boolean>> continuation
    );

}
