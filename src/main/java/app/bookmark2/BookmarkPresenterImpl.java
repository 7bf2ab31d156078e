/*
 * Loads bookmarks into an attached BookmarkView from one of two sources: a positive position
 * cached in BookmarkCache, or otherwise the ConfigRepository. While attached it also listens on
 * the app-wide EventBus for ResultHolder events and forwards their non-null results to the view.
 * Every callback runs on the main thread and returns early once getView gives null. Both
 * subscriptions are registered through addDisposable.
 */
package app.bookmark2;

import app.content.BookMark;
import app.events.EventBus;
import app.injection.ServiceLocator;
import app.playback3.ConfigRepository;
import app.rx.LoggingRxObserver;
import app.rx.ResultHolder;

import com.seltetor.now.android.presentation.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

import logging.TimberLogger;

@Deprecated
public class BookmarkPresenterImpl extends BasePresenter<BookmarkView> implements BookmarkPresenter {

	private final ConfigRepository bookmarkService;

	public BookmarkPresenterImpl(ConfigRepository bookmarkService) {
		this.bookmarkService = bookmarkService;
	}

	@Override
	public void attachView(BookmarkView view) {
		super.attachView(view);
		addDisposable(EventBus.getInstance().toObservable(ResultHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
				new LoggingRxObserver<ResultHolder>(){
					@Override
					public void onNext(ResultHolder resultHolder) {
						TimberLogger.debug("getRemotebookmarkeventPublished: %s", resultHolder.getResult());
						BookmarkView view = getView();
						if (view == null) {
							return;
						}
						// Null results are dropped, so showBookmark is never handed null from this
						// path.
						if (resultHolder.getResult() != null) {
							view.showBookmark(resultHolder.getResult());
						}
					}
				}

		        ));
	}

	/**
	 * Looked up once, when the presenter is constructed, not on each fetch.
	 */
	BookmarkCache bookmarkCache = ServiceLocator.getContainer().getBookmarkCache();

	@Override
	public void fetchBookmark(final String genRef, final String videoId) {
		final BookmarkView view = getView();
		if (view == null) {
			return;
		}



		// A missing key reads as 0, so it falls through to the remote fetch, as does any negative
		// value. The cached value is read twice, and the SECONDS-to-SECONDS conversion returns it
		// unchanged: a stored 125 becomes a bookmark at 125.
		if(bookmarkCache.getSavedLong(genRef)>0){
			//Show bookmark from cache
            view.showBookmark(new BookMark(videoId, genRef,TimeUnit.SECONDS.convert(bookmarkCache.getSavedLong(genRef),TimeUnit.SECONDS)));

        }
        else{ //Load bookmark from service
            // Results move to the main thread before they reach the view. On error the failure is
            // only logged, so the view gets no bookmark.
            Observable<BookMark> bookMarkObservable = bookmarkService.getConfig(videoId, genRef)
					.observeOn(AndroidSchedulers.mainThread());
			addDisposable(bookMarkObservable.subscribeWith(new DisposableObserver<BookMark>() {
				@Override
				public void onNext(BookMark bookMark) {
					BookmarkView currentView = getView();
					if (currentView == null) {
						return;
					}
					currentView.showBookmark(bookMark);
				}

				@Override
				public void onComplete() {
					BookmarkView currentView = getView();
					if (currentView == null) {
						return;
					}
					TimberLogger.debug("BOOKMARK [genRef: %s ] onCompleted",genRef);
				}

				@Override
				public void onError(Throwable e) {
					BookmarkView currentView = getView();
					if (currentView == null) {
						return;
					}
					TimberLogger.error(e, "BOOKMARK FETCH [genRef: %s ] FAILED",genRef);

				}
			}));
		}

	}




}
