package updatewatch;

import com.seltetor.now.android.repositories.updatewatchbuttoninfo.UpdateWatchButtonModel;

import io.reactivex.z_2;

/**
 * Supplies the update-watch button model for one product and entity id.
 */
public interface UpdateWatchButtonSource {
    z_2<UpdateWatchButtonModel> fetchUpdateWatchButton(String product, String entityId);
}
