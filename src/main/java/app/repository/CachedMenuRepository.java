package app.repository;

import app.device3.NavMenuStore;
import app.menu.NavMenuItem;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.playback3.PlaylistRepository;
import retry.HttpRetryFunction;
import interop.RxInterop;

import com.seltetor.now.android.repository.remote.MenuRestService;
import com.seltetor.now.android.repository.worker.WorkScheduler;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import state.DataState;

public class CachedMenuRepository implements PlaylistRepository {

    private final AccountService menuSource;
    private final MenuRestService restService;
    private NavMenuStore menuCache;


    public CachedMenuRepository(AccountService menuSource, MenuRestService restService) {
        this.menuSource = menuSource;
        this.restService = restService;
        this.menuCache = NetworkProvider.INSTANCE.getAppDatabase();
    }

    /**
     * Returns the cached menus, or the default menu when none are cached.
     */
    private List<NavMenuItem> cachedOrDefaultMenus() {
        List<NavMenuItem> menus = menuCache.getMenuSections();
        // A null cache and an empty cache both fall back to the default menu.
        return (menus == null || menus.isEmpty()) ?
                menuCache.buildDefaultMenu() :
                menus;
    }

    /**
     * Emit menus if available and then complete the stream.
     */
    private void emitMenus(Emitter<List<NavMenuItem>> emitter) {
        List<NavMenuItem> menus = cachedOrDefaultMenus();
        // The default menu can itself be empty, in which case the stream completes without
        // emitting anything.
        if (!menus.isEmpty()) {
            emitter.onNext(menus);
        }
        emitter.onCompleted();
    }

    /**
     * Execute the menu REST call for a given session.
     */
    private Single<String> fetchMenuItems(String sessionId) {
        return restService.getMenuItem(
                sessionId,
                NetworkProvider.INSTANCE.getSettingsStore().getProductCode(),
                NetworkProvider.INSTANCE.getDeviceInfoService().getDeviceType(),
                NetworkProvider.INSTANCE.getSettingsStore().getCountryCode(),
                2
        ).subscribeOn(Schedulers.io());
    }

    /**
     * Build the chained stream that resolves the session, performs the remote call,
     * writes through to the menu cache, and maps to the cached feed.
     */
    private Observable<List<NavMenuItem>> buildMenuStream() {
        // Each REST response string is saved to the cache, and the map step ignores its input and
        // rereads the cached sections.
        return RxInterop.toV1Single(menuSource.getSessionId())
                .subscribeOn(Schedulers.io())
                .flatMap(sessionId -> fetchMenuItems(sessionId))
                .toObservable()
                .doOnNext(new MenuCacheWriter())
                .map(sessionId -> loadCachedMenus(sessionId));
    }

    /**
     * Synchronously return cached or default menus.
     */
    @Override
    public List<NavMenuItem> getPlaylist() {
        // This uses the same fallback as cachedOrDefaultMenus: a null or empty cache yields the
        // default menu.
        List<NavMenuItem> menus = menuCache.getMenuSections();
        return (menus == null || menus.isEmpty()) ?
                menuCache.buildDefaultMenu() :
                menus;
    }

    /**
     * Observe menus with retry and error fallback, providing the latest cache data.
     */
    @Override
    public Observable<DataState<List<NavMenuItem>>> observePlaylistResult() {
        // Defer rebuilds the whole chain on each retry, so the session is resolved again and the
        // call repeated; errors that outlast retrying become the default menu.
        return Observable.defer(() -> buildMenuStream())
                .retryWhen(new HttpRetryFunction(menuSource))
                .map(DataState::new)
                .onErrorReturn(e -> fallbackMenus(e));
    }

    /**
     * Persist the menu response in the menu cache.
     */
    private class MenuCacheWriter implements Action1<String> {
        /**
         * The argument is the REST response body, which is stored as the menu response.
         */
        @Override
        public void call(String sessionId) {
            menuCache.saveMenuResponse(sessionId);
        }
    }

    /**
     * Load the cached menu list.
     */
    private List<NavMenuItem> loadCachedMenus(String sessionId) {
        return menuCache.getMenuSections();
    }

    /**
     * Return the default menu payload on any error.
     */
    private DataState<List<NavMenuItem>> fallbackMenus(Throwable throwable) {
        return new DataState<>(menuCache.buildDefaultMenu());
    }

    @Override
    public Observable<List<NavMenuItem>> observePlaylist() {
        // LATEST keeps only the newest list when the subscriber lags, and emitMenus reads the
        // cache again for each subscription.
        return Observable.create(this::emitMenus, Emitter.BackpressureMode.LATEST);
    }

    @Override
    public void refreshPlaylist() {
        // Refreshing only schedules background work; nothing here updates the cache directly.
        WorkScheduler.Companion.scheduleMenuSync();
    }
}
