/*
 * Exposes the splash check chain to the UI. It creates one SplashStateLiveData, hands it out as
 * read-only LiveData, and forwards each UI event to the method that stores the matching state and
 * resumes the chain.
 */
package app.splash;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import logging.TimberLogger;

public class SplashViewModel extends ViewModel {

    /**
     * Created together with the view model, so the chain's progress lasts as long as the view
     * model does. The checks start once this LiveData gains an active observer.
     */
    private SplashStateLiveData splashStateLiveData = new SplashStateLiveData();

    public void notifyFirstTimeDone() {
        TimberLogger.info("onFirstTimeDone");
        splashStateLiveData.completeFirstTimeSync();
    }

    public void notifyLoggedIn() {
        TimberLogger.info("onLoggedIn");
        splashStateLiveData.notifyLoginDone();
    }

    public void notifyPlayServicesNotificationShown() {
        TimberLogger.info("onPlayServicesNotificationShown");
        splashStateLiveData.notifyPlayServicesNotificationShown();
    }

    public void notifyProfileEdited() {
        TimberLogger.info("onProfileEdited");
        splashStateLiveData.notifyProfileEditDone();
    }

    public void notifyProfileSelected() {
        TimberLogger.info("onProfileSelected");
        splashStateLiveData.notifyProfileCheckDone();
    }

    /**
     * Both this method and notifyVersionCheckDone store VERSION_CHECK_DONE and then continue to
     * the first-run check.
     */
    public void notifyVersionUpdateSkipped() {
        TimberLogger.info("onVersionUpdateSkipped");
        splashStateLiveData.notifyVersionCheckDone();
    }

    public void notifyClearAppData() {
        TimberLogger.info("onClearAppData");
        splashStateLiveData.clearAppDataAndContinue();
    }

    public void notifyDateTimeNotificationDisplayed() {
        TimberLogger.info("onDateTimeNotificationDisplayed");
        splashStateLiveData.notifyDateTimeCheckDone();
    }

    public LiveData<SplashViewModelState> getSplashStateLiveData() {
        return splashStateLiveData;
    }

    public void notifyVersionCheckDone() {
        splashStateLiveData.completeVersionCheck();
    }

    /**
     * Passes the caller's state through. Only FINISHED and LOGIN_CHECK_REQUEST cause a change, and
     * the chain is not advanced.
     */
    public void notifyAnimationState(SplashViewModelState.SPLASH_STATE state) {
        splashStateLiveData.handleAnimationState(state);
    }
}
