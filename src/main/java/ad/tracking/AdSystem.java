/*
 * Mutable holder for an ad system's name and version strings, both null until the setters run.
 */
package ad.tracking;

public class AdSystem {
    public String name;
    public String version;

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
