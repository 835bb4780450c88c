/*
 * Lets a component update which UI parts are visible from given screen properties.
 */
package de.pelnora.common.navigation

interface ChangeableScreenProperties {

    fun changeUiComponentVisibilities(screenProperties: ScreenProperties)

}
