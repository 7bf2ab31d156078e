// Stand-in for androidx.datastore (rxjava2), which the registry does not serve: a value that is
// read as a stream and replaced through serialised updates.
package androidx.datastore.rxjava2;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public interface RxDataStore<T> {

    Flowable<T> data();

    Single<T> updateDataAsync(Function<T, Single<T>> transform);
}
