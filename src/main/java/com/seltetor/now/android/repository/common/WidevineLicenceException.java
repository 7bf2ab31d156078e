/*
 * Checked IOException base for the three licence subtypes here; its constructors only forward an
 * optional message and cause to IOException.
 */
package com.seltetor.now.android.repository.common;

import java.io.IOException;

public class WidevineLicenceException extends IOException {

    public WidevineLicenceException() {
        super();
    }

    public WidevineLicenceException(String message, Throwable cause) {
        super(message, cause);
    }

    public WidevineLicenceException(Throwable cause) {
        super(cause);
    }
}
