/*
 * Declares what a logout screen and its presenter exchange: the presenter's logout() drives the
 * view through progress, success, failure or not-logged-in callbacks.
 */
package com.seltetor.now.android.presentation.settings.logout;

import shortcut.MvpView;

public interface LogoutContract {
    interface View extends MvpView{
        void onLogoutSuccess();

        void onLogoutFailure(Throwable e);

        void showProgress(boolean show);

        void showNotLoggedInMessage();
    }

    interface Presenter extends shortcut.Presenter<View> {
        @Override
        void attachView(View view);

        @Override
        void detachView();

        void logout();
    }
}
