/*
 * Contract for fetching an UpdateWatchButtonModel for a product and entity id as an RxJava Single.
 */
package updatewatch;

import com.seltetor.now.android.repositories.updatewatchbuttoninfo.UpdateWatchButtonModel;

import io.reactivex.Single;

public interface UpdateWatchButtonSource {
    Single<UpdateWatchButtonModel> fetchUpdateWatchButton(String product, String entityId);
}
