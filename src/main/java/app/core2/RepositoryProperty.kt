/*
 * Binds a fixed name to a ConfigRepository, so set, asString and get each act on that one entry.
 */
package app.core2

internal class RepositoryProperty<T : Any>(
    private val name: String,
    private val repository: ConfigRepository<T>
) : Repository<T> {
    override fun set(value: T?) = repository.store(name, value)

    override fun asString(): String? = repository.getRaw(name)

    override fun get(): T? = repository.get(name)
}
