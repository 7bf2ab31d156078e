/*
 * Wraps a PulseError in a checked exception whose message is the error's own message. The shorter
 * constructors build the error themselves, and the two-argument form uses the core domain.
 */
package com.velmenix.pulse;

/**
 * Exception carrying a PulseError
 */
public final class PulseException extends Exception {
  public final PulseError error;

  public PulseException(final PulseError error) {
    super(error.getMessage());
    this.error = error;
  }

  public PulseException(final String domain, int code, final String message) {
    this(new PulseError(domain, code, message));
  }

  public PulseException(int code, final String message) {
    this(PulseError.ErrorDomain.coreDomain, code, message);
  }
}
