/*
 * Unchecked exception that carries only a detail message supplied by the caller.
 */
package com.seltetor.now.android.utils;

public class GuideEventsNotFoundException extends RuntimeException {

    public GuideEventsNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
