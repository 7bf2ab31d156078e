/*
 * Holds a loading screen until two things are true: the sync has been rescheduled and the
 * bookmark-status store has emitted a non-empty list of nav menu items. It then finishes with
 * RESULT_OK. onResume starts both steps through loadMenus, and onPause drops the menu
 * subscription. The retry button switches back to the progress state and reruns loadMenus. The two
 * flags keep their values across pause and resume, so a resume after both are set finishes at once
 * without loading again.
 */
package com.seltetor.now.android.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;
import com.multichoice.gotv.R;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import errorstate.ErrorStateView;
import app.injection.ServiceLocator;
import logging.TimberLogger;
import app.menu.NavMenuItem;
import playback2.ErrorReporter;
import app.sync.SyncScheduler;

public class FirstTimeNoDataActivity extends BaseActivity {
    private View progressBar;
    private View preparingView;
    private ErrorStateView retryScreen;

    /**
     * Set only by a non-empty menu emission; together with syncRescheduled it gates finishIfReady.
     */
    private boolean menusLoaded = false;
    private Subscription menuSubscription = null;
    /**
     * Set by both the success and the error callback of the reschedule, so a failed reschedule
     * does not block finishing.
     */
    private boolean syncRescheduled = false;

    /**
     * Clearing the field makes repeated calls from onPause and onResume harmless.
     */
    private void unsubscribeMenus() {
        if (menuSubscription != null) {
            menuSubscription.unsubscribe();
            menuSubscription = null;
        }
    }

    /**
     * Clears the retry view's loading flag on every call, even when not finishing. Returns true
     * after finishing so onResume can stop before loading again.
     */
    private boolean finishIfReady() {
        retryScreen.setLoading(false);

        if (menusLoaded && syncRescheduled) {
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return false;
    }

    private void loadMenus() {
        TimberLogger.debug("rescheduleSync called.");
        // Called on every loadMenus, including retries and resumes, even after an earlier
        // reschedule has already reported back.
        SyncScheduler.rescheduleSync(this, new SyncScheduler.Callback() {
            @Override
            public void onRescheduled() {
                syncRescheduled = true;
                finishIfReady();
            }

            @Override
            public void onError(int resultCode, Intent resultData) {
                syncRescheduled = true;
                finishIfReady();
            }
        });

        // Subscribes only while menus are missing. The work runs on the IO scheduler and results
        // come back on the main thread, where the flags and views are touched.
        if (!menusLoaded) {
            menuSubscription = ServiceLocator.getContainer().createBookmarkStatusStore().observePlaylist()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<NavMenuItem>>() {
                        @Override
                        public void onNext(List<NavMenuItem> menuItems) {
                            TimberLogger.debug("getMenus - onNext: %s", menuItems);

                            // An empty list is ignored and the screen keeps waiting; if the stream
                            // then completes with no non-empty list, onCompleted shows the error
                            // state.
                            if (!menuItems.isEmpty()) {
                                menusLoaded = true;
                                finishIfReady();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            TimberLogger.debug("getMenus - onCompleted");
                            if (!menusLoaded) {
                                setErrorState(true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            TimberLogger.error(e, "getmenus - Error occurred while getting menus");

                            // Credential or not-logged-in failures go to the navigator's
                            // showRateDialog instead of the retry screen; every other error is
                            // reported and shows the retry state.
                            if (e instanceof CredentialsInvalidException || e instanceof ConnectNotLoggedInException) {
                                ServiceLocator.getContainer().getNavigator(FirstTimeNoDataActivity.this).showRateDialog(FirstTimeNoDataActivity.this);
                            } else {
                                ErrorReporter.handleError(FirstTimeNoDataActivity.this, e, retryScreen);
                                setErrorState(true);
                            }
                        }
                    });
        }
    }

    private void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
        preparingView.setVisibility(visibility);
    }

    /**
     * true stops loading, reports the error and hides the progress views; false shows loading with
     * the error view hidden.
     */
    private void setErrorState(boolean showError) {
        if (showError) {
            retryScreen.setLoading(false);
            retryScreen.reportError();
            setProgressVisibility(View.GONE);
        } else {
            //Show loading state
            retryScreen.setLoading(true);
            retryScreen.hide();
            setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first_time_no_data);

        final View errorScreenView = findViewById(R.id.retry_screen);
        retryScreen = new ErrorStateView(errorScreenView);

        //Retry
        retryScreen.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setErrorState(false); //Show progress

                //Load data
                loadMenus();
            }
        });

        progressBar = findViewById(R.id.activity_first_time_progressbar);
        preparingView = findViewById(R.id.activity_first_time_preparing);

        // Starts in the progress state; loading itself begins in onResume.
        setErrorState(false); //Show progress
    }

    @Override
    protected void onPause() {
        unsubscribeMenus();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any earlier subscription first so that at most one menu subscription is active.
        unsubscribeMenus();

        if (finishIfReady()) {
            return;
        }

        //Load menus
        loadMenus();
    }

    @Override
    public int getViewMode() {
        return 1;
    }
}
