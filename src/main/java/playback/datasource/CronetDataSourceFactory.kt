package playback.datasource

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cronet.CronetDataSource
import androidx.media3.datasource.cronet.CronetUtil
import java.util.concurrent.Executors
import org.chromium.net.CronetEngine

@OptIn(markerClass = [UnstableApi::class])
class CronetDataSourceFactory(private val context: Context) {
    /**
     * Each call runs CronetUtil.buildCronetEngine with userUrgent, then builds a new QUIC-enabled
     * CronetEngine and a new single-thread executor; neither is shared between factories.
     */
    fun createFactory(userUrgent: String): CronetDataSource.Factory {
        CronetUtil.buildCronetEngine(context, userUrgent,true)?.shutdown()
        val engine: CronetEngine =
            CronetEngine.Builder(context)
                .enableQuic(true)
                .build()
        return CronetDataSource.Factory(
            engine,
            Executors.newSingleThreadExecutor()
        )
    }
}
