/*
 * Describes a project by a computed query set and a privately settable metadata map; equals
 * compares both structurally and toString prints both.
 */
package app.state

import app.property.PropertyQueries
import kotlinx.serialization.Serializable

@Serializable
class ProjectDefinition {
    /**
     * With no backing field, this getter returns null on each call and kotlinx.serialization
     * leaves it out, so only queriesMetadata is encoded.
     */
    val queries: PropertyQueries?
        get() = null

    var queriesMetadata: Map<String, String>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProjectDefinition) {
            return false
        }
        val that = other
        if (this.queries == null) {
            if (that.queries != null) {
                return false
            }
        } else if (queries != that.queries) {
            return false
        }
        if (queriesMetadata != that.queriesMetadata) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "ProjectDefinition(queries=$queries, queriesMetadata=$queriesMetadata)"
    }
}
