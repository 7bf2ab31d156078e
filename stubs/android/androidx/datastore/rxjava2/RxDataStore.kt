// Stand-in for androidx.datastore:datastore-rxjava2 (not served by the registry): the RxJava 2 face
// of a DataStore, handing on to the real datastore-core.
package androidx.datastore.rxjava2

import androidx.datastore.core.DataStore
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle

class RxDataStore<T : Any> internal constructor(private val delegate: DataStore<T>, private val scope: CoroutineScope) {

    fun data(): Flowable<T> = delegate.data.asFlowable(scope.coroutineContext)

    fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> =
        rxSingle(scope.coroutineContext) { delegate.updateData { transform.apply(it).await() } }

    companion object {
        @JvmStatic
        fun <T : Any> create(delegate: DataStore<T>, scope: CoroutineScope): RxDataStore<T> = RxDataStore(delegate, scope)
    }
}
