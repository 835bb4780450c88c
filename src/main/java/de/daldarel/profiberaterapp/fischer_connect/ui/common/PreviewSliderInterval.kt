/*
 * Plain data-class SliderInterval carrying the three text properties it declares.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

data class PreviewSliderInterval (
    override val title: String,
    override val value: String,
    override val description: String
) : SliderInterval
