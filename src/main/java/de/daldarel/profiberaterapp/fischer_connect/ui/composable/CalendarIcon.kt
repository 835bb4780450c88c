/*
 * Holds a reusable composable lambda that draws the calendar drawable as a Material Icon with a
 * null content description.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import de.daldarel.profiberaterapp.R

internal val calendarIcon: (@Composable () -> Unit) =
   {
      Icon(
         painter = painterResource(id = R.drawable.ic_calendar),
         contentDescription = null
      )
   }
