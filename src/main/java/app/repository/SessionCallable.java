/*
 * Builds the general DRM session chain for a single subscription: get the session id, run the
 * legacy-device deregistration, then reuse or fetch a session in VodAuthorisationMapper.
 * forceRequest is read by that mapper to bypass the stored session.
 */
package app.repository;

import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

import java.util.concurrent.Callable;

import rx.Single;

import interop.RxInterop;

class SessionCallable implements Callable<Single<DrmSessionDto>> {
  final DrmRepository repository;
  final boolean forceRequest;

  @Override public Single<DrmSessionDto> call() throws Exception {
    return RxInterop.toV1Single(repository.sessionProvider.getSessionId())
        .flatMap(new DeregisterOldDevice(this))
        .flatMap(new VodAuthorisationMapper(this));
  }

  SessionCallable(DrmRepository repository, boolean forceRequest) {
    this.repository = repository;
    this.forceRequest = forceRequest;
  }
}
