/*
 * Unchecked exception with no fields or constructors, recognised only by its type.
 */
package com.seltetor.now.android.repository.common;

public class MissingConnectIdException extends RuntimeException {
}
