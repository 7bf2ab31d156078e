/*
 * Wraps a loading, success or error status, with optional Error details, for UI state checks.
 */
package status

open class ViewState(private val baseStatus: Status, val error: Error?) {

    fun isLoading(): Boolean {
        return baseStatus == Status.LOADING
    }

    fun isSuccess(): Boolean {
        return baseStatus == Status.SUCCESS
    }

    fun isError(): Boolean {
        return baseStatus == Status.ERROR
    }
}
