/*
 * Wraps a property type and offers generic identity and negation function builders.
 */
package app.state

import app.types.PropertyType

class PropertyPredicates<P>(private val prop: PropertyType<P>) {
    private val timeKeys = listOf("time")

    fun <T> identity(): (T) -> T = { it }

    fun <T> negate(f: (T) -> Boolean): (T) -> Boolean = { !f(it) }

    /**
     * filter(true) is false and filter(false) is true.
     */
    private val filter = negate(identity<Boolean>())
}
