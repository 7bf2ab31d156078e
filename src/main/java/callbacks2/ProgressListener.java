/*
 * Reports start, changes in loading state, and failure with code, message and details.
 */
package callbacks2;

public interface ProgressListener {
    void onStarted();
    void onLoadingChanged(boolean loading);
    void onFailed(int code, String message, String details);
}
