/*
 * Jackson model of a public-IP response that keeps only ip and ignores unknown fields.
 */
package publicip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IpResponse {
    @JsonProperty("ip") private String ip;

    public String getIp() {
        return ip;
    }
}
