package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * A chosen adviser parameter value as it is sent to the server.
 */
sealed class ParameterValue {
    data class BooleanValue(val value: Boolean) : ParameterValue()
    data class EnumValue(val value: String) : ParameterValue()
    data class NumberValue(val value: Int) : ParameterValue()
    data class StringValue(val value: String) : ParameterValue()
}
