/*
 * Unchecked exception with no message or extra state; only its type distinguishes it.
 */
package com.velraro.android.connectlitecontrols.data;

public class UserCredentialsInvalidException extends RuntimeException {
}
