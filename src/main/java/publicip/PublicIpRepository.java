package publicip;

import com.seltetor.now.android.repositories.fetchip.IPService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PublicIpRepository implements PublicIpSource {
    private final IPService ipService;

    public PublicIpRepository(IPService ipService) {
        this.ipService = ipService;
    }

    private PublicIpResult toPublicIp(IpResponse ip) {
        return new PublicIpResult(ip.getIp());
    }

    @Override
    public Single<PublicIpResult> getPublicIp() {
        // Subscribes on io, observes on the main thread and times out after 1000 ms,
        // then maps each IpResponse to a PublicIpResult.
        return ipService.getPublicIp().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .timeout(1000L, TimeUnit.MILLISECONDS).map(this::toPublicIp);
    }
}
