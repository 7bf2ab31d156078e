/*
 * Runs a one-time-code login as a LiveData of DataState. When observed, it asks the account
 * service for a code under a random request id, publishes it, then opens a server-sent event
 * session for that id. Session events either replace the shown code, report an error, or deliver
 * tokens that are submitted back to the account service before a logged-in event is broadcast. An
 * unparseable event, an error event and either outcome of the token submit each post a DataState
 * and close the session. Losing the last observer disposes pending requests and closes the
 * session.
 */
package app.viewmodels;

import androidx.lifecycle.MutableLiveData;

import app.playback3.AccountService;
import app.base.StringUtils;
import com.seltetor.now.android.pojos.OtpLoginItem;
import com.velraro.android.connectlitecontrols.exceptions.ConnectLoginException;
import com.fasterxml.jackson.databind.ObjectMapper;
import cyroro.AppConfig;
import app.events.EventBus;
import session.UserLoggedInEvent;
import app.injection.ServiceLocator;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import sseclient.EventSourceClient;
import sseclient.EventSourceOptions;
import sseevents.EventSourceListeners;
import sseevents.EventSourceMessage;
import state.DataState;

public class OtpLoginViewModel extends MutableLiveData<DataState<OtpLoginItem>> {
    /**
     * Code from the latest verifyOtp response; it is copied into the item submitted when tokens
     * arrive.
     */
    private String otpCode;
    private CompositeDisposable disposables = new CompositeDisposable();
    private EventSourceClient session;
    /**
     * Id of the current session, needed to cancel it on close; empty until the first session
     * starts.
     */
    private String requestId = "";


    /**
     * Repeat calls do nothing because session is cleared; it cancels the request under the stored
     * id, then disconnects.
     */
    private void closeSession() {
        if (session != null) {
            session.cancel(requestId);
            session.disconnect();
            session = null;
        }
    }

    private void handleLoginSuccess(EventSourceMessage event) {
        HashMap<String, String> message;
        try {
            // Unparseable event data ends the login: the IO error is posted and the session
            // closed.
            message = new ObjectMapper().readValue(event.getData(), HashMap.class);
        } catch (IOException e) {
            postValue(new DataState<>(e));
            closeSession();
            return;
        }

        // A parsed message lacking either token posts nothing and leaves the session open.
        if (message.containsKey("accessToken") && message.containsKey("idToken")) {

            OtpLoginItem loginItem = new OtpLoginItem();
            loginItem.setOtpCode(otpCode);
            loginItem.setTrackingId(message.get("trackingId"));
            loginItem.setIdToken(message.get("idToken"));
            loginItem.setAuthToken(message.get("accessToken"));

            AccountService accountService = ServiceLocator.getContainer().getAnalyticsClient();
            // The submit result is observed on the main thread. Both outcomes close the session,
            // and only success broadcasts UserLoggedInEvent before posting the returned item.
            disposables.add(accountService.submitOtp(loginItem).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableSingleObserver<OtpLoginItem>() {
                        @Override
                        public void onSuccess(OtpLoginItem otpLoginItem) {
                            EventBus.getInstance().post(new UserLoggedInEvent());
                            postValue(new DataState<>(otpLoginItem));
                            closeSession();
                        }

                        @Override
                        public void onError(Throwable e) {
                            postValue(new DataState<>(e));
                            closeSession();
                        }
                    }));

        }

        // The event data carries the access and id tokens, so only the event name is logged
        Timber.i("Login Success, name %s", event.getName());
    }

    private void handleLoginError(EventSourceMessage message) {
        Timber.w("Login Error, name %s, data %s", message.getName(), message.getData());
        HashMap<String, Object> error;
        try {
            error = new ObjectMapper().readValue(message.getData(), HashMap.class);
        } catch (IOException e) {
            postValue(new DataState<>(e));
            closeSession();
            return;
        }
        // Example: data {errorType: X, message: Y} gives the exception text "X:  Y" with two
        // spaces; missing either key gives the generic message instead.
        if (error.containsKey("errorType") && error.containsKey("message"))
            postValue(new DataState<>(new ConnectLoginException(error.get("errorType") + ":  " + error.get("message"))));
        else
            postValue(new DataState<>(new ConnectLoginException("Error getting login details")));
        closeSession();
    }

    private void handleLoginUpdate(EventSourceMessage message) {
        Timber.i("Login update, name %s, data %s", message.getName(), message.getData());
        HashMap<String, String> data;
        try {
            data = new ObjectMapper().readValue(message.getData(), HashMap.class);
        } catch (IOException e) {
            postValue(new DataState<>(e));
            closeSession();
            return;
        }

        // Unlike the other handlers this keeps the session open so later events still arrive; the
        // posted item carries only the new user_code.
        OtpLoginItem loginItem = new OtpLoginItem();
        loginItem.setOtpCode(data.get("user_code"));
        postValue(new DataState<>(loginItem));
    }

    private void disposeRequests() {
        // A disposed composite also disposes anything added later, which is why a fresh one
        // replaces it.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            // A disposed composite disposes everything added later, so start a fresh one for the next activation
            disposables = new CompositeDisposable();
        }
    }

    private void startSession(String requestId) {
        // Any earlier session is closed first, so at most one is open at a time.
        closeSession();

        EventSourceOptions options = new EventSourceOptions();
        AppConfig config = ServiceLocator.getHelper();
        options.setRegion(config.getRegion());

        session = new EventSourceClient(config.getApiKey(), options);
        this.requestId = requestId;

        // The listeners returned by connect are wired up before open starts the stream.
        EventSourceListeners listeners = session.connect(requestId);
        listeners.addEventListener("login-success", this::handleLoginSuccess);
        listeners.addEventListener("login-error", this::handleLoginError);
        listeners.addEventListener("login-update-usercode", this::handleLoginUpdate);
        session.open();
    }

    void requestOtp() {
        OtpLoginItem loginItem = new OtpLoginItem();
        // An item with login state 4 is posted before the request, so observers get a value at
        // once.
        loginItem.setLoginState(4);
        postValue(new DataState<>(loginItem));

        AccountService accountService = ServiceLocator.getContainer().getAnalyticsClient();
        String requestId = UUID.randomUUID().toString();

        disposables.add(accountService.verifyOtp(requestId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<DataState<OtpLoginItem>>() {
                    @Override
                    public void onSuccess(DataState<OtpLoginItem> loginItemDataState) {
                        OtpLoginItem loginItem = loginItemDataState.getData();
                        // A missing item or an empty code is routed to this observer's own
                        // onError, which posts it; no session is started then.
                        otpCode = loginItem != null ? loginItem.getOtpCode() : null;
                        if (!StringUtils.isEmpty(otpCode)) {
                            postValue(loginItemDataState);
                            startSession(requestId);
                        } else {
                            onError(new ConnectLoginException("Could not get One Time Code"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        postValue(new DataState<>(e));
                        Timber.e(e);
                    }
                }));
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Each activation requests a new code under a new random id.
        requestOtp();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        disposeRequests();
        // Stops both the code request or token submit in flight and the event session; a later
        // activation starts over.
        closeSession();
    }
}
