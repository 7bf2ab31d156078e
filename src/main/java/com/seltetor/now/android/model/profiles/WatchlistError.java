package com.seltetor.now.android.model.profiles;

/**
 * A watchlist request the server refused, with the reason it gave as the message. The error code is
 * kept as sent; getErrorCode reads it as a number and throws NumberFormatException when it is not
 * one.
 */
public class WatchlistError extends RuntimeException {

    private String errorMessage;
    private String errorCode;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return Integer.parseInt(errorCode);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
