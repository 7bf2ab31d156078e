/*
 * Adapts a one-argument function into a LiveData Observer that passes each changed value to that
 * function.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class Ad(private val href: (t: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Equality and the hash code follow the wrapped function, so two wrappers around the same
     * function count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else false
    }

    override fun getFunctionDelegate(): Function<*> = href

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        href(value)
    }
}
