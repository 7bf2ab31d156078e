package app.integrity;

import o10.d_2;

import retrofit2.Response;

/**
 * Both calls take the same authorization string and return retrofit Response values, so the HTTP
 * status is available with the body.
 */
public interface IntegrityApi {

    Object getIntegrityNonce(
            String authorization,
            d_2<? super Response<String>> continuation
    );

    Object sendIntegrityToken(
            String authorization,
            String integrityToken,
            d_2<? super Response<Boolean>> continuation
    );

}
