/*
 * Shows a two-screen picker for a firestop product: a grid of available products and a list of one
 * product's variants, both on an animated navigation host driven by the view model state. A tap on
 * a product or a variant emits Event.Ui.OnProduct. After each state change, the when block either
 * moves the host to the screen named after the state class or draws a loading or error screen.
 * When the state reaches FirestopProductSelected, the fragment publishes the product as a fragment
 * result and then emits Close.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.pelnora.common.util.extensions.withArguments
import de.pelnora.common.util.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.State.Data
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.State.SelectFirestopArticle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.daldarel.profiberaterapp.util.compose.Route
import de.daldarel.profiberaterapp.util.compose.composable
import de.daldarel.profiberaterapp.util.compose.navigate
import de.pelnora.common.feedbacksystem.android.FragmentRequestKey
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white

/**
 * Renders the [de.daldarel.profiberaterapp.fischer_connect.documentation.ui.SelectFirestopProduct] and
 * [de.daldarel.profiberaterapp.fischer_connect.documentation.ui.SelectFirestopProductVariant] screens with navigation between them on a [AnimatedNavHost].
 */
class SelectFirestopProductFragment :
    ViewModelFragment<State, Event, Request>(
        SelectFirestopProductViewModel::class,
        { parametersOf(arguments) },
    ) {

    // Holds the result key shared with listeners and the factory that packs the starting Data into
    // the fragment arguments.
    companion object {

        /**
         * Callers must register their result listener under this key's value to receive the
         * product posted in the FirestopProductSelected branch.
         */
        val firestopProductSelected =
            FragmentRequestKey("FirestopProductSelected")

        /**
         * The Data placed in the arguments reaches the view model through the
         * parametersOf(arguments) lambda passed to the base class.
         */
        fun newInstance(
            data: Data,
        ) = SelectFirestopProductFragment().withArguments(data)
    }

    // Runs again on every new state, so the navigation host and the when block below are
    // re-evaluated each time the view model emits.
    override val compose: @Composable (state: State, emitEvent: (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            // Remembered so that recompositions caused by new states keep the same controller and
            // back stack.
            val navController = rememberAnimatedNavController()

            // Routes are the simple class names of the state types, the same strings the
            // composable destinations register below.
            val selectFirestopProductRoute = State.SelectFirestopProduct::class.java.simpleName
            AnimatedNavHost(
                navController = navController,
                startDestination = selectFirestopProductRoute,
            ) {
                // Reads products from state.data rather than from a specific subtype, so this
                // screen can draw under any state that carries data.
                composable(Route(State.SelectFirestopProduct::class.java.simpleName)) {
                    SelectFirestopProduct(
                        products = state.data.products,
                        onProduct = { firestopProduct ->
                            onEvent(Event.Ui.OnProduct(firestopProduct))
                        }
                    )
                }
                // This route is registered for every state, but the guard below draws the variant
                // list only while the current state is SelectFirestopArticle; under any other
                // state it stays empty.
                composable(Route(SelectFirestopArticle::class.java.simpleName)) {
                    if (state is SelectFirestopArticle) {
                        // The chosen variant is sent as a copy of the product whose variants list
                        // holds only that variant; for a product with three variants, tapping the
                        // second one emits a product whose variants list is just that second
                        // variant.
                        SelectFirestopProductVariant(
                            product = state.product,
                            onVariant = { product, variant ->
                                onEvent(
                                    Event.Ui.OnProduct(
                                        product = product.copy(variants = listOf(variant)),
                                    )
                                )
                            },
                        )
                    }
                }
            }
            // Screen states are turned into navigation calls, while Load and ShowRequestError are
            // drawn inside the same theme after the host instead of becoming destinations.
            when (state) {
                is State.SelectFirestopProduct -> navController.navigate(state::class)
                is SelectFirestopArticle -> navController.navigate(state::class)
                is State.Load -> DefaultLoadingScreen()
                is State.ShowRequestError -> RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
                is State.FirestopProductSelected -> {
                    // The result is set before Close is emitted, so it is already posted when the
                    // view model handles the close.
                    setFragmentResult(firestopProductSelected.value, bundleOf(state.product))
                    // Send event to close dialog after emitting result
                    onEvent(Event.Ui.Close)
                }
                is State.Close -> {}
                else -> {}
            }
        }
    }
}

/**
 * Draws a two-column grid headed by a full-width switch that decides whether Fischer products or
 * third-party products are listed.
 */
@Composable
fun SelectFirestopProduct(
    products: List<AvailableProduct>,
    onProduct: (AvailableProduct) -> Unit
) {
    // Starts false, so Fischer products are shown first; the switch row receives this state object
    // so it can flip it.
    val useThirdPartyProducts = remember { mutableStateOf(false) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .background(MaterialTheme.colors.fischerGrey2()),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // maxLineSpan makes the header take both columns, so products start on the second row.
        item(span = { GridItemSpan(maxLineSpan) }) {
            SelectFirestopProductSwitchRow(useThirdPartyProducts)(this)
        }

        // Only one product kind is listed at a time; filterIsInstance drops every entry of the
        // other kind, and an empty result leaves just the header.
        if (useThirdPartyProducts.value) {
            products
                .filterIsInstance<CdFirestopAvailableThirdPartyProduct>()
                .forEach { product ->
                    item {
                        SelectFirestopProductThirdPartyItem(onProduct, product)(this)
                    }
                }
        } else {
            products
                .filterIsInstance<CdFirestopAvailableProduct>()
                .forEach { product ->
                    if (product.variants.size == 1) {
                        item {
                            FirestopProductCell(product, onProduct)(this)
                        }
                    } else {
                        item {
                            FirestopProductCellFallback(product, onProduct)(this)
                        }
                    }
                }
        }
    }
}

/**
 * A 160 by 122 dp card showing name and manufacturer, with the product id pushed to the bottom by
 * the weighted spacer; a null id leaves that space blank.
 */
@Composable
fun ThirdPartyProduct(
    onClick: () -> Unit,
    productName: String,
    manufacturer: String,
    productId: String?
) {
    // Because clickable comes after padding, only the area inside the 12 dp padding reacts to
    // taps.
    Column(
        Modifier
            .width(160.dp)
            .height(122.dp)
            .background(MaterialTheme.colors.white())
            .padding(12.dp)
            .clickable { onClick() }
    ) {
        Text(
            text = productName,
            style = MaterialTheme.typography.h6.color(MaterialTheme.colors.colorTextNormal())
        )
        Text(
            text = manufacturer,
            style = MaterialTheme.typography.body1.color(MaterialTheme.colors.colorTextNormal())
        )

        Spacer(
            modifier = Modifier
                .weight(1f)
        )

        if (productId != null) {
            Text(
                text = productId,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * A 160 by 246 dp card. The image and the text column both have weight 1f, so they split evenly
 * the height left after the divider. Inside the text column, a weighted spacer pushes the footer
 * to the bottom.
 */
@Composable
fun ProductLayout(
    onClick: () -> Unit,
    pictureUrl: String?,
    productName: String,
    footer: @Composable () -> Unit
) {
    Column(
        Modifier
            .width(160.dp)
            .height(246.dp)
            .background(MaterialTheme.colors.white())
            .padding(12.dp)
            .clickable { onClick() }
    ) {
        // A null contentDescription keeps the image out of accessibility announcements.
        AsyncImage(
            model = pictureUrl,
            modifier = Modifier
                .weight(1f),
            contentDescription = null,
        )

        Divider()

        Column(
            Modifier
                .weight(1f)
        ) {
            Text(
                text = productName,
                style = MaterialTheme.typography.h6.color(MaterialTheme.colors.black())
            )

            Spacer(Modifier.weight(1f))

            footer()
        }

    }
}

/**
 * Lists a header built from all variants, then one row per variant, inside a vertically scrolling
 * column.
 */
@Composable
fun SelectFirestopProductVariant(
    product: CdFirestopAvailableProduct,
    onVariant: (CdFirestopAvailableProduct, CdFirestopFischerProductVariant) -> Unit,
) {
    val variants = product.variants
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            FirestopVariantHeader(variants)(this)
        }

        // Items are created by index, and each row gets the whole variants list and the product
        // along with the index, rather than a single variant.
        items(variants.size) { index ->
            SelectFirestopProductVariantItem(variants, onVariant, product)(this, index)
        }
    }
}

@Composable
fun SelectManufacturer(

) {

}

@Composable
fun SelectThirdPartyProduct(

) {

}
