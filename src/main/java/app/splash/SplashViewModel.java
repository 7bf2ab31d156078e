package app.splash;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import logging.Logger2;

/**
 * Forwards UI results to the one SplashStateLiveData it owns. Each notify method either moves the
 * splash chain to a new state or re-dispatches the current one.
 */
public class SplashViewModel extends ViewModel {

    private SplashStateLiveData splashStateLiveData = new SplashStateLiveData();

    public void notifyFirstTimeDone() {
        Logger2.info("onFirstTimeDone");
        splashStateLiveData.completeFirstTimeSync();
    }

    public void notifyLoggedIn() {
        Logger2.info("onLoggedIn");
        splashStateLiveData.notifyLoginDone();
    }

    public void notifyPlayServicesNotificationShown() {
        Logger2.info("onPlayServicesNotificationShown");
        splashStateLiveData.notifyPlayServicesNotificationShown();
    }

    public void notifyProfileEdited() {
        Logger2.info("onProfileEdited");
        splashStateLiveData.notifyProfileEditDone();
    }

    public void notifyProfileSelected() {
        Logger2.info("onProfileSelected");
        splashStateLiveData.notifyProfileCheckDone();
    }

    /**
     * Same outcome as notifyVersionCheckDone: both continue from VERSION_CHECK_DONE.
     */
    public void notifyVersionUpdateSkipped() {
        Logger2.info("onVersionUpdateSkipped");
        splashStateLiveData.notifyVersionCheckDone();
    }

    public void notifyClearAppData() {
        Logger2.info("onClearAppData");
        splashStateLiveData.clearAppDataAndContinue();
    }

    public void notifyDateTimeNotificationDisplayed() {
        Logger2.info("onDateTimeNotificationDisplayed");
        splashStateLiveData.notifyDateTimeCheckDone();
    }

    public LiveData<SplashViewModelState> getSplashStateLiveData() {
        return splashStateLiveData;
    }

    public void notifyVersionCheckDone() {
        splashStateLiveData.completeVersionCheck();
    }

    /**
     * Only FINISHED and LOGIN_CHECK_REQUEST have an effect.
     */
    public void notifyAnimationState(SplashViewModelState.SPLASH_STATE state) {
        splashStateLiveData.handleAnimationState(state);
    }
}
