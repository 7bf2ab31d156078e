/*
 * Request body for shortening a link, extending BaseRequest: the long link is given either whole
 * in longLink or as parts in linkParams, with a suffix if wanted. The class does not check which
 * form is filled, or whether both are.
 */
package model;

import com.huawei.agconnect.common.api.BaseRequest;

/**
 * Asks the link service to shorten a long link, given as text or as its parts.
 */
public class LongLinkRequest extends BaseRequest {
    private String suffix;
    /**
     * A primitive long, so an expiry that was never set reads as 0 rather than null.
     */
    private long expireTime;
    private String longLink;
    private LinkParams linkParams;

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getLongLink() {
        return longLink;
    }

    public void setLongLink(String longLink) {
        this.longLink = longLink;
    }

    public LinkParams getLinkParams() {
        return linkParams;
    }

    public void setLinkParams(LinkParams linkParams) {
        this.linkParams = linkParams;
    }
}
