package app.events

import z00.a_2

class EventSubjects {
	companion object {
		@JvmStatic
		val subject: a_2<Any> = a_2.create<Any>()
	}
}
