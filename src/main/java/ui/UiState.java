package ui;

/**
 * Loading/failure flags shared by the screen state classes. A state is loaded once it is neither
 * loading nor failed.
 */
public class UiState {

    protected boolean loading;
    protected Throwable error;
    protected Throwable failure;

    public boolean isLoading() {
        return loading;
    }

    public Throwable getError() {
        return error != null ? error : failure;
    }

    public boolean isLoaded() {
        return !loading && getError() == null;
    }

    /**
     * Clears the loading and failure flags.
     */
    public void reset() {
        loading = false;
        error = null;
        failure = null;
    }
}
