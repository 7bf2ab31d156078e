/*
 * An unchecked exception that can be created with or without a message.
 */
package com.velraro.android.connectlitecontrols.exceptions;

public class CredentialsInvalidException extends RuntimeException {

    public CredentialsInvalidException() {
    }

    public CredentialsInvalidException(String message) {
        super(message);
    }

}
