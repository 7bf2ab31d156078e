/*
 * Pairs a user id with its session id; equality compares both fields.
 */
package app.engine

data class UserIdAndSessionId(val userId: String, val sessionId: String)
