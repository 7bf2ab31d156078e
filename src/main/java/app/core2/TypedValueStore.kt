package app.core2

import app.errorreporting.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Stores values of [type] as their JSON text in [repository]. A stored text that can no longer be
 * read is reported and read as absent.
 */
internal class TypedValueStore<T>(
    private val repository: KeyValueRepository,
    type: Type,
    moshi: Moshi,
    private val errorReporter: ErrorReporter
) : ConfigRepository<T> {
    private val adapter: JsonAdapter<T> = moshi.adapter(type)

    override fun store(key: String, value: T?) =
        repository.put(key, value?.let { adapter.toJson(it) })

    override fun get(key: String): T? {
        val json = repository.get(key) ?: return null
        return try {
            adapter.fromJson(json)
        } catch (e: Exception) {
            errorReporter.report("Cannot read stored value $key", e)
            null
        }
    }

    override fun getRaw(key: String): String? = repository.get(key)
}
