package alias

/**
 * The stored id of the user, which identifying the user's aliases may replace.
 */
interface UserIdStorage : UserIdProvider {
    fun setUserId(id: String)
}
