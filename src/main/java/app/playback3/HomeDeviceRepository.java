package app.playback3;

import com.seltetor.now.android.pojos.HomeDevice;

import rx.Single;

/**
 * Declares one lookup of the home device, delivered as an RxJava 1 Single.
 */
public interface HomeDeviceRepository {

    Single<HomeDevice> getHomeDevice();
}
