/*
 * Draws a header image that stays fixed behind a scrolling list, and a card that sits across a
 * colour edge. HeaderOverscrollLayout puts the background box under a LazyColumn, which shows the
 * foreground box, then listHeader, then one SwipeMenu row per element of contentListItems.
 * Scrolling moves all of these over the still image. Each row's swipe buttons come from
 * actionButtons(item), and a tapped button's value goes to onAction.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.util.compose.SwipeMenu
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

@Composable
fun <I, E> HeaderOverscrollLayout(
    headerBackground: @Composable BoxScope.() -> Unit,
    headerForeground: @Composable BoxScope.() -> Unit,
    listHeader: @Composable LazyItemScope.() -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    actionButtons: @Composable (I) -> List<SwipeMenuActionButton<E>> = { emptyList() },
    onAction: (E) -> Unit = {},
    contentListItems : List<I>,
    contentItem: @Composable LazyItemScope.(I) -> Unit
) {

    // This is width over height. At 360dp width the image is 202.5dp tall, while the foreground
    // item at ratio 2 is 180dp, so listHeader starts 22.5dp above the image's bottom edge before
    // scrolling.
    val imageHeightRatio: Float = 16 / 9f
    val headerContentHeightRatio: Float = 2f

    // The background box is declared first so the LazyColumn draws over it, and being outside the
    // list it never scrolls.
    Box {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(imageHeightRatio)
                .align(Alignment.TopCenter),
            content = headerBackground
        )

        LazyColumn(
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            item {
                // The height follows the list width through the ratio, and this box leaves room
                // for the background to show above the list content.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(headerContentHeightRatio), content = headerForeground)
            }

            item(content = listHeader)
            items(contentListItems) { item ->
                SwipeMenu(
                    Modifier.fillMaxWidth(),
                    endToStartActionButtons = actionButtons(item),
                    onItemActionClick = onAction
                ) {
                    contentItem(item)
                }
            }
        }
    }
}

@Composable
fun DefaultCard(surfaceContent: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxWidth()) {
        // The two equal-weight halves give the card a backdrop that is see-through above and
        // page-coloured below.
        Column(Modifier.fillMaxSize()) {
            Box(
                Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .background(Color.Transparent)
            ) { Spacer(Modifier.fillMaxSize()) }
            Box(
                Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .background(MaterialTheme.colors.defaultBackground())
            ) { Spacer(Modifier.fillMaxSize()) }
        }
        Box {
            // The vertical padding lets a strip of each half show above and below the surface,
            // which is drawn last and sits on top.
            Surface(
                modifier = Modifier.padding(vertical = Spacing.L),
                elevation = 8.dp,
                color = MaterialTheme.colors.fischerGrey2()
            ) {
                surfaceContent()
            }
        }
    }
}
