package de.pelnora.common.util.livedata

sealed class PendingData<out T> {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> pending(): Pending<T> = PENDING as Pending<T>

        @Suppress("PropertyName")
        private val PENDING: Pending<Any?> = Pending()
    }

    class Pending<out T> : PendingData<T>() {
        /**
         * Equality by type alone makes any Pending equal the shared instance.
         */
        override fun equals(other: Any?): Boolean = other is Pending<*>

        override fun hashCode(): Int {
            return Pending::class.hashCode()
        }
    }

    data class Success<T>(val data: T) : PendingData<T>()

    data class Failure<T>(val exception: Exception) : PendingData<T>()
}
