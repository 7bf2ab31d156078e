/*
 * A checked exception, so callers must catch or declare it. It carries a message.
 */
package com.velraro.android.connectlitecontrols.exceptions;

public class ConnectLoginException extends Exception {

    public ConnectLoginException(String message) {
        super(message);
    }
}
