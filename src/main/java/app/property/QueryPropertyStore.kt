/*
 * Builds one PropertyPredicates from the property type and passes it, with that type, to
 * PropertyQuery, once for each store instance.
 */
package app.property

import app.state.PropertyPredicates
import app.state.PropertyQuery
import app.types.PropertyType

internal class QueryPropertyStore<S : Any>(
    propertyType: PropertyType<S>
) {
    private val predicates = PropertyPredicates(propertyType)
    private val dao = PropertyQuery(propertyType, predicates)

    fun queries(queries: PropertyQueries): Map<String, Any> {
        throw NullPointerException()
    }
}
