package app.core

import io.reactivex.Observable

/**
 * The workspace's engine script, each time a new one is loaded.
 */
interface ScriptProvider {
    fun getScripts(): Observable<String>
}
