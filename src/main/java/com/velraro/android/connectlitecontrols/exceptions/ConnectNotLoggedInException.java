/*
 * An unchecked exception carrying a message, which callers need not declare.
 */
package com.velraro.android.connectlitecontrols.exceptions;

public class ConnectNotLoggedInException extends RuntimeException {

    public ConnectNotLoggedInException(String message) {
        super(message);
    }
}
