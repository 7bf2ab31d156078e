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
    private val engine: CronetEngine by lazy {
        CronetEngine.Builder(context)
            .enableQuic(true)
            .build()
    }
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Each call runs CronetUtil.buildCronetEngine with userUrgent; the QUIC-enabled CronetEngine
     * (built on the first call) and the single-thread executor are shared by every factory made.
     */
    fun createFactory(userUrgent: String): CronetDataSource.Factory {
        CronetUtil.buildCronetEngine(context, userUrgent,true)?.shutdown()
        return CronetDataSource.Factory(
            engine,
            executor
        )
    }
}
