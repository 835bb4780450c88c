/*
 * Renders a full-width column holding one DefaultButton, centered and labelled with the teaser_ok
 * string. Pressing it sends Ui.Close through onEvent, the same event the header's close icon
 * sends.
 */
package de.daldarel.profiberaterapp.update_teaser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel.Event
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel.Event.Ui

internal class OkButtonItem(
  private val tiledBackground: Color,
  private val onEvent: (Event) -> Unit,
  private val dirty: Int
) {
  @Composable
  public operator fun LazyItemScope.invoke() {
    Column(
      modifier	= Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      DefaultButton(
        modifier = Modifier
          .background(tiledBackground)
          .padding(vertical = 48.dp)
          .align(Alignment.CenterHorizontally),
        title = stringResource(de.daldarel.profiberaterapp.R.string.teaser_ok),
        onClick = {
          onEvent(Ui.Close)
        }
      )
    }
  }

}
