/*
 * Wraps an HttpDataSource by delegation, so every HttpDataSource call is forwarded to the wrapped
 * source. It overrides open, read and close so that an HttpDataSourceException from the wrapped
 * source first stops analytics on the shared BitmovinAnalytics object and is then rethrown
 * unchanged. createFactory produces a DataSource.Factory whose sources are new wrappers sharing
 * the same analytics object, so each source created through it reports in the same way.
 */
package playback.datasource

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import app.playback.BitmovinAnalytics

@OptIn(markerClass = [UnstableApi::class])
class AnalyticsHttpDataSource(
    private val bitmovinAnalyticsManager: BitmovinAnalytics,
    private val httpDataSource: HttpDataSource = DefaultHttpDataSource.Factory().createDataSource()
) : HttpDataSource by httpDataSource {

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun open(dataSpec: DataSpec): Long {
        return try {
            httpDataSource.open(dataSpec)
        } catch (e: HttpDataSource.HttpDataSourceException) {
            // Only HttpDataSourceException is caught, so other exceptions pass through without
            // stopping analytics. Rethrowing keeps the player's own error handling unchanged.
            reportError()
            throw e
        }
    }

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun close() {
        try {
            httpDataSource.close()
        } catch (e: HttpDataSource.HttpDataSourceException) {
            reportError()
            throw e
        }
    }

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return try {
            httpDataSource.read(buffer, offset, length)
        } catch (e: HttpDataSource.HttpDataSourceException) {
            reportError()
            throw e
        }
    }

    private fun reportError() {
        // Takes no detail of the failure, so a failure in open, read or close has the same effect,
        // and each repeated failure calls stopAnalytics again.
        bitmovinAnalyticsManager.stopAnalytics()
    }

    /**
     * Wraps each source that the given factory creates in this class, so that its errors reach
     * reportError.
     */
    fun createFactory(factory: DefaultHttpDataSource.Factory): DataSource.Factory {
        // The created sources do not use this instance's httpDataSource. Each one wraps a fresh
        // source from the given factory.
        return DataSource.Factory { AnalyticsHttpDataSource(bitmovinAnalyticsManager, factory.createDataSource()) }
    }
}
