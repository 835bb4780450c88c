/*
 * Models the title and message text shown for a failed request, with four variants that turn their
 * stored data into text in different ways. Callers pass a Context to title() and message() when
 * they display the error, so string resources are looked up then and not when the error is built.
 * RequestError chooses, separately for title and message, between a raw String and a resource id.
 * SimpleRequestError and ExceptionRequestError carry ready-made text, and ResourceRequestError
 * holds only resource ids. Three variants write their Parcelable code by hand, so each
 * writeToParcel must write fields in the same order that its CREATOR reads them back.
 */
package de.daldarel.profiberaterapp.util.compose

import kotlinx.parcelize.parcelableCreator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.util.exceptions.BackendException
import de.pelnora.common.util.StringIntEitherParceler
import kotlinx.parcelize.Parcelize

/**
 * Error content for failed requests: titles and messages received at runtime (from the backend for example),
 * string resources and raw Strings
 */
sealed interface RequestErrorContent : Parcelable {

    fun title(context: Context): String

    fun message(context: Context): String

    /**
     * The constructor is internal, so code outside the module builds this variant through
     * createRequestError. The same formatArgs are used for any side given as a resource id.
     */
    data class RequestError internal constructor(
        @Stable val title: Either<String, Int>,
        @Stable val message: Either<String, Int>,
        @Stable val formatArgs: Array<String>,
    ) : RequestErrorContent {

        override fun title(context: Context): String {
            // A Left value is returned as it is, and formatArgs are ignored. A Right value is a
            // resource id, formatted with formatArgs spread as varargs.
            return when (title) {
                is Either.Left -> title.value
                is Either.Right -> context.getString(title.value, *formatArgs)
            }
        }

        override fun message(context: Context): String {
            return when (message) {
                is Either.Left -> message.value
                is Either.Right -> context.getString(message.value, *formatArgs)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass means only exact RequestError instances can be equal.
            if (javaClass != other?.javaClass) return false

            other as RequestError

            if (title != other.title) return false
            if (message != other.message) return false
            if (!formatArgs.contentEquals(other.formatArgs)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + message.hashCode()
            // contentHashCode keeps hashCode consistent with the content-based equals above.
            result = 31 * result + formatArgs.contentHashCode()
            return result
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Write order is title, message, then formatArgs. createFromParcel reads in exactly
            // this order.
            with(StringIntEitherParceler) { title.write(parcel, flags) }
            with(StringIntEitherParceler) { message.write(parcel, flags) }
            parcel.writeStringArray(formatArgs)
        }

        override fun toString(): String {
            return "RequestError(title=$title, message=$message, formatArgs=${formatArgs.contentToString()})"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RequestError> = object : Parcelable.Creator<RequestError> {
                override fun createFromParcel(parcel: Parcel): RequestError {
                    return RequestError(
                        title = StringIntEitherParceler.create(parcel),
                        message = StringIntEitherParceler.create(parcel),
                        formatArgs = parcel.createStringArray()!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<RequestError>(size)
            }
        }
    }

    /**
     * Title and message are already text, so the Context argument is not used. errorCode is
     * optional and is left out of the displayed text.
     */
    data class SimpleRequestError internal constructor(
        val title: RequestErrorTitle,
        val message: RequestErrorMessage,
        val errorCode: BackendException.ErrorCode? = null,
    ) : RequestErrorContent {

        override fun title(context: Context): String {
            return title.value
        }

        override fun message(context: Context): String {
            return message.value
        }

        /**
         * Builds the error from an exception. The message falls back to "Unknown error" when the
         * exception has none. errorCode is set only when the exception is a BackendException and
         * is null otherwise.
         */
        internal constructor(
            title: RequestErrorTitle = RequestErrorTitle("Request error"),
            exception: Exception
        ) : this(
            title = title,
            message = RequestErrorMessage(exception.message ?: "Unknown error"),
            errorCode = (exception as? BackendException)?.code
        )

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SimpleRequestError) return false

            if (title != other.title) return false
            if (message != other.message) return false
            if (errorCode != other.errorCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + (errorCode?.hashCode() ?: 0)
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            title.writeToParcel(parcel, flags)
            message.writeToParcel(parcel, flags)
            // A 0/1 flag comes before the optional code, so the reader knows whether a name
            // follows. The enum is stored by its name.
            if (errorCode == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(errorCode.name)
            }
        }

        override fun toString(): String {
            return "SimpleRequestError(title=$title, message=$message, errorCode=$errorCode)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SimpleRequestError> = object : Parcelable.Creator<SimpleRequestError> {
                override fun createFromParcel(parcel: Parcel): SimpleRequestError {
                    return SimpleRequestError(
                        title = parcelableCreator<RequestErrorTitle>().createFromParcel(parcel),
                        message = parcelableCreator<RequestErrorMessage>().createFromParcel(parcel),
                        errorCode = if (parcel.readInt() == 0) null else BackendException.ErrorCode.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<SimpleRequestError>(size)
            }
        }
    }

    @Parcelize
    data class ExceptionRequestError(
        val title: RequestErrorTitle,
        val exception: Exception,
    ) : RequestErrorContent {

        override fun title(context: Context): String {
            return title.value
        }

        override fun message(context: Context): String {
            return exception.message ?: "Unknown error"
        }
    }

    /**
     * Only the message is formatted with formatArgs. The title resource is always looked up
     * without arguments.
     */
    data class ResourceRequestError(
        @StringRes val title: Int,
        @StringRes val messageRes: Int,
        @Stable val formatArgs: Array<String>,
    ) : RequestErrorContent {
        override fun title(context: Context): String {
            return context.getString(title)
        }

        override fun message(context: Context): String {
            return context.getString(messageRes, *formatArgs)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ResourceRequestError

            if (title != other.title) return false
            if (messageRes != other.messageRes) return false
            if (!formatArgs.contentEquals(other.formatArgs)) return false

            return true
        }

        override fun hashCode(): Int {
            // The title resource id is itself an Int, so it seeds the hash directly without
            // calling hashCode().
            var result = title
            result = 31 * result + messageRes
            result = 31 * result + formatArgs.contentHashCode()
            return result
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The two resource ids are written first, then the argument array. createFromParcel
            // reads them back in this order.
            parcel.writeInt(title)
            parcel.writeInt(messageRes)
            parcel.writeStringArray(formatArgs)
        }

        override fun toString(): String {
            return "ResourceRequestError(title=$title, messageRes=$messageRes, formatArgs=${formatArgs.contentToString()})"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResourceRequestError> = object : Parcelable.Creator<ResourceRequestError> {
                override fun createFromParcel(parcel: Parcel): ResourceRequestError {
                    return ResourceRequestError(
                        title = parcel.readInt(),
                        messageRes = parcel.readInt(),
                        formatArgs = parcel.createStringArray()!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<ResourceRequestError>(size)
            }
        }
    }

    /**
     * Creates a [RequestError] from raw Strings or string resource ids
     */
    @Stable
    companion object {
        /**
         * The return type is the interface, so callers do not depend on the concrete variant.
         * formatArgs defaults to empty. Example: Left("Timeout") with Right(some string id) and
         * arrayOf("42") gives the title "Timeout" and the resource text filled with "42".
         */
        fun createRequestError(
            title: Either<String, Int>,
            message: Either<String, Int>,
            formatArgs: Array<String> = emptyArray(),
        ): RequestErrorContent {
            return RequestError(title, message, formatArgs)
        }
    }
}
