/*
 * Identifies an access token together with an app id for use as a map key, with equals and
 * hashCode both built from the two strings and nulls handled. Serialization goes through the
 * nested SerializedKey via writeReplace, and its readResolve rebuilds an AccessTokenKey through
 * the constructor, so the empty-token rule applies again when a key is read back.
 */
package session;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.Serializable;

class AccessTokenKey implements Serializable
{
    private final String token;
    private final String appId;

    public AccessTokenKey(AccessToken accessToken) {
        // The app id comes from the SDK's current application id, not from the token itself.
        this(accessToken.getToken(), FacebookSdk.getApplicationId() );
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof AccessTokenKey)){
            return false;
        }

        AccessTokenKey keyVal = (AccessTokenKey) o;
        return Utility.areObjectsEqual(keyVal.token, token) && Utility.areObjectsEqual(keyVal.appId, appId);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, matching the null-equal comparison in equals; a key with both
        // fields null hashes to 0.
        return (token == null ? 0 : token.hashCode()) ^
                (appId == null ? 0 : appId.hashCode());
    }

    public AccessTokenKey(String accessToken, String appUniqueID) {
        // An empty token is stored as null, so such tokens all compare equal.
        this.token = Utility.isNullOrEmpty(accessToken) ? null : accessToken;
        this.appId = appUniqueID;
    }

    /**
     * The stream holds a SerializedKey in place of this object.
     */
    private Object writeReplace() {
        return new SerializedKey(token, appId);
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    static class SerializedKey implements Serializable {

        private final String token;
        private final String appId;

        private SerializedKey(String token, String appId) {
            this.token = token;
            this.appId = appId;
        }

        /**
         * Reading a SerializedKey yields an AccessTokenKey, so callers never receive the proxy
         * type.
         */
        private Object readResolve() {
            return new AccessTokenKey(token, appId);
        }
    }
}
