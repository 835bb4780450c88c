/*
 * Builds a Compose image gallery: a horizontally scrolling row of caller-drawn items above a
 * clickable label with a camera icon for adding images. Gallery passes each item to ImageRow,
 * which lays the items out lazily, each in its own Box. The caller's render lambda draws each
 * item, for example with RenderImage, which loads a model through Coil and reports taps. When
 * isEnabled is false, the label and icon change colour through stateColor, the add row stops
 * reacting to taps, and render receives no item click callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.stateColor

@Composable
fun <T> Gallery(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    label: String = stringResource(R.string.fc_add_image),
    items: List<T>,
    singlePicture: Boolean = false,
    render: @Composable BoxScope.(index: Int, T, onItemClick: ((Int, T) -> Unit)?) -> Unit = { _, _, _ -> },
    onAddClick: () -> Unit,
    onItemClick: ((Int, T) -> Unit)? = null
) {
    // The label and the icon share this colour, so both change together when isEnabled changes.
    val color = stateColor(isDark = isEnabled)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passing null instead of onItemClick is what makes items non-clickable when the gallery
        // is disabled, since RenderImage enables its click only for a non-null callback.
        ImageRow(
            items = items,
            image = { index, item ->
                render(index, item, if (isEnabled) onItemClick else null)
            })

        Row(
            modifier = Modifier
                .padding(top = if (items.isEmpty()) 0.dp else Spacing.L)
                .align(Alignment.Start)
                .clickable(
                    enabled = isEnabled,
                    onClick = onAddClick,
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = label,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = Spacing.M),
                color = color,
                style = MaterialTheme.typography.subtitle1
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_camera),
                contentDescription = null,
                tint = color
            )
        }
    }
}

@Composable
fun <M, T> RenderImage(
    modifier: Modifier = Modifier,
    index: Int,
    model: M,
    item: T,
    onItemClick: ((Int, T) -> Unit)? = null,
) {
    Surface(modifier = Modifier.background(Color.Blue), elevation = 2.dp) {
        // The caller's modifier is applied to the image, not the Surface, so size and click area
        // belong to the image itself.
        SubcomposeAsyncImage(
            model = model,
            contentDescription = null,
            modifier = modifier.clickable(
                enabled = onItemClick != null,
                onClick = { onItemClick?.invoke(index, item) }
            )
        ) {
            renderImageSuccessState()
        }
    }
}

/**
 * A spinner while the image loads; every other state, error included, shows the image content.
 */
@Composable
private fun SubcomposeAsyncImageScope.renderImageSuccessState() {
    if (painter.state is AsyncImagePainter.State.Loading) {
        CircularProgressIndicator()
    } else {
        SubcomposeAsyncImageContent()
    }
}

@Composable
fun <T> ImageRow(
    modifier: Modifier = Modifier, items: List<T>, image: @Composable BoxScope.(Int, T) -> Unit
) {
    // An empty list emits no LazyRow at all.
    if (items.isEmpty()) return
    LazyRow(
        modifier = modifier,
    ) {
        itemsIndexed(items) { index, item ->
            Box {
                // The item's Box is the receiver, so the image lambda can use BoxScope alignment.
                // The index is the item's position in items.
                image(this, index, item)
            }
        }
    }
}
