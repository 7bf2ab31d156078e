/*
 * EventBus event carrying a video id and item type for a show page.
 */
package app.events

data class TryThisShowPageEvent(
	val videoId: String,
	val itemType: String
) : EventBus.Event
