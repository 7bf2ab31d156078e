package alias

/**
 * A stored alias: its id and value.
 */
data class AliasInfo(val id: String, val value: String)
