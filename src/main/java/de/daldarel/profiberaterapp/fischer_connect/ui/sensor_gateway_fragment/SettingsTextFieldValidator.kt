/*
 * Accepts every input: invoke returns true for any string.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

private object SettingsTextFieldValidator : (String) -> Boolean {
    override fun invoke(text: String): Boolean {
        return true
    }
}
