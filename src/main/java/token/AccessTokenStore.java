package token;

/**
 * Where the sign-in tokens and the session flags are kept.
 */
public interface AccessTokenStore {
    void clear();

    void setPrimaryFlag(String value);

    void setSecondaryFlag(String value);
}
