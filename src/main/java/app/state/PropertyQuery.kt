/*
 * Pairs a property type with its predicates and with fixed one-entry name and time key lists.
 */
package app.state

import app.types.PropertyType

class PropertyQuery<P>(
        private val prop: PropertyType<P>,
        private val predicates: PropertyPredicates<P>
) {
    private val names = listOf("name")
    private val times = listOf("time")
}
