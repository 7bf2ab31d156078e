/*
 * Combines a cache stream and a network stream into a running DataState stream. Cache values come
 * first, then network values, folded with mergeWith.
 */
package state;

import rx.Observable;

public final class StatefulSource<T> {
  private final Observable<T> cache;
  private final Observable<T> network;

  public StatefulSource(Observable<T> cache, Observable<T> network) {
    this.cache = cache;
    this.network = network;
  }

  /**
   * A null cache means network only. Network errors become a DataState item, so an error after
   * cached data keeps that data, marked stale.
   */
  public Observable<DataState<T>> toStates() {
    Observable<DataState<T>> source = cache != null ? Observable.concat(cache.map(DataState::new)
        .onErrorResumeNext((Throwable e) -> emptyOnError(e)),
        network.map(DataState::new)
            .onErrorReturn(DataState::new)) : network.map(DataState::new)
        .onErrorReturn(DataState::new);

    return source.scan(DataState::mergeWith);
  }

  // A failing cache is skipped so the network result still follows.
  private static Observable emptyOnError(Throwable e) {
    return Observable.empty();
  }
}
