/*
 * Mutable holder for an ad creator string and a type that reads "unknown" until set.
 */
package ad.tracking;

public class AdCreator {
    public String creator;
    public String type = "unknown";

    public String getCreator() {
        return this.creator;
    }

    public String getType() {
        return this.type;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setType(String type) {
        this.type = type;
    }
}
