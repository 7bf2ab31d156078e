/*
 * Overrides how named script functions are called. Each argument is first converted to a Rhino
 * object for the inherited scope, and then ScriptableObject.callMethod runs the function. Values
 * other than environments, events, lists and maps pass through unchanged.
 */
package com.welredor.android.rhinoengine

import app.core.FallbackJob
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import org.mozilla.javascript.Context
import org.mozilla.javascript.ScriptableObject

/**
 * Passes the arguments to the script functions as script objects built directly, without going
 * through JSON text.
 */
internal class OptimisedRhinoEngineImplementation(
    fallbackJob: FallbackJob?
) : RhinoEngineImplementation(fallbackJob, null) {

    /**
     * An empty list counts as all events, so it takes the event converter; mixed lists use the
     * generic list converter. Map keys are cast to String without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(context: Context, name: String, args: Array<out Any?>): Any? =
        ScriptableObject.callMethod(context, scope, name, args.map { argument ->
            when (argument) {
                is Environment -> argument.environmentToScriptable(context, scope)
                is Event -> argument.eventToScriptable(context, scope)
                is List<*> ->
                    if (argument.all { it is Event }) (argument as List<Event>).eventsToScriptable(context, scope)
                    else (argument as List<Any>).listToScriptable(context, scope)
                is Map<*, *> -> (argument as Map<String, Any>).mapToScriptable(context, scope)
                else -> argument
            }
        }.toTypedArray())
}
