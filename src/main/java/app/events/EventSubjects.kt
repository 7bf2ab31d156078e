/*
 * Exposes one shared BehaviorSubject that replays the latest emitted value to each new subscriber.
 */
package app.events

import io.reactivex.subjects.BehaviorSubject

class EventSubjects {
	companion object {
		@JvmStatic
		val sharedSubject: BehaviorSubject<Any> = BehaviorSubject.create<Any>()
	}
}
