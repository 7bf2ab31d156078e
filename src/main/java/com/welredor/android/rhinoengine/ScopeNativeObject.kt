package com.welredor.android.rhinoengine

import org.mozilla.javascript.NativeObject
import org.mozilla.javascript.ScriptRuntime
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.TopLevel

// Object attached to the given scope, using the scope's built-in Object prototype
internal class ScopeNativeObject(scope: Scriptable) : NativeObject() {
  /**
   * The parent and the built-in Object prototype let scripts use standard Object methods on these
   * values.
   */
  init {
    ScriptRuntime.setObjectProtoAndParent(this, scope)
    prototype = TopLevel.getBuiltinPrototype(scope, TopLevel.Builtins.Object)
  }

  // Indexed access is stored under the index's string key
  public override fun get(index: Int, start: Scriptable?): Any = super.get(index.toString(), start)

  /**
   * Integer keys are stored under their string form, so put(1) and get("1") reach the same slot.
   */
  public override fun put(index: Int, start: Scriptable?, value: Any?) = super.put(index.toString(), start,
      value)
}
