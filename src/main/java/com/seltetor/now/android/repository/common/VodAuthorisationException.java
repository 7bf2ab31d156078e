/*
 * Checked exception without state, so callers must catch or declare it.
 */
package com.seltetor.now.android.repository.common;

public class VodAuthorisationException extends Exception {
}
