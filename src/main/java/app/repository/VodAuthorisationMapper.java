package app.repository;

import com.seltetor.now.android.repository.common.CountryBlockedException;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceRegisteredToAnotherUserException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.MissingConnectIdException;
import com.seltetor.now.android.repository.common.UserNotEligibileException;
import com.seltetor.now.android.repository.remote.json.VodAuthorisationBaseResponseDto;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import cyroro.AppConfig;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Single;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

class VodAuthorisationMapper implements Func1<String, Single<? extends DrmSessionDto>> {
  final SessionCallable callable;

  @Override public Single<? extends DrmSessionDto> call(String xSession) {

    String token = callable.repository.sessionProvider.getAccessToken();

    // forceRequest skips only the cache read. A fresh valid session still overwrites the stored
    // one through SessionValidator.
    if (!callable.forceRequest) {
      DrmSessionDto session = callable.repository.drmStore.getSession(token);
      if (session != null) {
        return Single.just(session);
      }
    }

    String deviceId;
    try {
      deviceId = callable.repository.getDeviceId();
    } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
      // Returned as an error Single, not thrown, so it passes through the caller's retryWhen like
      // other failures.
      return Single.error(e);
    }

    AppConfig cyroRo = ServiceLocator.getHelper();
    return callable.repository.restService.vodAuthorisation(xSession,
        NetworkProvider.INSTANCE.getSettingsStore().getUserId(),
        deviceId,
        cyroRo.getTertiaryClientId(),
        NetworkProvider.INSTANCE.getDeviceInfoService().getOsVersion(),
        callable.repository.deviceInfo.getManufacturer(),
        callable.repository.deviceInfo.getModel(),
        NetworkProvider.INSTANCE.getSettingsStore().getVodAuthorisationProfile())
        .map(VodAuthorisationMapper::parseVodResponse)
        .map(new SessionValidator(this, token));
  }

  /**
   * Only 403 bodies are parsed for a code. Codes 7 and 10 both mean the device is registered to
   * another user. An unlisted code, and any non-403 failure, fall through to HttpException.
   */
  private static DrmSessionDto parseVodResponse(Response response) {
    if (response.isSuccessful()) {
      return (DrmSessionDto) response.body();
    }

    if (response.code() == 403) {
      VodAuthorisationBaseResponseDto error =
          VodAuthorisationBaseResponseDto.parseError(response);
      switch (error.getCode()) {
        case "2":
          throw Exceptions.propagate(new CountryBlockedException());

        case "3":
          throw Exceptions.propagate(new MissingConnectIdException());

        case "7":
        case "10":
          throw Exceptions.propagate(new DeviceRegisteredToAnotherUserException());

        case "9":
          throw Exceptions.propagate(new DeviceRegistrationLimitReachedException());

        case "13":
          throw Exceptions.propagate(
              new DeviceDeregistrationLimitReachedException());

        case "-2002":
          throw Exceptions.propagate(new UserNotEligibileException());
      }
    }
    throw Exceptions.propagate(new HttpException(response));
  }

  VodAuthorisationMapper(SessionCallable callable) {
    this.callable = callable;
  }
}
