/*
 * Holds either loaded data or a failure, plus a stale flag set when a newer load failed but older
 * data was kept.
 */
package state;

public final class DataState<T> {
  private T data;
  private Throwable exception;
  private boolean stale;

  public DataState(Throwable exception) {
    this.exception = exception;
  }

  /**
   * Works as a scan accumulator, and incoming data always wins. Otherwise existing data is kept,
   * marked stale and given the incoming exception, which mutates this. Cached A followed by
   * network error E gives A, stale, E.
   */
  public DataState<T> mergeWith(DataState<T> incoming) {
    if (incoming.getData() != null) {
      return incoming;
    } else if (this.getData() != null) {
      this.setStale(true);
      this.exception = incoming.getException();
      return this;
    } else {
      return incoming;
    }
  }

  public DataState(T data) {
    this.data = data;
  }

  private void setStale(boolean stale) {
    this.stale = stale;
  }

  public T getData() {
    return data;
  }

  public Throwable getException() {
    return exception;
  }

  public void setData(T data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "DataState{" + "exception=" + exception + ", data=" + data + ", stale=" + stale + '}';
  }
}
