/*
 * Declares the view and presenter interfaces of the device management screen, together with
 * integer error codes that the View's showError accepts through the RegistrationError annotation.
 * The presenter drives the View through these callbacks and decides which code to pass.
 */
package com.seltetor.now.android.presentation.settings.devicemanagement;

import androidx.annotation.IntDef;

import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.UserDeviceList;
import com.seltetor.now.android.repository.common.DrmInitialisationException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import shortcut.MvpView;

public interface DeviceManagementContract {

    /**
     * Each code from 1 to 11 is used exactly once. A new code also has to be added to the IntDef
     * list below, or lint will reject it at annotated call sites.
     */
    int COUNTRY_BLOCKED                      = 10;
    int DEREGISTER_ERROR_DEVICE_LIMIT_REACHED          = 9;
    int DEVICE_ALREADY_REGISTERED            = 8;
    int REGISTER_ERROR_DEVICE_REGISTERED_TO_ANOTHER_USER = 7;
    int NO_INTERNET                          = 6;
    int REGISTER_ERROR_DEVICE_LIMIT_REACHED            = 5;
    int GENERIC_ERROR                        = 4;
    int DEVICE_LIST_ERROR                    = 3;
    int UNREGISTER_ERROR                     = 2;
    int REGISTER_ERROR                       = 1;
    int ACCOUNT_STATUS_INVALID               = 11;


    /**
     * Source retention means the annotation only feeds lint checks and is gone at runtime, where
     * any int can still be passed.
     */
    @IntDef({COUNTRY_BLOCKED, REGISTER_ERROR, UNREGISTER_ERROR, DEVICE_LIST_ERROR, GENERIC_ERROR, REGISTER_ERROR_DEVICE_LIMIT_REACHED, NO_INTERNET, DEVICE_ALREADY_REGISTERED, REGISTER_ERROR_DEVICE_REGISTERED_TO_ANOTHER_USER,DEREGISTER_ERROR_DEVICE_LIMIT_REACHED, ACCOUNT_STATUS_INVALID})
    @Retention(RetentionPolicy.SOURCE)
    @interface RegistrationError {
    }

    interface View extends MvpView {

        void showLoading(boolean loading);

        void showListDevices(UserDeviceList listDevices);

        void showLoginScreen();

        void showError(String title, String errorMessage);

        /**
         * The presenter passes null as the text for the specific failure codes and a message
         * followed by the HTTP status code for HTTP failures.
         */
        void showError(@RegistrationError int registrationError, String error);

        void setCurrentDeviceStatus(String deviceStatus);

        void showNoInternetMessage();

        void showDrmInitError();
    }

    interface Presenter extends shortcut.Presenter<View> {
        void loadListDevices();

        void registerDevice(UserDevice userDevice);

        void deregisterDevice(UserDevice userDevice);

        boolean isLoggedIn();

        @Override
        void attachView(View view);

        @Override
        void detachView();

        /**
         * The presenter turns the repository's DrmDeviceIdException into this
         * DrmInitialisationException.
         */
        String getDeviceId() throws DrmInitialisationException;
    }
}
