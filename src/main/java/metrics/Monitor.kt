package metrics

/**
 * A monitored session of the analytics SDK.
 */
class Monitor private constructor() {

    class Builder {
        fun build() = Monitor()
    }
}
