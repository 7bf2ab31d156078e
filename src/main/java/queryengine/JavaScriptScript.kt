package queryengine

import kotlinx.serialization.Serializable

/**
 * The native state-sync script as the workspace serves it (state-sync.json): the script text
 * that [JavaScriptQueryEngine] runs.
 */
@Serializable
class JavaScriptScript(val code: String)
