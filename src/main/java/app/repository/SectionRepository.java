/*
 * Loads the app's section tabs. It gets the session id from the account service, requests the tabs
 * with the section value stored in the app database, and maps the DTO items into Section objects.
 * The chain is deferred, so each subscription and each retry that ErrorRetryChecker allows fetches
 * a fresh session id.
 */
package app.repository;

import retry.ErrorRetryChecker;

import android.content.Context;

import com.seltetor.now.android.pojos.Section;
import com.seltetor.now.android.pojos.rest.SectionListDto;
import com.seltetor.now.android.repository.remote.SectionRestService;

import io.reactivex.functions.Function;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import app.ads.ItemMapper;
import app.network2.NetworkProvider;
import app.playback3.AccountService;

import logging.TimberLogger;


public class SectionRepository implements app.playback3.SectionRepository {
    private final SectionRestService sectionService;
    private final AccountService tokenProvider;

    /**
     * Only the account and section services are kept; the context parameter is not stored.
     */
    public SectionRepository(AccountService accountService, SectionRestService sectionRestService, Context context) {
        this.tokenProvider = accountService;
        this.sectionService = sectionRestService;
    }

    @Override // app.playback3.SectionRepository
    public Single<List<Section>> getSections() {
        // Logged as soon as getSections is called, whether or not the result is ever subscribed.
        TimberLogger.d("getSections() started");
        return Single.defer(new Callable<Single<List<Section>>>() {
            @Override // java.util.concurrent.Callable
            public Single<List<Section>> call() throws Exception {
                // The session Single subscribes on the IO scheduler before flatMap chains the tab
                // request onto the session id.
                return SectionRepository.this.tokenProvider.getSessionId().subscribeOn(Schedulers.io()).flatMap(new Function<String, SingleSource<? extends List<Section>>>() {
                    @Override
                    public SingleSource<? extends List<Section>> apply(String sessionId) {
                        // The tab request subscribes on IO, and observeOn moves the mapping and
                        // the emitted list onto the Android main thread.
                        return SectionRepository.this.sectionService.retrieveTabs(sessionId, NetworkProvider.INSTANCE.getAppDatabase().getSection()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<SectionListDto, List<Section>>() {
                            @Override
                            public List<Section> apply(SectionListDto sectionListDto) {
                                return ItemMapper.toSections(sectionListDto.getItems());
                            }
                        });
                    }
                });
            }
        }).retryWhen(new ErrorRetryChecker(this.tokenProvider));
    }
}
