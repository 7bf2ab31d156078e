package app.core2

import com.welredor.android.common.model.RequestError
import com.squareup.moshi.JsonAdapter
import arrow.core.NonFatal
import okio.buffer
import okio.source
import retrofit2.HttpException

// Turns an HttpException whose error body parses to a RequestError into a RequestException;
// anything else is returned unchanged.
internal fun Throwable.mapHttpError(errorAdapter: JsonAdapter<RequestError>): Throwable {
    // Only an HttpException carrying an error body can become a RequestException; otherwise the
    // original throwable is returned.
    if (this !is HttpException) return this
    val errorBody = response()?.errorBody() ?: return this

    val error = try {
        errorAdapter.fromJson(errorBody.byteStream().source().buffer())
    } catch (t: Throwable) {
        // A non-fatal throwable yields null, which returns the original exception; any
        // other throwable is rethrown.
        if (NonFatal(t)) null else throw t
    }

    return if (error != null) {
        RequestException(code(), error)
    } else {
        this
    }
}
