/*
 * Contract for asynchronously obtaining one PublicIpResult through an RxJava Single.
 */
package publicip;

import io.reactivex.Single;

public interface PublicIpSource {
    Single<PublicIpResult> getPublicIp();
}
