package publicip;

import com.seltetor.now.android.repositories.fetchip.IPService;

import io.reactivex.z_2;

import java.util.concurrent.TimeUnit;

import schedulers.Schedulers2;

public class PublicIpRepository implements PublicIpSource {
    private final IPService ipService;

    public PublicIpRepository(IPService ipService) {
        this.ipService = ipService;
    }

    private PublicIpResult toPublicIp(IpResponse ip) {
        return new PublicIpResult(ip.getIp());
    }

    @Override
    public z_2<PublicIpResult> getPublicIp() {
        // Chains Schedulers2.io(), Schedulers2.main() and a 1000 ms value onto the service call,
        // then maps each IpResponse to a PublicIpResult.
        return ipService.getPublicIp().H(Schedulers2.io()).z(Schedulers2.main())
                .J(1000L, TimeUnit.MILLISECONDS).w(this::toPublicIp);
    }
}
