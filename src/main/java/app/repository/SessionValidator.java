/*
 * Last step of VOD authorisation: rejects a session that fails isValidDrmSession and otherwise
 * stores it under the access token captured before the request, then passes it on.
 */
package app.repository;

import com.seltetor.now.android.repository.common.VodAuthorisationException;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

class SessionValidator implements Func1<DrmSessionDto, DrmSessionDto> {
  final VodAuthorisationMapper mapper;
  final String accessToken;

  @Override public DrmSessionDto call(DrmSessionDto drmSession) {
    if (!drmSession.isValidDrmSession()) {
      // Thrown inside map, so Rx turns it into the Single's error, and nothing is saved for an
      // invalid session.
      throw Exceptions.propagate(new VodAuthorisationException());
    }

    mapper.callable.repository.drmStore.saveSession(drmSession, accessToken);

    return drmSession;
  }

  SessionValidator(VodAuthorisationMapper mapper, String accessToken) {
    this.mapper = mapper;
    this.accessToken = accessToken;
  }
}
