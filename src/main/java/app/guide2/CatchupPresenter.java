/*
 * Drives a catchup screen by fetching data and forwarding results to the attached CatchupView.
 * loadDetails turns the progress indicator on, picks one of two sources from its arguments, and
 * turns progress off when that source succeeds or fails. loadSimilarDratanex runs on its own and
 * never touches progress. Each request it starts is registered with addSubscription. Not-found
 * errors are kept apart from other errors so the view can show a distinct state.
 */
package app.guide2;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.utils.CatchupVideoNotFoundException;

import java.util.List;

import app.base.StringUtils;
import app.playback3.ContentApi;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import logging.TimberLogger;

/**
 * Loads catchup details and similar dratanex on the io scheduler and delivers results on the
 * main thread. Every callback reads getView() again and does nothing when no view is attached.
 */
public class CatchupPresenter extends BasePresenter<CatchupView> implements CatchupContract {
    /**
     * Used only by loadDetails, as the fallback source when no video id is usable but a program id
     * is.
     */
    private ContentApi programRepository;

    private Subscription subscription;
    /**
     * Primary source: details by video id, and the similar-dratanex list.
     */
    private final CatchupRepository catchupRepository;

    public CatchupPresenter(CatchupRepository catchupRepository, ContentApi programRepository) {
        this.catchupRepository = catchupRepository;
        this.programRepository = programRepository;
    }

    @Override
    public void loadSimilarDratanex(String videoId) {
        TimberLogger.d("getSimilarDratanex() [videoId: %s]", videoId);
        // subscribeOn applies to the upstream subscription wherever it sits in the chain, so its
        // order relative to observeOn does not change threading here: the request runs on io and
        // the callbacks run on the main thread.
        addSubscription(catchupRepository.getSimilarDratanex(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleSubscriber<List<EditorialGroup>>() {
                    @Override
                    public void onSuccess(List<EditorialGroup> dratanex) {
                        CatchupView view = getView();
                        if (view != null) {
                            view.showSimilarDratanex(dratanex);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        CatchupView view = getView();
                        // The error is logged only while a view is attached; with no view it is
                        // dropped without a log line.
                        if (view != null) {
                            TimberLogger.error("Error occurred %s", error.getMessage());
                            view.showSimilarDratanexError(error);
                        }
                    }
                })
        );
    }

    @Override
    public void detachView() {
        // Releases the subscription held in this field before the base class detaches the view,
        // and nulls it so a second detach skips this step.
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.detachView();
    }

    @Override
    public void loadDetails(String videoId, String programId) {
        TimberLogger.d("getDetails() [videoId: %s]", videoId);
        // Captured once for the progress calls made right here; the async callbacks look the view
        // up again because it may detach before they run.
        final CatchupView view = getView();

        if (view != null) {
            view.showProgress(true);
        }

        // Source choice: a non-empty videoId wins, otherwise a non-empty programId is used, and
        // with neither, progress is simply turned off. For example, videoId empty and programId
        // "p7" goes to programRepository.getCatchupInfo("p7").
        if (!StringUtils.isEmpty(videoId)) {
            addSubscription(catchupRepository.getDetails(videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<CatchupDetails>() {
                        @Override
                        public void onSuccess(CatchupDetails details) {
                            CatchupView view = getView();
                            if (view != null) {
                                // Progress is hidden before the outcome is shown, on success and
                                // on every error path alike.
                                view.showProgress(false);
                                view.showDetails(details);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            CatchupView view = getView();
                            if (view != null) {
                                view.showProgress(false);

                                TimberLogger.error("Error occurred getting video details %s", error.getMessage());
                                // CatchupVideoNotFoundException, for example from
                                // RemoteCatchupRepository.getDetails on an empty catalogue result,
                                // gets the dedicated not-found state; any other error goes to
                                // showError.
                                if (error instanceof CatchupVideoNotFoundException) {
                                    view.showNotFound();
                                } else {
                                    view.showError(error);
                                }
                            }
                        }
                    })
            );
        } else if(!StringUtils.isEmpty(programId)) {
            addSubscription(programRepository.getCatchupInfo(programId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleSubscriber<CatchupDetails>() {
                        @Override
                        public void onSuccess(CatchupDetails details) {
                            CatchupView view = getView();
                            if (view != null) {
                                view.showProgress(false);
                                view.showDetails(details);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Logged at info with the program id before the view check, so this
                            // failure is recorded even when no view is attached.
                            TimberLogger.i(error, "Could not get program videos for - %s", programId);
                            CatchupView view = getView();
                            if (view != null) {
                                view.showProgress(false);
                                TimberLogger.error("Error occurred getting program video details %s", error.getMessage());
                                if (error instanceof CatchupVideoNotFoundException) {
                                    view.showNotFound();
                                } else {
                                    view.showError(error);
                                }
                            }
                        }
                    })
            );
        } else if (view != null) {
            // Neither id is usable, so no request is made and the progress turned on above is
            // turned off at once.
            view.showProgress(false);
        }
    }
}
