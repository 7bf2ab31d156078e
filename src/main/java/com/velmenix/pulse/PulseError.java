/*
 * Carries an error as a domain string, an integer code and a message, with nested holders of
 * string and integer constants to build them from. The one-argument constructor fixes the domain
 * to the user domain and the code to 0, while the three-argument one takes all three as given. The
 * getters and toString read the same public fields, so changing a field changes what they all
 * report.
 */
package com.velmenix.pulse;

public class PulseError {

  public static class ErrorDomain {
    public static String coreDomain = "Core";
    public static String requestDomain = "Request";
    public static String userDomain = "User";
    public static String Error = "Error";
  }

  public static class ErrorOffset {
    public static int coreOffset = -1;
    public static int requestOffset = -1001;
    public static int userOffset = -2001;
  }

  /**
   * Codes 1 to 18, 20, 22 and 30 are named by number, while 19, 21 and 23 to 29 and 31 to 35 have
   * descriptive names. All values are distinct, so a new code must avoid these numbers.
   */
  public static class ErrorCode {
    public static int errorCode1 = 1;
    public static int errorCode2 = 2;
    public static int errorCode3 = 3;
    public static int errorCode4 = 4;
    public static int errorCode5 = 5;
    public static int errorCode6 = 6;
    public static int errorCode7 = 7;
    public static int errorCode8 = 8;
    public static int errorCode9 = 9;
    public static int errorCode10 = 10;
    public static int errorCode11 = 11;
    public static int errorCode12 = 12;
    public static int errorCode13 = 13;
    public static int errorCode14 = 14;
    public static int errorCode15 = 15;
    public static int errorCode16 = 16;
    public static int errorCode17 = 17;
    public static int errorCode18 = 18;
    public static int errorCode20 = 20;
    public static int errorCode22 = 22;
    public static int errorCode30 = 30;
    public static int AdRequestInvalid = 19;
    public static int invalidResponse = 21;
    public static int invalidVast = 23;
    public static int invalidAttribute = 24;
    public static int parseFailure = 25;
    public static int malformedXml = 26;
    public static int sessionParseFailed = 27;
    public static int duplicateInsertionPoint = 28;
    public static int duplicatePlaybackPosition = 29;
    public static int emptyResponse = 31;
    public static int illegalOperation = 32;
    public static int noAdsInResponse = 33;
    public static int sessionMismatch = 34;
    public static int xmlParserError = 35;
  }

  public String domain;
  public int code;
  public String message;

  /**
   * Message-only errors fall under the user domain with code 0, a value no ErrorCode constant
   * uses.
   */
  public PulseError(String message) {
    domain = ErrorDomain.userDomain;
    code = 0;
    this.message = message;
  }

  @Override
  public String toString() {
    // For example, domain Core, code 17 and message text render as (Core:17) text.
    return String.format("(%s:%d) %s", domain, code, message);
  }

  public PulseError(String domain, int code, String message) {
    this.domain = domain;
    this.code = code;
    this.message = message;
  }

  /**
   * @return the code
   */
  public int getCode() {
    return code;
  }

  /**
   * @return the domain
   */
  public String getDomain() {
    return domain;
  }

  /**
   * @return the message
   */
  public String getMessage() {
    return message;
  }
}
