/*
 * Shows the third-party products of a site as a two-column grid, or an empty-state screen with an
 * explanatory tooltip when there are none. The fragment's compose property receives view-model
 * state and an event callback, and it renders only the Data state, through Show. Show picks
 * between the grid, whose cells come from the productsGridContent extension, and the Create
 * layout. The grid's cell clicks and the floating button send events back through onEvent.
 * newInstance stores the initial Data state in the fragment's arguments, and the base class passes
 * those arguments to the view model as Koin parameters.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import org.koin.core.parameter.parametersOf
import de.pelnora.common.util.extensions.stringByName
import androidx.compose.ui.platform.LocalContext
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.RichTooltipBox
import androidx.compose.material3.RichTooltipState
import androidx.compose.material3.TooltipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ManufacturerName
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProductName
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog

/**
 * One cell a product; a click opens the product for editing.
 */
internal fun LazyGridScope.productsGridContent(
    data: ThirdPartyProductsViewModel.State.Data,
    onEvent: (ThirdPartyProductsViewModel.Event) -> Unit
) = items(data.products) { item ->
    ThirdPartyProduct(
        onClick = EditClickAction(onEvent, item),
        productName = item.productName.value,
        manufacturer = item.manufacturerName.value,
        productId = item.id.value
    )
}

/**
 * The base class binds this fragment to ThirdPartyProductsViewModel. Its arguments, filled by
 * newInstance, are wrapped with parametersOf so the view model's construction can read the stored
 * Data. Screen properties are delegated to a shared default object.
 */
class ThirdPartyProductsFragment :
    ViewModelFragment<ThirdPartyProductsViewModel.State, ThirdPartyProductsViewModel.Event, ThirdPartyProductsViewModel.Request>(
        ThirdPartyProductsViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    // Renders the Data state. An empty product list switches to the Create layout. Otherwise it
    // shows the grid with a floating button that sends the Ui.Create event.
    @Composable
    fun Show(data: ThirdPartyProductsViewModel.State.Data, onEvent: (ThirdPartyProductsViewModel.Event) -> Unit) {
        // Check if there are any products
        if (data.products.isEmpty()) {
            // Show the create layout if there are no products
            Create()
        } else {

            // Children of a Box draw in declaration order, so the floating button, declared after
            // the grid, is painted over the grid's top-start corner.
            Box(
                modifier = Modifier.background(MaterialTheme.colors.fischerGrey2()),
                contentAlignment = Alignment.TopStart
            ) {
                // Fixed(2) always gives two columns, so the six preview products fill three rows.
                // The 16dp padding and spacing match the cell gaps to the outer margin.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Emits one grid item per product through the extension above. Each click is
                    // wrapped in EditClickAction with that item and onEvent.
                    productsGridContent(data, onEvent)
                }

                // This button, unlike the one in the empty layout, forwards Ui.Create to the view
                // model.
                DefaultFloatingActionButton(
                    modifier = Modifier.padding(16.dp),
                    onClick = { onEvent(ThirdPartyProductsViewModel.Event.Ui.Create) }
                )
            }
        }
    }

    @Composable
    @Preview
    fun ShowPreview() = AppTheme {
        // Preview data with a placeholder site and generated products, rendered with a no-op event
        // handler.
        Show(
            ThirdPartyProductsViewModel.State.Data(
                siteId = SiteId.Undefined,
                products = (0..5).map {
                    CdFirestopThirdPartyProductListItem(
                        ProductId("Id$it"),
                        ProductName("ProductName $it"),
                        ManufacturerName("ManufacturerName $it"),
                    )
                },
            ),
            onEvent = {}
        )
    }

    // Empty-state layout with a title, a message and a button that toggles an info tooltip. It
    // takes no state or callback, so nothing here reaches the view model.
    @Composable
    fun Create() {
        Box(
            modifier = Modifier.background(MaterialTheme.colors.fischerGrey2()),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(all = 36.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.cd_poi_create_third_party_products_title),
                    style = MaterialTheme.typography.h5.color(MaterialTheme.colors.colorTextNormal()).bold()
                )
                // Fixed gap separating the title from the centered message.
                Spacer(modifier = Modifier.height(height = 48.dp))
                Text(
                    text = stringResource(id = R.string.cd_poi_create_third_party_products_no_manufacturer),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2.bold()
                )
                // weight(1f) lets the button box claim the column's leftover height, pushing it
                // below the texts. This only happens when the column gets a bounded height.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // remember keeps one tooltip state across recompositions. Without it, every
                    // recomposition would create a new state and lose the current visibility.
                    val tooltipState = remember { RichTooltipState() }
                    // show and dismiss suspend, so they need a scope. This one is tied to the
                    // composition and is cancelled when the layout leaves it.
                    val scope = rememberCoroutineScope()

                    // The text slot holds the tooltip's bold heading, and the action slot holds
                    // the explanatory body. Both strings are looked up by resource name at runtime
                    // rather than through R ids.
                    RichTooltipBox(
                        text = {
                            Text(
                                text = LocalContext.current.stringByName("cd_poi_create_third_party_products_info_title"),
                                style = MaterialTheme.typography.h6.bold()
                            )
                        },
                        tooltipState = tooltipState,
                        action = {
                            Text(
                                text = LocalContext.current.stringByName("cd_poi_create_third_party_products_info")
                            )
                        },
                        colors = TooltipDefaults.richTooltipColors(
                            containerColor = MaterialTheme.colors.white()
                        )
                    ) {
                        Button(
                            modifier = Modifier,
                            onClick = {
                                scope.launch {
                                    // Toggles the tooltip: a tap while it is visible hides it, and
                                    // any other tap shows it.
                                    if (tooltipState.isVisible) {
                                        tooltipState.dismiss()
                                    } else {
                                        tooltipState.show()
                                    }
                                }
                            }
                        ) {
                            // Button label looked up by name, like the tooltip texts.
                            Text(
                                modifier = Modifier.padding(12.dp),
                                text = LocalContext.current.stringByName("cd_poi_create_third_party_products_what_is")
                            )
                        }
                    }
                }
            }

            DefaultFloatingActionButton(
                modifier = Modifier.padding(16.dp),
                backgroundColor = MaterialTheme.colors.fischerGrey(),
                onClick = {}
            )
        }
    }

    // Preview of the empty state alone, inside the app theme.
    @Composable
    @Preview
    fun CreatePreview() = AppTheme {
        Create()
    }

    // Any state other than Data leaves the themed content empty.
    override val compose: @Composable (ThirdPartyProductsViewModel.State, (ThirdPartyProductsViewModel.Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            if (state is ThirdPartyProductsViewModel.State.Data) {
                Show(state, onEvent)
            }
        }
    }

    companion object {
        /**
         * Builds the fragment and puts the given Data into a new Bundle, set as arguments, before
         * the fragment is returned.
         */
        fun newInstance(data: ThirdPartyProductsViewModel.State.Data) = ThirdPartyProductsFragment().apply {
            val bundle = Bundle()
            // Each parcelable is stored under its class's simple name
            for (parcelable in arrayOf<Parcelable>(data)) {
                // The key is normally the Data class's simple name, "Data". Only if that name were
                // "Parcelable" would the runtime class name of the value be used instead, with a
                // warning logged.
                val simpleName = if (ThirdPartyProductsViewModel.State.Data::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${ThirdPartyProductsViewModel.State.Data::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    ThirdPartyProductsViewModel.State.Data::class.java.simpleName
                }
                // check throws IllegalStateException if two parcelables map to the same key. With
                // a single entry, the bundle is always empty at this point.
                check(!bundle.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                bundle.putParcelable(simpleName, parcelable)
            }
            // The bundle is assigned only after it is filled, so the base class's
            // parametersOf(arguments) sees the stored Data.
            arguments = bundle
        }
    }
}
