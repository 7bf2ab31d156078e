package app.base

/**
 * A generic class that contains data and status about loading this data.
 */
class Resource<T> private constructor  // loading is a status which can also contain data.
(val status: Status, val data: T?, val error: Throwable?) {
    enum class Status {
        SUCCESS, ERROR, LOADING
    }

    companion object {
        /**
         * Every factory returns Resource<T?>, so data may be null even on SUCCESS; only ERROR
         * carries a throwable.
         */
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(error: Throwable, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, error)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
