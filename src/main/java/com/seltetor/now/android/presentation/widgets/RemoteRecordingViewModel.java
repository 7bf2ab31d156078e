/*
 * Keeps a RemoteRecordingStateLiveData across configuration changes and forwards load and record
 * requests to it. loadDecoders sets the channel and subscriber id first because the request reads
 * them.
 */
package com.seltetor.now.android.presentation.widgets;

import androidx.lifecycle.ViewModel;
import app.content.EpgEvent;

import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;

public class RemoteRecordingViewModel extends ViewModel {

    private RemoteRecordingStateLiveData presenter;

    public RemoteRecordingViewModel() {
        presenter = new RemoteRecordingStateLiveData();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels in-flight requests so no result is posted after the owner is gone.
        presenter.cancelRequests();
    }

    public void loadDecoders(EpgEvent channel, String subscriberId) {
        presenter.setChannel(channel);
        presenter.setSubscriberId(subscriberId);
        presenter.loadDecoders();
    }

    public RemoteRecordingStateLiveData getPresenter() {
        return presenter;
    }

    public void startRecording(LinkedSmartcardsResponse itemToRecord) {
        presenter.startRecording(itemToRecord);
    }
}
