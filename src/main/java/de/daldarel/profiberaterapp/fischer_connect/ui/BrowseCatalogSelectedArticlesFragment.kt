/*
 * Shows the article lists attached to a set of protocols and returns the product variant the user
 * taps to the calling activity. The fragment gets its protocols through newInstance, which puts
 * them in the arguments bundle; the view model receives that bundle through
 * parametersOf(arguments) and produces the state drawn here. ProductsList groups the protocols by
 * kind and turns their article numbers into variants found in the state's variant list. Each row
 * is drawn by ProductVariant, which sets the activity result and finishes the activity on click.
 * Both composables need to run inside a FragmentActivity.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.pelnora.common.util.extensions.addExtras
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel.State
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog

import org.koin.core.parameter.parametersOf
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.theme.*

class BrowseCatalogSelectedArticlesFragment : ViewModelFragment<
    State,
    Event,
    Request,
    >(
    BrowseCatalogSelectedArticlesFragmentViewModel::class,
    viewModelParameters = {
        parametersOf(arguments)
    }
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    companion object {
        /**
         * Copies the protocols into an ArrayList, since putParcelableArrayList takes only that
         * type, and stores them in the new fragment's arguments, where the view model reads them.
         */
        fun newInstance(
            protocols: List<CdProtocolNavigationProtocol>
        ): BrowseCatalogSelectedArticlesFragment {
            return BrowseCatalogSelectedArticlesFragment().addToArguments {
                // Stored under the list's type name as the arguments key
                val list = ArrayList(protocols)
                // Logs the key used for the list, to help match it with the side that reads the
                // bundle.
                DebugLog.d("BundleExtension", "simpleName: ArrayList<CdProtocolNavigationProtocol>")
                putParcelableArrayList("ArrayList<CdProtocolNavigationProtocol>", list)
            }
        }
    }

    // Draws every state through screenContent, passing the current state and the event callback.
    override val compose = compose { state, onEvent ->
        ComposableSingletonsBrowseCatalogSelectedArticlesFragmentKt.screenContent(state, onEvent)
    }
}

/**
 * Draws a top bar and then, for each protocol kind, a red header, one row per matching variant and
 * a gap, all in one lazy list.
 */
@Composable
fun ProductsList(
    state: BrowseCatalogSelectedArticlesFragmentViewModel.State,
) {
    // The cast throws ClassCastException unless the composable is hosted in a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity

    AppTheme {
        Column(
            modifier =
            Modifier.background(color = MaterialTheme.colors.fischerGrey2()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { activity.finish() }) {
                        Icon(Icons.Filled.ArrowBack, null)
                    }
                },
                backgroundColor = MaterialTheme.colors.textWhite(),
            )

            LazyColumn(
                contentPadding = PaddingValues(vertical = 24.dp),
            ) {
                val productVariants = state.data.productVariants
                // groupBy is used only to get each kind once, in order of first appearance, and
                // the grouped values are ignored. For example, protocols of kinds A, B, A give an
                // A section with the variants of the first and third protocols, followed by a B
                // section.
                state.data.protocols
                    .groupBy { it.kind }
                    .forEach { (kind, _) ->

                        val items = state.data.protocols
                            .filter { it.kind == kind }
                            .flatMap { protocol ->
                                protocol.articleNumbers
                                    .toProductVariants(productVariants)
                            }
                        // A kind whose article numbers match no variant gets no header and no
                        // spacer at all.
                        if (items.isNotEmpty()) {
                            item {
                                Text(
                                    text = kind.name,
                                    modifier = Modifier
                                        .background(color = colorResource(id = R.color.colorFischerRed))
                                        .padding(horizontal = 16.dp, vertical = 4.dp),
                                    style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.textWhite()),
                                )
                                Divider()
                            }
                            // Rows are addressed by index into the flattened list, and each row is
                            // followed by a divider.
                            items(items.size) { index ->
                                ProductVariant(
                                    modifier = Modifier
                                        .background(color = MaterialTheme.colors.white()),
                                    productVariant = items[index],
                                )
                                Divider()
                            }
                            item {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    }
            }
        }
    }
}

/**
 * Maps article numbers to the first variant whose id equals the number's value as a string; for
 * example, a value of 123 matches id "123". Numbers without a match are dropped, repeated numbers
 * give repeated rows, and a null list gives an empty list.
 */
private fun List<ArticleNumber>?.toProductVariants(productVariants: List<ProductVariant>) =
    this?.mapNotNull { articleNumber ->
        productVariants.firstOrNull { productVariant ->
            productVariant.id == articleNumber.value.toString()
        }
    } ?: emptyList<ProductVariant>()

@Composable
fun ProductVariant(
    modifier: Modifier = Modifier,
    productVariant: ProductVariant,
) {
    // The row needs the activity to set its result and close it, so it also requires a
    // FragmentActivity host.
    val activity = LocalContext.current as FragmentActivity
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable {
                // Return the selected variant to the calling activity
                activity.setResult(
                    android.app.Activity.RESULT_OK,
                    Intent().addExtras(productVariant)
                )
                // finish comes after setResult so that the caller receives RESULT_OK with the
                // variant extras.
                activity.finish()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Without a thumbnail URL no image is drawn, and the text column starts at the row's left
        // edge.
        val productImage = productVariant.thumbnail?.url
        if (productImage != null) {
            val data = Uri.parse(productImage)
            data.let { uri ->
                val ctx: Context = LocalContext.current.applicationContext
                // Keeps loaded images in the memory and disk caches and shows the error drawable
                // if loading fails.
                val request =
                    ImageRequest.Builder(ctx)
                        .data(uri)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .error(de.pelnora.common.R.drawable.image_error)
                        .build()

                val context = LocalContext.current
                // Uses the shared Coil image loader of the application context, not one bound to
                // this screen.
                Image(
                    painter = rememberAsyncImagePainter(
                        request,
                        imageLoader = Coil.imageLoader(context.applicationContext),
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(104.dp)
                        .padding(4.dp),
                )
            }
        }
        // The weight gives the text all the width left between the image and the arrow, which
        // keeps the arrow at the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = productVariant.name,
                style = MaterialTheme.typography.h5.color(MaterialTheme.colors.colorTextNormal()),
            )
            // Shows the variant id through a formatted string resource.
            Text(
                text = stringResource(id = R.string.product_art_no, productVariant.id),
                style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.colorTextNormal()),
            )
            val marketingClaim = productVariant.marketingClaim
            // The claim line appears only when the variant has one.
            if (marketingClaim != null) {
                Text(
                    text = marketingClaim,
                    style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.fischerRed()),
                )
            }
        }
        // The tinted arrow is centred vertically, whatever the height of the text column.
        Image(
            painter = painterResource(id = de.pelnora.common.R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(colorResource(id = de.pelnora.common.R.color.colorNavigationArrows))
        )
    }
}

@Preview
@Composable
internal fun Preview() {
    ProductsList(
        state = BrowseCatalogSelectedArticlesFragmentViewModel.State.Show(
            data = BrowseCatalogSelectedArticlesFragmentViewModel.State.Data(
                productVariants = listOf(),
                protocols = listOf(),
            )
        )
    )
}
