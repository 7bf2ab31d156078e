/*
 * Holds the element sink used for storage. Until activate it is a RejectingWriterFilter;
 * afterwards it is a FileBackedDataSource writing under the core feature's storage directory, and
 * deactivate swaps the rejecting sink back in. The initialized flag follows which of the two is
 * installed.
 */
package app.storage

import app.rum.ndk.StorageLocations
import batching.ElementSink
import batching.RejectingWriterFilter
import cache.CacheConfig
import core.CoreFeature
import dispatch.Dispatchers
import java.util.concurrent.atomic.AtomicBoolean
import persistence.FileBackedDataSource
import request.RequestOptions

internal class StorageFeature(
    private val coreFeature: CoreFeature
) {
    private val initialized = AtomicBoolean(false)
    private var repository: ElementSink<Any> = RejectingWriterFilter()

    private fun createRepository(): ElementSink<Any> {
        val backend = RequestOptions()
        val executor = Dispatchers.get()
        // Core must be initialized before its storage directory is read below.
        coreFeature.ensureInitialized()
        val configuration = CacheConfig.Factory.create(executor, null)
        return FileBackedDataSource(
            backend,
            configuration,
            Dispatchers.get(),
            StorageLocations.resolveDirectory(coreFeature.getStorageDir())
        )
    }

    fun activate() {
        repository = createRepository()
        initialized.set(true)
    }

    fun deactivate() {
        repository = RejectingWriterFilter<Any>()
        initialized.set(false)
    }

    companion object
}
