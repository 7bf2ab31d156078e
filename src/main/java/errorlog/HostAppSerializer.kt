/*
 * Converts HostApp to and from JSON text through one Moshi adapter that is built once and shared
 * by both calls.
 */
package errorlog

import com.welredor.android.internal.errorreporting.db.model.HostApp
import com.welredor.android.internal.errorreporting.db.model.HostAppJsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException

object HostAppSerializer {

    private val adapter = HostAppJsonAdapter(Moshi.Builder().build())

    fun toJson(hostApp: HostApp): String {
        return adapter.toJson(hostApp)
    }

    /**
     * Malformed JSON throws IOException; a JSON null gives a null result.
     */
    @Throws(IOException::class)
    fun fromJson(hostApp: String): HostApp? {
        return adapter.fromJson(hostApp)
    }
}
