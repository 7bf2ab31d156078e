/*
 * Loads navigation menus from the repository and pushes them to the attached view. Work runs on
 * the IO scheduler and results are delivered on the Android main thread, so view calls happen
 * there. Every callback re-reads the view and skips it when none is attached.
 */
package app.menu.ui;

import timber.log.Timber;
import app.menu.NavMenuItem;
import app.playback3.AccountService;
import app.playback3.LegacyPlayerListener;
import app.playback3.PlaylistRepository;
import settings.SettingsRepository;

import com.seltetor.now.android.presentation.base.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MenuPresenterImpl extends BasePresenter<MenuView> implements MenuPresenter {

    private final PlaylistRepository menuRepository;
    private AccountService menuInteractor;
    private LegacyPlayerListener navigator;

    /**
     * The settings store argument is accepted but not kept.
     */
    public MenuPresenterImpl(AccountService menuInteractor, SettingsRepository settingsStore, LegacyPlayerListener navigator, PlaylistRepository menuRepository) {
        this.menuInteractor = menuInteractor;
        this.navigator = navigator;
        this.menuRepository = menuRepository;
    }

    private void fetchMenus() {
       // Subscription is registered through addSubscription on the base presenter rather than held
       // here.
       addSubscription(menuRepository.observePlaylist().subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Subscriber<List<NavMenuItem>>() {
           @Override
           public void onCompleted() {
               Timber.d("getMenus - onCompleted");
           }

           @Override
           public void onError(Throwable e) {
               Timber.i(e, "onError");
               // The view can detach between subscribing and the error arriving, so it is
               // re-checked here.
               MenuView view = getView();
               if (view == null) {
                   return;
               }
              view.showError(e);
           }

           @Override
           public void onNext(List<NavMenuItem> menus) {
               Timber.d("getMenus - onNext: %s", menus);
               MenuView view = getView();
               if (view != null) {
                   view.showMenus(menus);
               }
           }
       }));
    }

    @Override
    public void loadMenus() {
        // Without an attached view nothing is subscribed, so an early call is a no-op and must be
        // repeated after attach.
        MenuView view = getView();
        if (view == null) {
            return;
        }
        fetchMenus();
    }
}
