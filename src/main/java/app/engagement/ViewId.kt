/*
 * An inline wrapper for the view id string passed with tracked events.
 */
package app.engagement

@JvmInline
value class ViewId(val value: String) {
    override fun toString() = "ViewId(s=$value)"
}
