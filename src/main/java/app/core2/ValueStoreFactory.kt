/*
 * Builds ConfigRepository views over one KeyValueRepository. forType leaves typed conversion to
 * TypedValueStore with the shared Moshi and ErrorReporter, while asStringStore passes strings
 * straight through.
 */
package app.core2

import com.squareup.moshi.Moshi
import app.errorreporting.ErrorReporter
import java.lang.reflect.Type

class ValueStoreFactory constructor(
    private val repository: KeyValueRepository,
    private val moshi: Moshi,
    private val errorReporter: ErrorReporter
) {

    fun <T> forType(type: Type): ConfigRepository<T> = TypedValueStore(repository, type, moshi, errorReporter)

    /**
     * Both get and getRaw return the stored string unchanged, and storing null passes null on to
     * put.
     */
    fun asStringStore() = object : ConfigRepository<String> {
        override fun store(key: String, value: String?) = repository.put(key, value)

        override fun get(key: String) = repository.get(key)

        override fun getRaw(key: String) = repository.get(key)
    }
}
