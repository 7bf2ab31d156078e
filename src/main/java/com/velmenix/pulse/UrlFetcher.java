/*
 * Performs one HTTP request on an AsyncTask and hands the listener either the response body or a
 * PulseError. The constructor builds a FetchTask and passes a TaskExecutor wrapping this fetcher
 * to PlayerUtils.runOnMainThread. doInBackground connects, fills an optional ResponseInfo with
 * status, headers, length and timing, and then either returns the body or returns null with the
 * error field set. onPostExecute copies that error into the ResponseInfo and calls onSuccess or
 * onFailure depending on whether the result is null. Cancellation is checked before the request,
 * between body chunks, and in the timeout and I/O handlers.
 */
package com.velmenix.pulse;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ad.tracking.PlayerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class UrlFetcher {
    /**
     * The single task built by the constructor; isRunning reads its state.
     */
    public FetchTask task;

    public static ThreadPoolExecutor executor;

    /**
     * Caller-supplied record filled in by FetchTask: status, headers and length once the status
     * line arrives, durationMillis counted from just before the connection was opened, and error
     * after the task completes.
     */
    public static class ResponseInfo {
        public int responseCode;
        public Map<String, List<String>> headers;
        /**
         * Comes from getContentLength, which gives -1 when the server sends no usable length.
         */
        public int contentLength;
        public long durationMillis;
        public PulseError error;
    }

    /**
     * One of these is called from onPostExecute for each task that completes without being
     * cancelled.
     */
    public interface ResponseListener {
        void onSuccess(String response);

        void onFailure(PulseError error);
    }

    public static final class FetchTask extends AsyncTask<Void, Void, String> {
        public URL url;
        public float timeoutSeconds;
        public ResponseListener listener;
        public ResponseInfo info;
        public PulseError error;

        public FetchTask(URL url, float timeoutSeconds, ResponseListener listener, ResponseInfo info) {
            this.url = url;
            // Timeouts under 0.2 s are raised to 0.2 s, so 0.05 becomes 0.2 and gives 200 ms
            // connect and read limits below.
            this.timeoutSeconds = timeoutSeconds < 0.200f ? 0.200f : timeoutSeconds;
            this.listener = listener;
            this.info = info;
        }

        @Override
        public final String doInBackground(Void... unused) {
            HttpURLConnection connection = null;

            try {
                PlayerUtils.reportToPulse(
                        String.format(
                                "Request: Connecting: %s timeout=%s",
                                url.toString(),
                                String.valueOf(timeoutSeconds)
                        )
                );

                // Taken before the connection is opened, so durationMillis includes connection
                // setup.
                long startMillis = Calendar.getInstance().getTimeInMillis();
                // Wraps the connection with Firebase Performance instrumentation; the cast that
                // follows requires an HTTP or HTTPS URL.
                URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection = (HttpURLConnection) conn;

                // Seconds are converted to milliseconds and truncated, so 1.5 s gives 1500 ms; the
                // same limit applies separately to connecting and to each read.
                connection.setConnectTimeout((int) (timeoutSeconds * 1e3f));

                connection.setReadTimeout((int) (timeoutSeconds * 1e3f));

                // Returns before any network I/O if cancel was called in the meantime; AsyncTask
                // then calls onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    return null;
                }

                int responseCode = 0;
                try {
                    // getResponseCode performs the request. Failures here, including timeouts, are
                    // caught locally and reported with userOffset, not with the codes the outer
                    // handlers use.
                    responseCode = connection.getResponseCode();
                }
                catch (Exception e) {
                    PlayerUtils.reportToPulse(
                            String.format(
                                    "Request: Request failed: %s",
                                    e.getMessage()
                            )
                    );

                    error =
                            new PulseError(
                                    PulseError.ErrorDomain.requestDomain,
                                    PulseError.ErrorOffset.userOffset,
                                    e.getMessage());

                    return null;
                }

                // Headers and length are recorded for every status, so a caller can also inspect a
                // failed response.
                if (info != null) {
                    info.responseCode = responseCode;
                    info.headers = connection.getHeaderFields();
                    info.contentLength = connection.getContentLength();
                    info.durationMillis = Calendar.getInstance().getTimeInMillis() - startMillis;
                }

                // Only 200 counts as success; other 2xx codes such as 204 go down the error path.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStreamReader ins = new InputStreamReader(connection.getInputStream());
                    String result = readStream(ins);

                    if (info != null) {
                        // Overwrites the earlier duration so that it also covers reading the body.
                        info.durationMillis = Calendar.getInstance().getTimeInMillis() - startMillis;
                    }
                    return result;
                }

                // A positive status becomes the error code, so 404 gives code 404; getResponseCode
                // returns -1 for an unparseable status line, and that maps to coreOffset instead.
                int errorCode = responseCode > 0 ? responseCode : PulseError.ErrorOffset.coreOffset;
                connection.disconnect();

                error =
                        new PulseError(
                                PulseError.ErrorDomain.requestDomain,
                                errorCode,
                                String.format(
                                        "Server responded with an unexpected status code: %d",
                                        responseCode
                                )
                        );

                return null;
            }
            catch (SocketTimeoutException ex) {
                if (!isCancelled()) {
                    PlayerUtils.reportToPulse(
                            String.format(
                                    "Request: Error during request: %s",
                                    ex.getMessage()
                            )
                    );

                    PulseError err =
                            new PulseError(
                                    PulseError.ErrorDomain.requestDomain,
                                    PulseError.ErrorOffset.requestOffset,
                                    "The request took too long to complete.");

                    error = err;
                }
            }
            catch (IOException ex) {
                // Also receives the IOException that readStream throws on cancellation, and the
                // isCancelled check leaves that case unrecorded.
                if (!isCancelled()) {
                    String errStr =
                            String.format("Error during request: %s", ex.getMessage());

                    PlayerUtils.reportToPulse(
                            String.format("Request: %s", errStr)
                    );

                    PulseError err =
                            new PulseError(
                                    PulseError.ErrorDomain.requestDomain,
                                    PulseError.ErrorOffset.coreOffset,
                                    errStr);

                    error = err;
                }
            }
            // Every failure path returns null, and onPostExecute uses null to choose onFailure.
            return null;
        }

        /**
         * Reads the whole body in 4096-char chunks and checks for cancellation after each chunk;
         * closing the BufferedReader in finally also closes the wrapped connection stream.
         */
        public final String readStream(InputStreamReader ins) throws IOException {
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(ins);
            try {
                int currLength;

                char[] chars = new char[4096];
                while ((currLength = r.read(chars, 0, chars.length)) != -1) {
                    // Cancel operation if the request was interrupted
                    if (isCancelled()) {
                        // Caught by the IOException handler in doInBackground.
                        throw new IOException("Request was cancelled.");
                    }

                    // Append read data to the string builder
                    sb.append(chars, 0, currLength);
                }
            } finally {
                r.close();
            }

            return sb.toString();
        }

        @Override
        public final void onCancelled(String response) {
            // The result of a cancelled request is ignored.
        }

        @Override
        public final void onPostExecute(String response) {

            // Runs on the main thread; the error is copied even on success, where it is still
            // null.
            if (info != null) {
                info.error = error;
            }

            if (response != null) {
                listener.onSuccess(response);
            }
            else {
                listener.onFailure(error);
            }
        }
    }

    public UrlFetcher(
            URL url,
            float timeoutSeconds,
            ResponseListener listener,
            ResponseInfo info) {
        // Builds the task and hands a TaskExecutor wrapping this fetcher to
        // PlayerUtils.runOnMainThread instead of executing the task directly.
        task = new FetchTask(url, timeoutSeconds, listener, info);

        PlayerUtils.runOnMainThread(new TaskExecutor(this));
    }

    public final boolean isRunning() {
        // A task that is still PENDING counts as running, and cancelling makes this false at once,
        // even before the background work stops.
        return !task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED;
    }

}
