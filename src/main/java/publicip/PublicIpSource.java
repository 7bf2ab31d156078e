package publicip;

import io.reactivex.z_2;

/**
 * Supplies the public IP address as a PublicIpResult.
 */
public interface PublicIpSource {
    z_2<PublicIpResult> getPublicIp();
}
