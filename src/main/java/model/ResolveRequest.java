/*
 * Request body for resolving a link, extending BaseRequest. The clipboard flag is fixed at
 * construction; the click id, link URL and install source stay null until their setters run.
 */
package model;

import com.huawei.agconnect.common.api.BaseRequest;

/**
 * Asks the link service what a click id or link URL points to.
 */
public class ResolveRequest extends BaseRequest {
    /**
     * Final and set only by the constructor, so it cannot change after the request is built.
     */
    private final boolean clipboard;
    private String clickId;
    private String linkUrl;
    private String installSource;

    public ResolveRequest(boolean clipboard) {
        this.clipboard = clipboard;
    }

    public boolean isClipboard() {
        return clipboard;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getInstallSource() {
        return installSource;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }
}
