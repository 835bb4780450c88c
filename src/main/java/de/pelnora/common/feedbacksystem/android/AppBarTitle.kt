package de.pelnora.common.feedbacksystem.android

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import de.pelnora.common.navigation.Titled

/**
 * Method to set the [AppBarTitle] at the top of the screen (if there is such a TopAppBar).
 *
 * @param title The string resource id of the new app bar title to be shown on this screen.
 */
@Composable
fun AppBarTitle(title: Int) {
    // Resolves the resource id with the current configuration before delegating.
    AppBarTitle(stringResource(id = title))
}

/**
 * Method to set the [AppBarTitle] at the top of the screen (if there is such a TopAppBar).
 * Only has an effect if the current context is a [Titled.TitleChangedListener].
 *
 * @param title The new app bar title to be shown on this screen.
 * @param subTitle The optional sub title to be shown on this screen.
 */
@Composable
fun AppBarTitle(title: String, subTitle: String? = null) {
    val context = LocalContext.current
    // Any other context makes this call do nothing.
    if (context is Titled.TitleChangedListener) {
        val androidTitled = object : Titled {
            override fun title(context: Context): String {
                return title
            }

            override fun subTitle(context: Context): String? = subTitle

            // This object only carries fixed strings, so no listener is attached.
            override var titleChangedListener: Titled.TitleChangedListener? = null
        }

        // Runs on every recomposition, passing a new Titled object each time.
        context.onTitleChanged(androidTitled)
    }
}
