/*
 * Provides pager page content that fills its whole page with an opaque colour built from random
 * red, green and blue values, ignoring the page index.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.PagerScope
import java.util.Random

/**
 * A new Random is created each time this content composes, so the colour can change on
 * recomposition; alpha 0xFF keeps it opaque and each channel is in 0 to 255.
 */
internal val randomColorPage: (@Composable PagerScope.(Int) -> Unit) =
   { _ ->
      val random = Random()
      Box(
         modifier = Modifier
            .fillMaxSize()
            .background(Color(
               android.graphics.Color.argb(
                  0xFF,
                  random.nextInt(256),
                  random.nextInt(256),
                  random.nextInt(256)
               )
            ))
      )
   }
