package login;

import java.util.Map;

/**
 * The Connect login session as the player config and the login screen use it: the current tokens,
 * and storing the ones a login or a refresh returns.
 */
public interface ConnectLoginHelper {

    String getAccessToken();

    String getRefreshToken();

    void saveHeaders(Map<String, String> headers);

    void saveTokens(Map<String, String> tokens);
}
