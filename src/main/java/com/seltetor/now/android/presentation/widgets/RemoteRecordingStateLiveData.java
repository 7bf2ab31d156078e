/*
 * Holds the remote recording flow for one EPG event as observable DataState values: loading the
 * viewer's linked decoders, then asking one decoder to record. Callers set the channel before
 * either request, and also the subscriber id before loading decoders. Each request first cancels
 * whatever is still pending and posts a LOAD_DECODERS item. It then runs the network call on the
 * io scheduler and posts a success or error item on the main thread. All requests share one
 * CompositeSubscription, so starting a new request drops the result of the previous one.
 */
package com.seltetor.now.android.presentation.widgets;

import androidx.lifecycle.MutableLiveData;

import com.seltetor.now.android.pojos.RemoteRecordingItem;
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse;

import java.util.ArrayList;
import java.util.List;

import analytics.player.EventType;
import analytics.player.TrackingSection;
import app.content.EpgEvent;
import app.injection.ServiceLocator;
import app.playback3.ChannelRepository;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import state.DataState;

public class RemoteRecordingStateLiveData extends MutableLiveData<DataState<RemoteRecordingItem>> {

    /**
     * Pending requests. clear() in cancelRequests unsubscribes them and leaves the container
     * usable for the next add.
     */
    private CompositeSubscription subscriptions;
    private String subscriberId;
    /**
     * When this is null, both request methods return after cancelling and post nothing.
     */
    private EpgEvent channel;

    public RemoteRecordingStateLiveData() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * Runs on the io thread inside the loadDecoders chain. For each decoder it waits synchronously
     * for the first emission of linkPackages with the stored subscriber id, so the calls run one
     * after another. A null result counts as not in the bouquet, and every returned decoder is
     * marked online. The passed objects are changed in place and collected in input order. An
     * empty array yields an empty list.
     */
    private Single enrichDecoders(ChannelRepository channelRepository, LinkedSmartcardsResponse[] decoders) {
        List<LinkedSmartcardsResponse> enriched = new ArrayList<>();
        for (LinkedSmartcardsResponse decoder : decoders) {
            DataState<Boolean> state = channelRepository.linkPackages(subscriberId, decoder.getLinkedPackages())
                    .toBlocking().first();
            decoder.setChannelInBouquet(state.getData() != null ? state.getData() : Boolean.FALSE);
            decoder.setDecoderOnline(Boolean.TRUE);
            enriched.add(decoder);
        }

        return Single.just(enriched);
    }

    public void startRecording(LinkedSmartcardsResponse decoder) {
        // Cancelling first means a late answer to an earlier load or record request cannot
        // overwrite the state this call posts.
        cancelRequests();
        if (channel == null) return;

        // state 4: request in progress
        postValue(new DataState<>(RemoteRecordingItem.fromState(RemoteRecordingItem.RemoteRecordingState.LOAD_DECODERS, channel)));
        subscriptions.add(
                ServiceLocator.getContainer().getContentApi()
                        .getRemoteRecord(decoder.getSmartCardNumber(), channel.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<RemoteRecordResponse>() {
                            @Override
                            public void onSuccess(RemoteRecordResponse remoteRecordResponse) {
                                // state 3: recording requested
                                RemoteRecordingItem item = RemoteRecordingItem.fromState(RemoteRecordingItem.RemoteRecordingState.SUCCESS, channel);
                                item.setRecordResponse(remoteRecordResponse);
                                postValue(new DataState<>(item));
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ServiceLocator.getContainer().getTrackingManager().onPlaybackError(EventType.ERROR, TrackingSection.LIVETV, throwable.getMessage(), null);
                                // state 1: recording failed
                                RemoteRecordingItem item = RemoteRecordingItem.fromState(RemoteRecordingItem.RemoteRecordingState.RECORD_ERROR, channel);
                                // The error state keeps the throwable and also carries the
                                // RECORD_ERROR item, so observers still know the channel.
                                DataState<RemoteRecordingItem> dataState = new DataState<>(throwable);
                                dataState.setData(item);
                                postValue(dataState);
                            }
                        })
        );
    }

    public void cancelRequests() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    public void loadDecoders() {
        cancelRequests();
        if (channel == null) return;

        // state 4: request in progress
        postValue(new DataState<>(RemoteRecordingItem.fromState(RemoteRecordingItem.RemoteRecordingState.LOAD_DECODERS, channel)));
        // Looked up on the calling thread, before the chain switches to io.
        ChannelRepository channelRepository = ServiceLocator.getContainer().getChannelRepository();
        subscriptions.add(
                ServiceLocator.getContainer().getContentApi()
                        .getLinkedSmartcards()
                        .subscribeOn(Schedulers.io())
                        .flatMap(elements -> enrichDecoders(channelRepository, elements))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<List<LinkedSmartcardsResponse>>() {
                            @Override
                            public void onSuccess(List<LinkedSmartcardsResponse> items) {
                                // state 2: decoders loaded
                                RemoteRecordingItem item = RemoteRecordingItem.fromState(RemoteRecordingItem.RemoteRecordingState.DECODER_SELECTION, channel);
                                item.setDecoders(items);

                                postValue(new DataState<>(item));
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ServiceLocator.getContainer().getTrackingManager().onPlaybackError(EventType.ERROR, TrackingSection.LIVETV, throwable.getMessage(), null);
                                // state 5: loading decoders failed
                                RemoteRecordingItem item = RemoteRecordingItem.fromState(RemoteRecordingItem.RemoteRecordingState.DECODER_ERROR, channel);
                                DataState<RemoteRecordingItem> dataState = new DataState<>(throwable);
                                dataState.setData(item);
                                postValue(dataState);
                            }
                        })
        );
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setChannel(EpgEvent channel) {
        this.channel = channel;
    }
}
