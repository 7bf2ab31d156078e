// Stands in for Huawei AGConnect's com.huawei.agconnect.applinking.AppLinkingException (not served
// by the registries here).
package com.huawei.agconnect.applinking;

public class AppLinkingException extends Exception {

    private final int code;

    public AppLinkingException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
