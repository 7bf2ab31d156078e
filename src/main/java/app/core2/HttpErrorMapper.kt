package app.core2

import com.welredor.android.common.model.RequestError
import com.squareup.moshi.JsonAdapter
import r30.m0_2
import retrofit2.HttpException
import u8.c_2

// Turns an HttpException whose error body parses to a RequestError into a RequestException;
// anything else is returned unchanged.
internal fun Throwable.mapHttpError(errorAdapter: JsonAdapter<RequestError>): Throwable {
    // Only an HttpException carrying an error body can become a RequestException; otherwise the
    // original throwable is returned.
    if (this !is HttpException) return this
    val errorBody = response()?.errorBody() ?: return this

    val error = try {
        errorAdapter.fromJson(m0_2.d(m0_2.k(errorBody.byteStream())))
    } catch (t: Throwable) {
        // A throwable accepted by c_2.a yields null, which returns the original exception; any
        // other throwable is rethrown.
        if (c_2.a(t)) null else throw t
    }

    return if (error != null) {
        RequestException(code(), error)
    } else {
        this
    }
}
