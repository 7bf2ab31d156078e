/*
 * Unchecked exception that carries only a detail message supplied by the caller.
 */
package com.seltetor.now.android.utils;

public class CatchupVideoNotFoundException extends RuntimeException {

    public CatchupVideoNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
