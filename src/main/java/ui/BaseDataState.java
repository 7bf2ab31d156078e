package ui;

/**
 * Outcome of a data load: still loading, success, or the error it failed with.
 */
public class BaseDataState {

    protected boolean loading;
    protected boolean success;
    protected Throwable error;

    public boolean isLoading() {
        return loading;
    }

    public boolean isSuccess() {
        return success;
    }

    public Throwable getError() {
        return error;
    }
}
