/*
 * Maps the legacy deregistration response back to the session id, first recording in preferences
 * that the legacy device is deregistered.
 */
package app.repository;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.functions.Func1;

class DeregisterThenReturn implements Func1<Response<ResponseBody>, String> {
  final DeregisterOldDevice deregisterOldDevice;
  final String xSession;

  /**
   * The response's status and body are not read, so any emitted response sets the flag.
   */
  @Override public String call(Response<ResponseBody> response) {
    deregisterOldDevice.callable.repository.userPrefs.setLegacyDeviceDeregistered();
    return xSession;
  }

  DeregisterThenReturn(DeregisterOldDevice deregisterOldDevice, String xSession) {
    this.deregisterOldDevice = deregisterOldDevice;
    this.xSession = xSession;
  }
}
