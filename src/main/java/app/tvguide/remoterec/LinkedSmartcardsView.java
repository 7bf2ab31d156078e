/*
 * Callbacks through which the presenter shows remote-record results, load errors and the list of
 * linked smartcards.
 */
package app.tvguide.remoterec;

import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse;

import java.util.List;

import shortcut.MvpView;

public interface LinkedSmartcardsView extends MvpView {

    void showRecordSuccess(RemoteRecordResponse remoteRecordResponse);

    void showRecordError(Throwable throwable);

    void showLoadError(Throwable throwable);

    void showLinkedSmartcards(List<LinkedSmartcardsResponse> result);
}
