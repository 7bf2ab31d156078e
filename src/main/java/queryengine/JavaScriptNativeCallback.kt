package queryengine

/**
 * The host side that a [JavaScriptQueryEngine] is created with.
 */
interface JavaScriptNativeCallback<T>
