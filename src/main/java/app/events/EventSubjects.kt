package app.events

import io.reactivex.subjects.PublishSubject

class EventSubjects {
	companion object {
		@JvmStatic
		val sharedSubject: PublishSubject<Any> = PublishSubject.create<Any>()
	}
}
