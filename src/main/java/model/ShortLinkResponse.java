package model;

/**
 * The short link (and its test link) made from a long link. An error code of 0 means success.
 */
public class ShortLinkResponse {
    private int errorCode;
    private String errorMessage;
    private String shortLink;
    private String testLink;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getShortLink() {
        return shortLink;
    }

    public String getTestLink() {
        return testLink;
    }
}
