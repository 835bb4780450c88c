package de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SliderInterval
import kotlinx.parcelize.Parcelize

/**
 * Parcelable [SliderInterval] for heartbeat intervals
 * @property title name of the heartbeat interval
 * @property value value of the heartbeat interval as a string
 * @property description description of the heartbeat interval
 */
@Parcelize
data class HearbeatSliderInterval(
    override val title: String,
    override val value: String,
    override val description: String
): SliderInterval, Parcelable
