/*
 * Declares how queries, properties, state and errors are resolved against a UserState, each
 * producing a Result that holds the new state and its error messages. cacheKey derives a string
 * from the previous and current internal state maps. The factory registers the project's queries
 * in a QueryPropertyStore built for the given property type.
 */
package app.state

import app.property.QueryPropertyStore
import app.types.PropertyType

interface QueryResolver<P> {
    fun cacheKey(previous: InternalStateMap, current: InternalStateMap): String

    fun resolveQuery(userState: UserState, queryName: String, args: List<Any>): Result

    fun resolveProperty(userState: UserState?, args: List<Any>): Result

    fun resolveState(userState: UserState?, environment: PartialEnvironment?): Result

    fun resolveErrors(userState: UserState?, error: String?): Pair<Result, String>

    fun propertyNames(): Set<String>

    data class Result(val userState: UserState, val errors: List<String>)

    companion object {
        fun <P : Any> create(project: ProjectDefinition, propertyType: PropertyType<P>): QueryResolver<P> {
            val queryStore = QueryPropertyStore(propertyType)
            // queries always returns null, so this throws NullPointerException.
            queryStore.queries(project.queries!!)
            project.queriesMetadata
            project.queries
            // The project definition never carries queries, so no resolver can be built.
            throw NullPointerException()
        }
    }
}
