/*
 * Adapts a stored AccessTokenSession to the ConnectLoginHelper interface, so callers read and
 * write tokens, headers and login state without touching the session directly. Credential
 * confirmation combines the session's stored login id with a caller-supplied JWT and passes both
 * to the credentials source. Token refresh is exposed as an RxJava Single, and TokenRefresher is
 * built from the shared session and REST service each time it runs. All state lives in the wrapped
 * session; this class keeps only the three collaborators it was constructed with.
 */
package app.ads;

import com.velraro.android.connectlitecontrols.data.ConnectCredentialsSource;
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;
import com.velraro.android.connectlitecontrols.domain.ConnectAuthRestService;
import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsResponse;
import io.reactivex.Single;
import login.ConnectLoginHelper;
import token.AccessTokenSession;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Hands token, header and login state to the wrapped AccessTokenSession. Credential checks and
 * token refresh go through the injected source and REST service.
 */
public class ConnectAuthSession implements ConnectLoginHelper {

    private AccessTokenSession session;
    private ConnectCredentialsSource credentialsRepository;
    private ConnectAuthRestService restService;

    public ConnectAuthSession(AccessTokenSession accessTokenSession, ConnectCredentialsSource credentialsRepository, ConnectAuthRestService restService) {
        this.session = accessTokenSession;
        this.credentialsRepository = credentialsRepository;
        this.restService = restService;
    }

    /**
     * Wiping stored data depends on the global config flag, but the session is always marked
     * cleared with the string "true", even when no data was removed.
     */
    public void clearSession() {
        if (ConnectSessionHolder.getConfig().shouldClearSession()) {
            session.clear();
        }
        session.markCleared(Boolean.TRUE.toString());
    }

    @Override
    public String getAccessToken() {
        return session.getAccessToken();
    }

    @Override
    public void saveHeaders(Map<String, String> headers) {
        session.saveHeaders(headers);
    }

    @Override
    public String getRefreshToken() {
        return session.getRefreshToken();
    }

    @Override
    public void saveTokens(Map<String, String> tokens) {
        session.saveTokens(tokens);
    }

    /**
     * Pairs the login id already held in the session with the given JWT. An IOException from the
     * credentials source reaches the caller unchanged.
     */
    public ConfirmCredentialsResponse confirmCredentials(String authJwt) throws IOException {
        return credentialsRepository.authenticate(session.getLoginId(), authJwt);
    }

    /**
     * Single.defer builds nothing until subscription, so each subscriber, including a retry or
     * resubscribe, gets a fresh TokenRefresher and triggers a new refresh instead of sharing one
     * result.
     */
    public Single<String> fetchAuthSingle() {
        return Single.defer(new Callable<Single<String>>() {
            @Override
            public Single<String> call() throws Exception {
                return Single.create(new TokenRefresher(ConnectAuthSession.this.session, ConnectAuthSession.this.restService));
            }
        });
    }

    public String getSubscriberId() {
        return session.getSubscriberId();
    }

    public String getLoginId() {
        return session.getLoginId();
    }

    public boolean isUserLoggedIn() {
        return session.isLoggedIn();
    }

    public void resetSession() {
        session.reset();
    }
}
