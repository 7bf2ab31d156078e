/*
 * Unchecked exception with no message or cause, so callers can tell it apart only by its type.
 */
package com.seltetor.now.android.utils;

public class GuideChannelNotFoundException extends RuntimeException {

    public GuideChannelNotFoundException() {
    }
}
