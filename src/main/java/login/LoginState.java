/*
 * Process-wide singleton holding one login status integer, created eagerly when the class loads.
 */
package login;

public class LoginState {
    private int status;
    private static LoginState instance = new LoginState();

    private LoginState() {
    }

    public static LoginState getInstance() {
        return instance;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
