/*
 * Loads the user's linked smartcards and sends remote-record requests, doing network work on the
 * io scheduler and delivering results on the main thread to the attached view. Each request is
 * added through addSubscription, and each callback checks getView for null so a detached view is
 * skipped. Errors are reported to analytics whether or not a view is attached.
 */
package app.tvguide.remoterec;

import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse;
import com.seltetor.now.android.presentation.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import analytics.player.TrackingSection;

import app.content.EpgEvent;
import app.injection.ServiceLocator;
import app.playback3.ChannelRepository;
import app.playback3.ContentApi;

import state.DataState;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LinkedSmartcardsPresenter extends BasePresenter<LinkedSmartcardsView> implements LinkedSmartcardsContract {

    /**
     * Both services are taken from the service container when the presenter is constructed.
     */
    private ContentApi smartcardService = ServiceLocator.getContainer().getContentApi();
    private ChannelRepository bouquetService = ServiceLocator.getContainer().getChannelRepository();

    @Override
    public void recordOnRemote(final LinkedSmartcardsResponse linkedSmartcardsResponse, EpgEvent event) {
        // The request is for the chosen smartcard's number and the event's id.
        final Single<RemoteRecordResponse> remoteRecordSingle = smartcardService.getRemoteRecord(linkedSmartcardsResponse.getSmartCardNumber(), event.eventId);

        addSubscription(remoteRecordSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RemoteRecordResponse>() {
                    @Override
                    public void onSuccess(RemoteRecordResponse response) {
                        LinkedSmartcardsView linkedSmartcardsView = getView();
                        if (linkedSmartcardsView != null) {
                            linkedSmartcardsView.showRecordSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        LinkedSmartcardsView linkedSmartcardsView = getView();
                        // The error message is sent to analytics under TVGUIDE before the view
                        // check.
                        ServiceLocator.getContainer().getAnalytics().onSectionChanged(error.getMessage(), TrackingSection.TVGUIDE);
                        if (linkedSmartcardsView != null) {
                            linkedSmartcardsView.showRecordError(error);
                        }
                    }
                }));
    }

    @Override
    public void loadLinkedSmartcards(final String smartcardNumber) {
        final Single<LinkedSmartcardsResponse[]> linkedSmartcardsSingle = smartcardService.getLinkedSmartcards();

        // flatMap runs on the io scheduler, so the blocking calls inside it stay off the main
        // thread.
        addSubscription(linkedSmartcardsSingle.subscribeOn(Schedulers.io()).flatMap(new Func1<LinkedSmartcardsResponse[], Single<List<LinkedSmartcardsResponse>>>() {
            @Override
            public Single<List<LinkedSmartcardsResponse>> call(final LinkedSmartcardsResponse[] decos) {
                List<LinkedSmartcardsResponse> result = new ArrayList<>();
                for (LinkedSmartcardsResponse deco : decos) {
                    // One blocking linkPackages call runs per decoder, in order; getData must hold
                    // a Boolean, and a null or non-Boolean value throws, which sends the whole
                    // load to onError.
                    DataState linkState = bouquetService.linkPackages(smartcardNumber, deco.getLinkedPackages()).toBlocking().first();
                    boolean isChannelInBouquet = (boolean) linkState.getData();
                    deco.setChannelInBouquet(isChannelInBouquet);
                    // Every returned decoder is marked online, and an empty array yields an empty
                    // list for the view.
                    deco.setDecoderOnline(true);
                    result.add(deco);
                }
                return Single.just(result);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<List<LinkedSmartcardsResponse>>() {
            @Override
            public void onSuccess(List<LinkedSmartcardsResponse> result) {
                LinkedSmartcardsView linkedSmartcardsView = getView();
                if (linkedSmartcardsView != null) {
                    linkedSmartcardsView.showLinkedSmartcards(result);
                }
            }

            @Override
            public void onError(Throwable error) {
                LinkedSmartcardsView linkedSmartcardsView = getView();
                ServiceLocator.getContainer().getAnalytics().onSectionChanged(error.getMessage(), TrackingSection.TVGUIDE);
                if (linkedSmartcardsView != null) {
                    linkedSmartcardsView.showLoadError(error);
                }
            }
        }));
    }
}
