/*
 * Holds the public IP address handed to callers of PublicIpSource.
 */
package publicip;

public class PublicIpResult {

    private String ip;

    public PublicIpResult(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
