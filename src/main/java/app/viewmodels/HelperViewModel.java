/*
 * Keeps one HomeDeviceViewModel for the life of this view model and exposes it. release() calls
 * its loadHomeDevice().
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;

public final class HelperViewModel extends ViewModel {

  private final HomeDeviceViewModel helper = new HomeDeviceViewModel();


  public final void release() {
        helper.loadHomeDevice();
  }

  public final HomeDeviceViewModel getHelper() {
    return helper;
  }
}
