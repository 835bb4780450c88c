/*
 * Models a backend error as a typed code plus a raw message, and turns it into text for the user.
 * errorMessageRes maps a few codes to string resources and falls back to the generic unknown-error
 * string. message(context) uses that resource text for every code except UNKNOWN_ERROR. For
 * UNKNOWN_ERROR it parses the raw message as a JSON object with a message field, using the Moshi
 * adapter generated for Message.
 */
package de.daldarel.profiberaterapp.util.exceptions

import android.content.Context
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.moshi.moshi

data class BackendException(val code: ErrorCode, override val message: String?) : Exception(message) {

    /**
     * Only five of these codes get their own text in errorMessageRes, and every other code shows
     * the generic unknown-error string.
     */
    enum class ErrorCode {
        ATTACHMENT_CANT_BE_STORED,
        ATTACHMENT_NOT_FOUND,
        CLOSED_PROTOCOL,
        DOCUMENT_NOT_FOUND,
        INTERNAL_ERROR,
        INVALID_CERTIFICATE_NUMBER,
        INVALID_CHANGE_SET,
        INVALID_PARAMETER,
        INVALID_SERIAL_NUMBER,
        INVALID_SYNC_TOKEN,
        INVALID_TOKEN,
        INVALID_TRAINING_NUMBER,
        MERGE_FAILED,
        MISSING_PARAMETER,
        NOT_AUTHORIZED,
        NOT_FOUND,
        NOT_IMPLEMENTED_YET,
        NOT_PERMITTED,
        NO_COMPANY,
        OPEN_PROTOCOL,
        PICTURE_NOT_FOUND,
        PROCESSING_AGREEMENT,
        PRODUCT_NOT_FOUND,
        PROTOCOL_NOT_FOUND,
        RESOURCE_MODIFIED,
        SYNC_NOT_AVAILABLE,
        SYNC_TOKEN_EXPIRED,
        TEMPLATE_NOT_PROTECTED,
        UNKNOWN_SERIAL_NUMBER,
        UNSUPPORTED_CONTENT_TYPE,
        UPDATE_REQUIRED,
        USER_EXISTS,
        RESPONSE_BODY_IS_NULL,

        UNKNOWN_ERROR,

        INVALID_TARA
    }

    /**
     * The when yields null for unmapped codes, so the elvis turns, for example, MERGE_FAILED into
     * R.string.unknown_error; the result is never null.
     */
    fun errorMessageRes(): Int = when (code) {
        ErrorCode.INVALID_CERTIFICATE_NUMBER -> R.string.ab_invalid_input
        ErrorCode.NOT_PERMITTED -> R.string.fc_usage_forbidden
        ErrorCode.PROTOCOL_NOT_FOUND -> R.string.ab_error_protocol_not_found
        ErrorCode.UNKNOWN_ERROR -> R.string.unknown_error
        ErrorCode.INVALID_TARA -> R.string.fc_dw_nfc_equal_zero_load_signal_title
        else -> null
    } ?: R.string.unknown_error

    fun errorMessage(context: Context): String {
        return context.getString(errorMessageRes())
    }

    companion object {
        /**
         * This shared instance is reused by callers. Its message text is not shown by
         * message(context), which resolves this code to the unknown-error resource.
         */
        val RESPONSE_BODY_IS_NULL = BackendException(ErrorCode.RESPONSE_BODY_IS_NULL, "Unknown error")
        /**
         * Matches whole strings that start with {"message": and end with }; only such strings are
         * handed to the JSON parser.
         */
        val regexPattern = Regex("^\\{\"message\":.*\\}$")
    }

    /**
     * For UNKNOWN_ERROR this returns null when the raw message is absent, lacks the JSON shape or
     * fails to parse; for example, {"message":"x"} yields x.
     */
    fun message(context: Context) = if (code != ErrorCode.UNKNOWN_ERROR) {
        errorMessage(context)
    } else {
        if (message != null && regexPattern.matches(message)) {
            try {
                moshi.adapter(Message::class.java).fromJson(message)?.message
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Shape of the JSON error body; the annotation makes Moshi use the generated
     * BackendException_MessageJsonAdapter.
     */
    @JsonClass(generateAdapter = true)
    data class Message(
        val message: String
    )
}
