/*
 * Builds the update-required screen in Compose: an attention icon, a title naming the app, two
 * explanatory texts and a button that opens the app's Play Store listing. Screen also sets the
 * host's app bar title.
 */
package de.daldarel.profiberaterapp.util.services

import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.util.openPlayStore
import de.pelnora.common.feedbacksystem.android.AppBarTitle

/**
 * Renders Screen on its own, with no fragment or view model around it.
 */
@Composable
fun Preview() {
    Screen()
}

@Composable
fun Screen() {
    // The app bar shows the same formatted title as the body, with the app name as its argument.
    AppBarTitle(
        stringResource(R.string.fc_update_needed_title, stringResource(R.string.app_name))
    )

    // The cast requires a FragmentActivity host, and any other context throws ClassCastException.
    val context = LocalContext.current as FragmentActivity

    // Padding comes after background, so the gray also fills the inset area.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.colorLightGray))
            .padding(horizontal = 16.dp, vertical = 32.dp),
    ) {
        // Decorative icon with no content description. Clipping before the background makes the
        // fill circular, and the 16dp inner padding leaves the image 64dp inside the 96dp circle.
        Image(
            painter = painterResource(id = R.drawable.ic_attention),
            contentDescription = null,
            modifier = Modifier
                .size(96.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colors.defaultBackground())
                .padding(16.dp)
        )

        Text(
            text = stringResource(R.string.fc_update_needed_title, context.getString(R.string.app_name)),
            modifier = Modifier.padding(top = 32.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3,
        )

        // Subtitle style is recolored with the theme's normal text color.
        Text(
            text = stringResource(R.string.fc_update_needed_description_1),
            modifier = Modifier.padding(vertical = 32.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()),
        )

        Text(
            text = stringResource(R.string.fc_update_needed_description_2),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h4,
        )

        // The 64dp vertical padding separates the button from the text above and from the bottom
        // edge.
        DefaultButton(
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 24.dp, vertical = 64.dp),
            title = stringResource(R.string.fc_update_needed_button_label),
            onClick = {
                context.openPlayStore {
                    // The link carries this app's package id, so the store opens this app's
                    // listing.
                    Uri.parse("https://play.google.com/store/apps/details?id=de.daldarel.profiberaterapp")
                }
            },
        )
    }
}
