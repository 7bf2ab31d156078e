/*
 * Wraps a no-argument Kotlin function as a SwipeRefreshLayout refresh listener that calls the
 * function on each refresh.
 */
package app.resources3

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class FunctionAdapter(private val function: Function0<*>) : SwipeRefreshLayout.OnRefreshListener, kotlin.jvm.internal.FunctionAdapter {

    override fun onRefresh() {
        function.invoke()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Two adapters are equal when they wrap equal functions, so wrapping one lambda twice gives
     * equal listeners; hashCode follows the function to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is SwipeRefreshLayout.OnRefreshListener &&
                other is kotlin.jvm.internal.FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
