/*
 * Draws a product header whose picture shrinks while the name and article-number texts slide up
 * beside it as a horizontal pager scrolls from its first page to its second. A preview wires the
 * header to a tab row and a pager. The header measures and places its three children itself,
 * reading the pager position through a lambda. The preview holds one PagerState that the tabs,
 * their indicator, the header and the pager all share, so tapping a tab or swiping moves all of
 * them together.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Product
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProductPictureUrl
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import kotlinx.coroutines.launch

/**
 * Positions the image, name and article number from one progress value taken from the pager
 * position. The layout is always 1080 px wide. Its height is the image height plus both text
 * heights scaled by (1 - progress), so at progress 1 it shrinks to the image alone. Each text may
 * be at most 680 px wide, the full width minus the unscaled 400 px image, whatever size the image
 * currently has.
 */
@Composable
private fun AnimatedProductHeader(
    product: Product,
    pagerStateProvider: () -> PagerState
) {
    // The clamp keeps progress at 1 on every page past the second and limits an overscroll before
    // the first page to -0.5. Image width is 200 + 200 * (1 - progress): 400 px at 0, 300 at 0.5,
    // 200 at 1 and 500 at -0.5. The pager state is read inside the measure policy, so scrolling
    // re-runs measuring and placing. Each child is found with first on its layoutId, which throws
    // if no child has that id, so the three ids in the content must match the ones looked up.
    Layout(
        content = {
            AsyncImage(
                model = product.productPictureUrl?.value,
                contentDescription = null,
                modifier = Modifier.layoutId("image")
            )
            Text(
                text = product.name.value,
                modifier = Modifier.layoutId("claim"),
                style = MaterialTheme.typography.h4.color(MaterialTheme.colors.colorTextNormal())
            )
            Text(
                text = stringResource(id = R.string.product_art_no, product.articleNumber.value),
                modifier = Modifier.layoutId("articleNo"),
                style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.colorTextNormal())
            )
        },
        modifier = Modifier,
        measurePolicy = { measurables, constraints ->
            val pagerState = pagerStateProvider()
            // 0 on the first page, 1 once scrolled to the next one: the image shrinks and the texts move beside it
            val progress =
                (pagerState.currentPage + pagerState.currentPageOffset).coerceIn(-0.5f..1f)
            val width = 1080
            val imageSize = 400
            val imagePaddingWhenScrolled = 8
            val imageWidth = (imageSize * .5f + imageSize * .5f * (1 - progress)).toInt()
            val imageConstraints = Constraints.fixed(imageWidth, imageWidth)
            val imagePlaceable = measurables
                .first { it.layoutId == "image" }
                .measure(imageConstraints)
            val textConstraints = Constraints(maxWidth = width - imageSize)
            val claimPlaceable = measurables
                .first { it.layoutId == "claim" }
                .measure(textConstraints)
            val articleNumberPlaceable = measurables
                .first { it.layoutId == "articleNo" }
                .measure(textConstraints)
            val layoutHeight =
                (imagePlaceable.height +
                        (claimPlaceable.height * (1 - progress)).toInt() +
                        (articleNumberPlaceable.height * (1 - progress)).toInt())
            layout(width, layoutHeight) {
                // The image x moves from centred plus 8 px towards 0. At progress 0 with a 400 px
                // image it is (1080 - 400) / 2 + 8 = 348. At 0.5 with a 300 px image it is (390 +
                // 8) * 0.5 = 199. At 1 it sits at the left edge.
                imagePlaceable.place(
                    x = (((width - imagePlaceable.width) / 2 + imagePaddingWhenScrolled) * (1f - progress)).toInt(),
                    y = 0
                )
                // The name x runs from centred at progress 0 to the image height at progress 1.
                // The image is measured square, so that height equals its width and the text
                // starts just right of it. Meanwhile y runs from just below the image up to the
                // top.
                claimPlaceable.place(
                    x = ((width - claimPlaceable.width) / 2 - (((width - claimPlaceable.width) / 2) - imagePlaceable.height) * progress).toInt(),
                    y = (imagePlaceable.height * (1f - progress)).toInt()
                )
                // The article number follows the same horizontal path using its own width, and it
                // is always placed one name height below the name.
                articleNumberPlaceable.place(
                    x = ((width - articleNumberPlaceable.width) / 2 - (((width - articleNumberPlaceable.width) / 2) - imagePlaceable.height) * progress).toInt(),
                    y = (imagePlaceable.height * (1f - progress)).toInt() + claimPlaceable.height
                )
            }
        }
    )
}

/**
 * Runs the header against a real tab row and pager over three titled pages, so the animation can
 * be checked by tapping or swiping.
 */
@OptIn(ExperimentalPagerApi::class)
@Preview(showBackground = true)
@Composable
private fun AnimatedProductHeaderPreview() {
    val pages = listOf(
        Page(title = Title("Page 1")),
        Page(title = Title("Page 2")),
        Page(title = Title("Page 3")),
    )
    // This single state is shared by every part below. Its currentPage picks the selected tab, and
    // its scroll position drives both the indicator and the header.
    val pagerState = rememberPagerState()
    Box {
        Column {
            // Tab clicks need this scope because animateScrollToPage is a suspend function.
            val coroutineScope = rememberCoroutineScope()
            // pagerTabIndicatorOffset makes the indicator slide between tab positions along with
            // the pager's scroll offset, rather than jumping only when the page changes.
            ScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.wrapContentHeight(),
                backgroundColor = MaterialTheme.colors.defaultBackground(),
                contentColor = MaterialTheme.colors.defaultBackground(),
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.pagerTabIndicatorOffset(
                            pagerState,
                            tabPositions
                        ),
                        color = MaterialTheme.colors.primary,
                    )
                },
                tabs = {
                    pages
                        .forEachIndexed { index, it ->
                            Tab(
                                selected = pagerState.currentPage == index,
                                onClick = {
                                    coroutineScope.launch {
                                        pagerState.animateScrollToPage(
                                            index
                                        )
                                    }
                                },
                                modifier = Modifier.padding(16.dp)
                            ) {
                                Text(
                                    text = it.title.value,
                                    color = MaterialTheme.colors.colorTextNormal(),
                                    fontWeight = if (pagerState.currentPage == index) {
                                        // Bold marks only the tab of the current page; all others
                                        // stay normal.
                                        FontWeight.Bold
                                    } else {
                                        FontWeight.Normal
                                    },
                                    style = MaterialTheme.typography.subtitle2
                                )
                            }
                        }
                }
            )
            Column {
                // This sample product feeds the header. Its name fills the "claim" text, and its
                // article number is formatted into the product_art_no string.
                val product = Product(
                    articleNumber = ArticleNumber("012345"),
                    name = Name("FAZ II"),
                    productPictureUrl = ProductPictureUrl("https://images.example/v1/media/product/544171/main?v=Android-96"),
                )
                // The state is passed as a lambda, so the header reads it only while measuring.
                AnimatedProductHeader(product = product, pagerStateProvider = { pagerState })
                // Each page is a full-width 500 dp cyan box. Swiping between pages changes the
                // progress the header animates with.
                HorizontalPager(
                    count = pages.size,
                    state = pagerState,
                    userScrollEnabled = true,
                    content = {
                        Box(
                            modifier = Modifier
                                .height(500.dp)
                                .fillMaxWidth()
                                .background(Color.Cyan)
                        )
                    }
                )
            }
        }
    }
}
