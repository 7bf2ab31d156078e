/*
 * Turns Kotlin events, environment data, lists and maps into Rhino objects and arrays bound to a
 * given scope so scripts can read them. Each internal entry point delegates to one private
 * converter. Maps and lists recurse into each other, and every object created is a
 * ScopeNativeObject using the scope's Object prototype. Properties are defined with no attribute
 * flags, and a state-sync query state found as a map value gets its own object shape.
 */
package com.welredor.android.rhinoengine

import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.QueryState
import org.mozilla.javascript.Context
import org.mozilla.javascript.NativeObject
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject

/**
 * Produces a JS array holding one object per event, in list order.
 */
internal fun List<Event>.eventsToScriptable(
    context: Context,
    scope: Scriptable
): Scriptable = convertEvents(context, scope)


/**
 * Elements that are not maps, lists, numbers, strings or booleans become null in the resulting
 * array.
 */
internal fun List<Any>.listToScriptable(
    context: Context,
    scope: Scriptable
): Scriptable = convertList(context, scope)

internal fun Map<String, Any>.mapToScriptable(
    context: Context,
    scope: Scriptable
): Scriptable = convertMap(context, scope)

/**
 * Only ids and maps that are present become properties; absent ones stay undefined on the object
 * instead of being set to null.
 */
internal fun Environment.environmentToScriptable(
    context: Context,
    scope: Scriptable
): Scriptable = convertEnvironment(context, scope)

internal fun Event.eventToScriptable(
    context: Context,
    scope: Scriptable
): Scriptable = convertEvent(context, scope)

/**
 * Unchecked cast helper.
 */
private inline fun <reified T> castUnchecked(value: Any?): T = value as T

/**
 * Convert any types, which can be passed into Rhino Context.
 */
private fun convertValue(value: Any?, context: Context, scope: Scriptable): Any? =
    when (value) {
        is Map<*, *> -> castUnchecked<Map<String, Any?>>(value).convertMap(context, scope)
        is List<*> -> castUnchecked<List<Any?>>(value).convertList(context, scope)
        is Number,
        is String,
        is Boolean -> value
        else -> {
            // Anything else, null included, becomes null; for example a StateSyncQueryState inside
            // a list turns into null, while as a map value it is expanded.
            null
        }
    }

private fun List<Event>.convertEvents(context: Context, scope: Scriptable): Scriptable {
  // Each event becomes its own ScopeNativeObject before Context.newArray wraps them in the same
  // scope.
  val array: Array<Any?> = this.map { it.convertEvent(context, scope) }.toTypedArray()
  return context.newArray(scope, array)
}

private fun QueryState.StateSyncQueryState.convertStateSync(context: Context, scope: Scriptable): Scriptable {
  val scriptObject = ScopeNativeObject(scope)
  scriptObject.defineProperty("checksum", this.checksum, ScriptableObject.EMPTY)
  // state passes through convertValue, so a state that is not a map, list, number, string or
  // boolean is exposed as null.
  scriptObject.defineProperty("state", convertValue(this.state, context, scope), ScriptableObject.EMPTY)
  // convertMap is called directly here, so result and activations are always expanded as nested
  // objects.
  scriptObject.defineProperty("result", this.result.convertMap(context, scope), ScriptableObject.EMPTY)
  scriptObject.defineProperty("activations", this.activations.convertMap(context, scope), ScriptableObject.EMPTY)
  return scriptObject
}

private fun List<Any?>.convertList(context: Context, scope: Scriptable): Scriptable {
    val array: Array<Any?> = this.map { convertValue(it, context, scope) }.toTypedArray()
    return context.newArray(scope, array)
}

private fun Map<String, Any?>.convertMap(context: Context, scope: Scriptable): Scriptable {
  val scriptObject = ScopeNativeObject(scope)
  // Unlike list elements, map values are dispatched by runtime type: maps and lists recurse,
  // StateSyncQueryState gets its dedicated shape, and every other value, null included, is stored
  // as the raw Java value.
  this.forEach { (key, value) ->
    when(value) {
        is Map<*, *> -> scriptObject.defineProperty(key, castUnchecked<Map<String, Any?>>(value).convertMap(context, scope), ScriptableObject.EMPTY)
        is List<*> -> scriptObject.defineProperty(key, castUnchecked<List<Any?>>(value).convertList(context, scope), ScriptableObject.EMPTY)
        is QueryState.StateSyncQueryState -> scriptObject.defineProperty(key, value.convertStateSync(context, scope), ScriptableObject.EMPTY)
        else -> scriptObject.defineProperty(key, value, NativeObject.EMPTY)
    }


  }
  return scriptObject
}

private fun Environment.convertEnvironment(context: Context, scope: Scriptable): Scriptable {
  val scriptObject = ScopeNativeObject(scope)

  if (this.sessionId != null) {
    scriptObject.defineProperty("sessionId", this.sessionId, NativeObject.EMPTY)
  }

  if (this.viewId != null) {
    scriptObject.defineProperty("viewId", this.viewId, NativeObject.EMPTY)
  }

  // segments and lookalikeModels are converted recursively as maps, and only when non-null.
  this.segments?.let { scriptObject.defineProperty("segments", it.convertMap(context, scope), NativeObject.EMPTY) }
  this.lookalikeModels?.let {
    scriptObject.defineProperty("lookalikeModels", it.convertMap(context, scope), NativeObject.EMPTY)
  }
  return scriptObject
}

private fun Event.convertEvent(context: Context, scope: Scriptable): Scriptable {
  val scriptObject = ScopeNativeObject(scope)
  scriptObject.defineProperty("name", this.name, NativeObject.EMPTY)
  scriptObject.defineProperty("properties", this.properties.convertMap(context, scope), NativeObject.EMPTY)
  scriptObject.defineProperty("time", this.time, NativeObject.EMPTY)
  // Event objects use snake_case session_id and view_id, matching NativeEvent's JSON names,
  // whereas the environment object uses camelCase sessionId and viewId.
  scriptObject.defineProperty("session_id", this.sessionId, NativeObject.EMPTY)
  scriptObject.defineProperty("view_id", this.viewId, NativeObject.EMPTY)
  return scriptObject
}
