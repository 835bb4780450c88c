/*
 * Renders the app version screen: a title, a rounded label with the version string, a button that
 * copies that string to the clipboard, and a description text. The fragment object hands the view
 * model's state to Show, which lays the content out in two equal-weight columns. The upper column
 * pushes its content to the bottom and the lower one is empty, so the block ends at the vertical
 * middle. Copying happens directly in the UI, and no event is sent to the view model.
 */
package de.daldarel.profiberaterapp.app_version

import androidx.compose.runtime.Composable
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter
import de.pelnora.common.feedbacksystem.android.AppBarTitle

object AppVersionFragment : ViewModelFragment<AppVersionViewModel.State, AppVersionViewModel.Event, AppVersionViewModel.Request>(
    AppVersionViewModel::class
) {
    /**
     * The event callback is ignored, so this screen never dispatches CopyVersion.
     */
    override val compose: @Composable (AppVersionViewModel.State, (AppVersionViewModel.Event) -> Unit) -> Unit =
        compose { state, _ ->
            // The content gets the state to show.
            when (state) {
                is AppVersionViewModel.State.Show -> Show(state)
            }
        }
}

@Composable
fun Show(state: AppVersionViewModel.State.Show) {
    AppTheme {
        AppBarTitle(stringResource(state.data.title.value))

        // Fills the screen with 24dp side margins and centres its single column.
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Takes half the height and aligns its children to its bottom edge.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {

                    val clipboardManager = LocalClipboardManager.current
                    // With the default AppVersion this reads "1.8.3 (124) #234876977", and that
                    // whole string is what gets copied.
                    val versionString = "${state.data.appVersion.value} #234876977"

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Weight 1 gives the label the row width left after the 44dp icon and the
                        // 8dp gap; the background comes before the padding, so the pill also
                        // covers the padding.
                        Text(
                            text = versionString,
                            modifier = Modifier
                                .wrapContentHeight()
                                .weight(1f)
                                .background(MaterialTheme.colors.fischerGrey2(), CircleShape)
                                .padding(vertical = 8.dp),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.black())
                        )
                        // Padding leaves 28dp of the 44dp box, and because clickable comes after
                        // the padding, only that inner area reacts to taps; the null description
                        // gives the icon no spoken label for accessibility services.
                        Image(
                            painter = rememberImagePainter(R.drawable.ic_copy),
                            contentDescription = null,
                            modifier = Modifier
                                .size(44.dp)
                                .padding(8.dp)
                                .clickable { clipboardManager.setText(AnnotatedString(versionString)) }
                        )
                    }

                    Spacer(Modifier.height(46.dp))

                    Text(
                        text = stringResource(R.string.app_version_description),
                        style = MaterialTheme.typography.body1
                    )
                }

                // Empty weighted column that claims the lower half, keeping the upper column at
                // half height.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Uses the default Data, so the preview shows the default version.
    Show(AppVersionViewModel.State.Show())
}
