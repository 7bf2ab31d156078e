package app.session

/**
 * Part of a [SessionEvent].
 */
internal class SessionData
