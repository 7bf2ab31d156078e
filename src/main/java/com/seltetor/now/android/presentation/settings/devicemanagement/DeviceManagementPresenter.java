/*
 * Mediates between the device management view and a DrmRepository that lists, registers and
 * deregisters devices. Each request runs on the IO scheduler, reports back on the Android main
 * thread and is kept through addSubscription. A successful register or deregister reloads the
 * device list, so the view always redraws from fresh server data. Every failure goes through
 * handleDeviceManagementError, which maps the exception type to a view call. attachView also
 * listens on the EventBus for remove, add and reload events and sends each one to the matching
 * method.
 */
package com.seltetor.now.android.presentation.settings.devicemanagement;

import app.events.EventBus;

import app.rx.LoggingRxObserver;

import app.playback3.AccountService;
import app.playback3.DrmRepository;

import okhttp3.ResponseBody;
import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.UserDeviceList;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.repository.common.CountryBlockedException;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceRegisteredToAnotherUserException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DrmInitialisationException;
import com.seltetor.now.android.repository.common.MissingConnectIdException;
import com.seltetor.now.android.repository.common.UserNotEligibileException;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Scheduler;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceManagementPresenter extends BasePresenter<DeviceManagementContract.View> implements DeviceManagementContract.Presenter {

    public static final String TAG = "DeviceManagementPresenter";
    private final DrmRepository userInfoRepository;
    private final AccountService loginHelper;
    /**
     * Both schedulers are set in the constructor: the Android main thread for results and the
     * RxJava IO pool for the work.
     */
    private final Scheduler mainThreadScheduler;
    private final Scheduler ioScheduler;

    public DeviceManagementPresenter(DrmRepository userInfoRepository, AccountService loginHelper) {
        this.userInfoRepository = userInfoRepository;
        this.loginHelper = loginHelper;
        this.mainThreadScheduler = AndroidSchedulers.mainThread();
        this.ioScheduler = Schedulers.io();
    }

    /**
     * Hides the loading state and then shows the message for the first branch whose instanceof
     * matches, so branch order decides which type wins. registrationError is used only for an
     * HttpException, for example a message of "Not Found" with code 404 becomes "Not Found [404]".
     * Only the final fallback branch honours reloadDeviceListOnFailure. It passes getMessage as
     * both title and text, and that message can be null.
     */
    private void handleDeviceManagementError(Throwable throwable, @DeviceManagementContract.RegistrationError int registrationError, boolean reloadDeviceListOnFailure) {
        DeviceManagementContract.View view = getView();
        // The view may have been detached while the request was running; then nothing is shown.
        if (view == null) {
            return;
        }
        view.showLoading(false);
        if (throwable instanceof CredentialsInvalidException) {
            view.showLoginScreen();
        } else if (throwable instanceof CountryBlockedException) {
            view.showError(DeviceManagementContract.COUNTRY_BLOCKED, null);
        } else if (throwable instanceof DeviceRegistrationLimitReachedException) {
            view.showError(DeviceManagementContract.REGISTER_ERROR_DEVICE_LIMIT_REACHED, null);
        } else if (throwable instanceof DeviceDeregistrationLimitReachedException) {
            view.showError(DeviceManagementContract.DEREGISTER_ERROR_DEVICE_LIMIT_REACHED, null);
        } else if (throwable instanceof MissingConnectIdException || throwable instanceof UserNotEligibileException) {
            view.showError(DeviceManagementContract.ACCOUNT_STATUS_INVALID, null);
        } else if (throwable instanceof DeviceRegisteredToAnotherUserException) {
            view.showError(DeviceManagementContract.REGISTER_ERROR_DEVICE_REGISTERED_TO_ANOTHER_USER, null);
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            view.showError(registrationError, httpException.message() + " [" + httpException.code() + "]");
        } else if (throwable instanceof IOException) {
            view.showNoInternetMessage();
        } else if (throwable instanceof DeviceInfoServiceApi.DrmDeviceIdException) {
            view.showDrmInitError();
        } else {
            view.showError(throwable.getMessage(), throwable.getMessage());
            if (reloadDeviceListOnFailure) {
                loadListDevices();
            }
        }
    }

    /**
     * Reports the status of the first device flagged as current, or null when no listed device is
     * current, so a stale status is cleared.
     */
    private void updateDeviceStatus(UserDeviceList userDeviceList) {
        DeviceManagementContract.View view = getView();
        if (view == null) {
            return;
        }
        for (UserDevice userDevice : userDeviceList.getUserDevices()) {
            if (userDevice.isCurrent()) {
                view.setCurrentDeviceStatus(userDevice.getDeviceStatus());
                return;
            }
        }
        view.setCurrentDeviceStatus(null);
    }

    @Override
    public void deregisterDevice(UserDevice userDevice) {
        DeviceManagementContract.View view = getView();
        if (view == null) {
            return;
        }
        // The loading state stays on until loadListDevices finishes after a success, or until the
        // error handler hides it.
        view.showLoading(true);
        addSubscription(userInfoRepository.unregisterDevice(userDevice)
                .subscribeOn(ioScheduler)
                .observeOn(mainThreadScheduler)
                .subscribe(new SingleSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onSuccess(Response<ResponseBody> responseBodyResponse) {
                        DeviceManagementContract.View view = getView();
                        if (view == null) {
                            return;
                        }
                        loadListDevices();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Passing true reloads the list after an unmapped error, so the screen
                        // shows the server's state again.
                        handleDeviceManagementError(error, DeviceManagementContract.UNREGISTER_ERROR, true);
                    }
                }));
    }

    @Override
    public String getDeviceId() {
        try {
            return userInfoRepository.getDeviceId();
        } catch (DeviceInfoServiceApi.DrmDeviceIdException ignored) {
            throw new DrmInitialisationException();
        }
    }

    @Override
    public void loadListDevices() {
        DeviceManagementContract.View view = getView();
        if (view == null) {
            return;
        }
        view.showLoading(true);
        // observeOn is written before subscribeOn here, but results still reach the main thread,
        // and Schedulers.io() is the same pool that ioScheduler holds.
        addSubscription(userInfoRepository.fetchUserDevices()
                .observeOn(mainThreadScheduler)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleSubscriber<UserDeviceList>() {

                    @Override
                    public void onSuccess(UserDeviceList userDeviceList) {
                        DeviceManagementContract.View view = getView();
                        if (view == null) {
                            return;
                        }
                        // The list is shown before loading is hidden, and the current-device
                        // status is updated last from the same list.
                        view.showListDevices(userDeviceList);
                        view.showLoading(false);
                        updateDeviceStatus(userDeviceList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No reload on failure here: reloading from the list's own error path
                        // would retry again and again while the server keeps failing.
                        handleDeviceManagementError(e, DeviceManagementContract.DEVICE_LIST_ERROR, false);
                    }
                }));
    }

    @Override
    public void registerDevice(UserDevice userDevice) {
        DeviceManagementContract.View view = getView();
        if (view == null) {
            return;
        }
        view.showLoading(true);
        // Registration is carried out by requesting a DRM session with the flag set to true. On
        // success the list is reloaded so the new registration shows.
        addSubscription(userInfoRepository.requestDrmSession(true)
                .subscribeOn(ioScheduler)
                .observeOn(mainThreadScheduler)
                .subscribe(new SingleSubscriber<DrmSessionDto>() {
                    @Override
                    public void onSuccess(DrmSessionDto drmSessionDto) {
                        DeviceManagementContract.View view = getView();
                        if (view == null) {
                            return;
                        }
                        loadListDevices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleDeviceManagementError(e, DeviceManagementContract.REGISTER_ERROR, true);
                    }
                }));
    }

    @Override
    public void attachView(DeviceManagementContract.View mvpView) {
        // super.attachView runs first so that getView returns this view once the event handlers
        // start calling the request methods.
        super.attachView(mvpView);
        // Each subscription is registered through addDisposable and routes its event to one
        // presenter method: removal to deregisterDevice, addition to registerDevice, reload to
        // loadListDevices.
        addDisposable(EventBus.getInstance().observe(RemoveDeviceEvent.class)
                .subscribeWith(new LoggingRxObserver<RemoveDeviceEvent>() {
                    @Override
                    public void onNext(RemoveDeviceEvent removeDeviceEvent) {
                        deregisterDevice(removeDeviceEvent.getDeviceToRemove());
                    }
                }));
        addDisposable(EventBus.getInstance().observe(AddDeviceEvent.class)
                .subscribeWith(new LoggingRxObserver<AddDeviceEvent>() {
                    @Override
                    public void onNext(AddDeviceEvent addDeviceEvent) {
                        registerDevice(addDeviceEvent.getDeviceToAdd());
                    }
                }));
        addDisposable(EventBus.getInstance().observe(ReloadDeviceManagementEvent.class)
                .subscribeWith(new LoggingRxObserver<ReloadDeviceManagementEvent>() {
                    @Override
                    public void onNext(ReloadDeviceManagementEvent reloadDeviceManagementEvent) {
                        loadListDevices();
                    }
                }));
    }

    @Override
    public boolean isLoggedIn() {
        // Delegates directly to the AccountService passed in the constructor.
        return loginHelper.isLoggedIn();
    }

}
