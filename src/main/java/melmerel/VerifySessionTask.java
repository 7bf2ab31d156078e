/*
 * Confirms an account's credentials off the main thread and reports the outcome to a
 * PinHelper.Callback2. doInBackground() asks the account service for a session and treats a
 * non-empty session id as success. onPostExecute() then calls the callback with code 1 and the
 * given success message, or with code 2 and an error string.
 */
package melmerel;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.ads.PinHelper;
import app.injection.ServiceLocator;
import app.res.StringResources;
import logging.TimberLogger;

import java.lang.ref.WeakReference;

public class VerifySessionTask extends AsyncTask<Void, Void, Boolean> {

    private final String title;
    private final String accountId;
    private final String successMessage;
    /**
     * The callback is held weakly so the running task does not keep its owner alive; if it has
     * been collected, the result is dropped.
     */
    private WeakReference<PinHelper.Callback2> callbackRef;
    private Context context;

    public VerifySessionTask(String title, String accountId, String successMessage, PinHelper.Callback2 callback, Context context) {
        this.title = title;
        this.accountId = accountId;
        this.successMessage = successMessage;
        this.callbackRef = new WeakReference<PinHelper.Callback2>(callback);
        // Only the application context is kept, so the task does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String sessionId;

        try {
            sessionId = ServiceLocator.getContainer().getAccountService().confirmCredentials(accountId).getSessionId();
        } catch (Exception e) {
            TimberLogger.error(e);
            // Any failure of the service call, including an exception, is reported the same way as
            // an empty session id.
            return Boolean.FALSE;
        }
        return !TextUtils.isEmpty(sessionId);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if(callbackRef == null || callbackRef.get() == null) {
            return;
        }

        PinHelper.Callback2 callback = callbackRef.get();
        if(callback != null) {
            if(success){
                callback.onResult(1, successMessage);
            } else {
                callback.onResult(2,
                    context.getString(StringResources.settings_kids_reset_pin_error));
            }
        }
    }
}
