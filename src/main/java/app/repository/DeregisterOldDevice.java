/*
 * Deregisters the legacy device id as one step of the DRM session chain, then passes the session
 * id on unchanged. A preference flag skips the step once it has run. When the server replies,
 * DeregisterThenReturn sets that flag. If the legacy id cannot be read, the chain ends with that
 * error.
 */
package app.repository;

import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import cyroro.AppConfig;

import rx.Single;
import rx.functions.Func1;

class DeregisterOldDevice implements Func1<String, Single<String>> {
  final SessionCallable callable;

  @Override public Single<String> call(String xSession) {
    if (callable.repository.userPrefs.isLegacyDeviceDeregistered()) {
      return Single.just(xSession);
    }

    String legacyDeviceId;
    try {
      legacyDeviceId = callable.repository.deviceInfo.getLegacyDeviceId();
    } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
      // Returned as an error Single rather than thrown, so the failure reaches the subscriber
      // through the Rx chain and the retry wrapper in requestDrmSession.
      return Single.error(e);
    }
    AppConfig cyroRo = ServiceLocator.getHelper();
    return
        callable.repository.restService.deregisterDevice(xSession,
            NetworkProvider.INSTANCE.getSettingsStore().getUserId(),
            legacyDeviceId,
            cyroRo.getSecondaryClientId(),
            cyroRo.getTertiaryClientId())
            .map(new DeregisterThenReturn(this, xSession));
  }

  DeregisterOldDevice(SessionCallable callable) {
    this.callable = callable;
  }
}
