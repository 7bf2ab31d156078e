/*
 * Mutable holder of four string values, mt, ct, pt and at, attached to IosParams through
 * setTrackingParams; each starts null, and its setter stores the value unchecked.
 */
package model;

/**
 * Store tracking values of an iOS link.
 */
public class TrackingParams {
    private String mt;
    private String ct;
    private String pt;
    private String at;

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

}
