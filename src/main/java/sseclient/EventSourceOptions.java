package sseclient;

/**
 * Settings of an event stream session.
 */
public class EventSourceOptions {
    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
