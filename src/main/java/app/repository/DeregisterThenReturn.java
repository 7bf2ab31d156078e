package app.repository;

import retrofit2.Response;

import rx.functions.Func1;

/**
 * Runs for any HTTP response, including non-2xx, since Retrofit emits those as success. Only a
 * transport error leaves the flag unset.
 */
class DeregisterThenReturn implements Func1<Response<c30.e0_2>, String> {
  final DeregisterOldDevice deregisterOldDevice;
  final String xSession;

  @Override public String call(Response<c30.e0_2> response) {
    deregisterOldDevice.callable.repository.userPrefs.setLegacyDeviceDeregistered();
    return xSession;
  }

  DeregisterThenReturn(DeregisterOldDevice deregisterOldDevice, String xSession) {
    this.deregisterOldDevice = deregisterOldDevice;
    this.xSession = xSession;
  }
}
