package app.aliasprovider

/**
 * A source of aliases of the user (an advertising id, an account id ...), which tells the SDK
 * about them through its [Callback].
 */
interface AliasProvider {
    interface Callback {
        fun storeAlias(tag: String, identity: String)

        fun onError(tag: String, throwable: Throwable)

        fun clearAlias(tag: String)
    }
}
