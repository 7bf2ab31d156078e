package app.repository;

import retry.ErrorRetryChecker;

import android.content.Context;

import com.seltetor.now.android.pojos.Section;
import com.seltetor.now.android.pojos.rest.SectionListDto;
import com.seltetor.now.android.repository.remote.SectionRestService;

import rxfunctions.Mapper;

import io.reactivex.z_2;

import java.util.List;
import java.util.concurrent.Callable;

import app.ads.ItemMapper;
import app.network2.NetworkProvider;
import app.playback3.AccountService;

import logging.Logger2;

import rxschedulers.Schedulers2;

/**
 * Loads the tab sections with the current session id. Retries are decided by ErrorRetryChecker
 * using the account service.
 */
public class SectionRepository implements app.playback3.SectionRepository {
    private final SectionRestService sectionService;
    private final AccountService tokenProvider;

    public SectionRepository(AccountService accountService, SectionRestService sectionRestService, Context context) {
        this.tokenProvider = accountService;
        this.sectionService = sectionRestService;
    }

    @Override // app.playback3.SectionRepository
    public z_2<List<Section>> getSections2() {
        // Logged as soon as getSections2 is called, whether or not the result is ever subscribed.
        Logger2.d("getSections() started");
        return z_2.g(new Callable<z_2<List<Section>>>() {
            @Override // java.util.concurrent.Callable
            public z_2<List<Section>> call() throws Exception {
                return SectionRepository.this.tokenProvider.getSessionId().H(Schedulers2.io()).p(new Mapper<String, io.reactivex.d0_2<? extends List<Section>>>() {
                    @Override
                    public io.reactivex.d0_2<? extends List<Section>> apply(String str) {
                        // The section setting is read from the app database on each request.
                        // Response items are mapped by ItemMapper.toSections.
                        return SectionRepository.this.sectionService.retrieveTabs(str, NetworkProvider.INSTANCE.getAppDatabase().getSection()).H(Schedulers2.io()).z(Schedulers2.mainThread()).w(new Mapper<SectionListDto, List<Section>>() {
                            @Override
                            public List<Section> apply(SectionListDto sectionListDto) {
                                return ItemMapper.toSections(sectionListDto.getItems());
                            }
                        });
                    }
                });
            }
        }).D(new ErrorRetryChecker(this.tokenProvider));
    }
}
