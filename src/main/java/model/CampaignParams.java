/*
 * Plain mutable holder of a campaign's name, medium and channel; each field starts null and is
 * only changed through its setter, which stores any value unchecked.
 */
package model;

/**
 * Campaign a link belongs to.
 */
public class CampaignParams {
    private String name;
    private String medium;
    private String channel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
