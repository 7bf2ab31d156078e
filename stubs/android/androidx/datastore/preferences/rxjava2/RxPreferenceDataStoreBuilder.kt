// Stand-in for androidx.datastore:datastore-preferences-rxjava2 (not served by the registry): builds
// a preferences DataStore in the app's files with the real datastore-preferences, run on RxJava's
// io scheduler.
package androidx.datastore.preferences.rxjava2

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.rxjava2.RxDataStore
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.rx2.asCoroutineDispatcher

class RxPreferenceDataStoreBuilder(private val context: Context, private val name: String) {

    fun build(): RxDataStore<Preferences> {
        val scope = CoroutineScope(Schedulers.io().asCoroutineDispatcher() + SupervisorJob())
        return RxDataStore.create(PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile(name) }, scope)
    }
}
