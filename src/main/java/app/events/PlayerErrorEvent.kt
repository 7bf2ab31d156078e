/*
 * EventBus event carrying a player error's type, title and message.
 */
package app.events

data class PlayerErrorEvent(
	val errorType: PlayerErrorType,
	val errorTitle: String,
	val errorMessage: String
) : EventBus.Event
