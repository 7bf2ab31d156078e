/*
 * Checks the parts that sign-in rests on, with no screens involved: the address that
 * LoginUrlHelper builds, and how AccessTokenProvider reads claims and expiry from tokens. The jwt
 * helper places a JSON claims string between fixed first and last parts and base64url-encodes only
 * the claims. That way each test controls exactly what the provider decodes.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import loginurl.LoginUrlHelper;
import launch.AppCase;
import token.AccessTokenProvider;

/** What signing in rests on: the sign-in page's address, and reading the tokens' claims. */
public class SignInRulesTest extends AppCase {

    /**
     * The claims are base64url-encoded without padding. The parts before and after them are fixed
     * strings.
     */
    private static String jwt(String claims) {
        return "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    @Test
    public void theSignInAddressCarriesTheClientRedirectAndAFreshNonce() {
        // Called only for its effect; the returned context is dropped.
        ApplicationProvider.getApplicationContext();
        // One address is built with no login hint and one with a hint. Only the second may carry
        // login_hint.
        Uri first = Uri.parse(LoginUrlHelper.buildLoginUrl(null));
        Uri again = Uri.parse(LoginUrlHelper.buildLoginUrl("vera+tv@example.com"));

        assertEquals(ConnectSessionHolder.getConfig().getClientId(), first.getQueryParameter("client_id"));
        assertEquals(ConnectSessionHolder.getConfig().getRedirectUri(), first.getQueryParameter("redirect_uri"));
        assertEquals("id_token token", first.getQueryParameter("response_type"));
        assertNull(first.getQueryParameter("login_hint"));
        assertEquals("vera+tv@example.com", again.getQueryParameter("login_hint"));
        // Two builds in a row must give different nonces, so each address gets its own.
        assertNotEquals(first.getQueryParameter("nonce"), again.getQueryParameter("nonce"));
    }

    @Test
    public void claimsAreReadFromTheTokensAsTheyCome() {
        AccessTokenProvider tokens = new AccessTokenProvider(ApplicationProvider.getApplicationContext());
        // Seconds since the epoch, the same unit as the exp claims built below.
        long now = System.currentTimeMillis() / 1000;
        // An address whose base64url form uses both '-' and '_'.
        String email = "vera>>?~~@example.com";
        String idToken = jwt("{\"sub\":\"100001\",\"email\":\"" + email + "\",\"connect_id\":\"cn-100001\"}");
        // Guards the test itself: unless the encoded claims contain '-' or '_', the
        // base64url-specific characters are never decoded.
        assertTrue(idToken.split("\\.")[1].matches(".*[-_].*"));
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", jwt("{\"exp\":" + (now + 600) + "}"));
        headers.put("id_token", idToken);
        // Both tokens are saved from headers. The id token's claims must then come back as login
        // id, subscriber id and connect id, and getRefreshToken must return the id token itself.
        tokens.saveHeaders(headers);

        assertEquals(email, tokens.getLoginId());
        assertEquals("100001", tokens.getSubscriberId());
        assertEquals("cn-100001", tokens.getConnectId());
        assertEquals(idToken, tokens.getRefreshToken());
        // The exp is now plus 600 seconds, ten minutes ahead, so the token must not count as
        // expired.
        assertFalse("a token good for ten minutes counts as run out", tokens.isAccessTokenExpired());

        Map<String, String> later = new HashMap<>();
        // The exp is one second in the past, so after saveTokens the token must count as expired.
        later.put("access_token", jwt("{\"exp\":" + (now - 1) + "}"));
        tokens.saveTokens(later);
        assertTrue("a token past its expiry is not refreshed", tokens.isAccessTokenExpired());

        // A token with no exp claim, and then one whose middle part is not valid base64, must both
        // be reported as not expired.
        later.put("access_token", jwt("{\"sub\":\"100001\"}"));
        tokens.saveTokens(later);
        assertFalse(tokens.isAccessTokenExpired());
        later.put("access_token", "opaque.%%%.token");
        tokens.saveTokens(later);
        assertFalse(tokens.isAccessTokenExpired());
    }
}
