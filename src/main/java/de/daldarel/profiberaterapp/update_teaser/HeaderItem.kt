/*
 * Renders the header of a lazy list: a close icon at the trailing edge, a centered info image on a
 * circular background, then the title text taken from state. Tapping the icon passes Ui.Close to
 * onEvent. invoke is an extension on LazyItemScope, so it can only be called with such a scope as
 * receiver.
 */
package de.daldarel.profiberaterapp.update_teaser

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel.Event
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel.Event.Ui
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel.State

internal class HeaderItem(
  private val onEvent: (Event) -> Unit,
  private val dirty: Int,
  private val state: State
) {
  @Composable
  public operator fun LazyItemScope.invoke() {
    Column(
      modifier	= Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The close icon is the only clickable element in this header, and its click lambda does
      // nothing but forward Ui.Close.
      Icon(
        painter	= painterResource(de.pelnora.common.R.drawable.ic_close_x),
        contentDescription = null,
        modifier = Modifier
          .padding(top = Spacing.XL)
          .align(Alignment.End).clickable { onEvent(Ui.Close) }
      )
      Image(
        painter	= painterResource(de.daldarel.profiberaterapp.R.drawable.ic_info_02),
        contentDescription = null,
        modifier = Modifier
          .padding(top = Spacing.XL)
          .background(color = MaterialTheme.colors.defaultBackground(), shape = CircleShape)
          .align(Alignment.CenterHorizontally)
      )
      Text(
        text = state.data.title.value,
        modifier = Modifier.padding(top = 48.dp),
        style = MaterialTheme.typography.h2,
        textAlign = TextAlign.Center
      )
    }
  }

}
