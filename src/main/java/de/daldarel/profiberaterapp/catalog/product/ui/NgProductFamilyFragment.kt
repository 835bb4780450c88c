/*
 * Renders a product-family screen whose layout is picked entirely from the current view-model
 * State, and turns user and lifecycle actions back into Events. The fragment sends back presses,
 * back-stack returns, orientation changes and category-filter results to the view model as Events,
 * and passes its arguments to it as Koin parameters. Portrait states build one scrolling list with
 * gallery, titles, display items, filters, variants and a pager row. Landscape states show
 * detailed variants in two coupled lists. Error, filter and placeholder states reuse these
 * screens. The AttributeValue extensions at the end reduce attribute value lists to their first
 * entry as a string, text or icon.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.CategoryFilterFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Request
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.YoutubeActivity
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.daldarel.profiberaterapp.util.compose.gallery.VideoId
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.feedbacksystem.android.ViewModelFragment.ScreenOrientation
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import de.daldarel.graphql.domain.AttributeValue
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery.Attribute
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery.Product
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.DisplayItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenVertical
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreenIfNecessary
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerGrey4
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.theme.transparentDark
import de.daldarel.profiberaterapp.util.compose.MeasureMaxWidthOfStrings
import de.daldarel.profiberaterapp.util.compose.OnEndOfList
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen as RequestErrorView
import de.daldarel.profiberaterapp.util.compose.ScrollToEndIfNecessary
import de.daldarel.profiberaterapp.util.compose.isScrolledToIndexOrMoreOver
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import de.pelnora.common.feedbacksystem.android.ScreenProperties as ScreenPropertiesComposable
import de.pelnora.common.navigation.ScreenPropertiesImpl

/**
 * Each constructor argument maps a fragment callback to an Event. A result under
 * CategoryFilterFragment.REQUEST_KEY becomes OnFilterResult, and a return from the back stack
 * carries the current screen orientation.
 */
class NgProductFamilyFragment : ViewModelFragment<State, Event, Request>(
    viewModelType = NgProductFamilyViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    backPressedEvent = Event.Ui.BackPressed,
    returnedFromBackstackEvent = { _, screenOrientation -> Event.Ui.ReturnedFromBackStack(screenOrientation) },
    onScreenOrientationChangeEvent = { Event.Ui.ScreenOrientationChanged(it) },
    fragmentRequestKeys = { listOf(CategoryFilterFragment.REQUEST_KEY) },
    onFragmentResultEvent = { _, result -> Event.Ui.OnFilterResult(CategoryFilterFragment.getResult(bundle = result)) }
) {

    // Every state is drawn inside AppTheme, so all composables below read their colours and
    // typography from it.
    override val compose: @Composable (State, (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    // Picks the screen for the given state. Because the when is used as an expression through
    // exhaustive(), every State subtype needs a branch, so adding a state means adding it to one
    // of these groups.
    @Composable
    fun ComposeLayout(state: State, onEvent: (Event) -> Unit) {
        // The context is read here during composition, because the media-gallery callback runs
        // later on a click, when LocalContext can no longer be read.
        val context = LocalContext.current
        when (state) {
            // Portrait specific
            is State.Init,
            is State.LoadFirstVariantPage,
            is State.LoadNextVariantPage,
            is State.OpenProductDescription,
            is State.OpenApplicationAndPermission,
            is State.OpenAssemblyInstructions,
            is State.OpenTechnicalData,
            is State.OpenDocuments,
            is State.LoadVariant.Portrait,
            is State.OpenVariant.Portrait,
            is State.BackPressed.Portrait,
            is State.ShowPortrait -> {
                ShowPortraitOrientation(
                    state = state,
                    onEvent = onEvent,
                    openMediaGallery = { media, index ->
                        MediaGalleryActivity.start(context, media.toTypedArray(), index)
                    },
                    startYouTube = remember(this) {
                        { videoId: VideoId ->
                            activity?.let {
                                it.startActivityFromFragment(
                                    this,
                                    YoutubeActivity.newIntent(it, videoId.value),
                                    -1
                                )
                            }
                        }
                    }
                )
            }
            // Landscape specific
            is State.LoadNextDetailedVariantPage,
            is State.ShowDetailedVariant,
            is State.LoadVariant.Landscape,
            is State.BackPressed.Landscape,
            is State.ShowLandscape -> {
                // Landscape states all share one composable, which decides between a loading
                // screen and the detailed lists from the state and its data.
                ShowLandscapeOrientation(state = state, onEvent = onEvent)
            }
            // General states
            is State.ShowRequestError -> {
                // Applies the state's bar visibility before showing the error view, so the app
                // bars match the error screen.
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    screenProperties = state.data.screenProperties,
                    requestError = state.requestError
                )
            }
            is State.OpenFilter -> {
                // While the filter is open, the normal screen for the stored orientation keeps
                // being drawn by recursing with a Show state built from the same data.
                when (state.data.screenOrientation) {
                    ScreenOrientation.Portrait -> ComposeLayout(
                        state = State.ShowPortrait(state.data),
                        onEvent = onEvent
                    )
                    ScreenOrientation.Landscape -> ComposeLayout(
                        state = State.ShowLandscape(state.data),
                        onEvent = onEvent
                    )
                }
            }
            is State.OpenVariant.Landscape -> NoScreenProperties()
        }.exhaustive()
    }

    companion object {
        /**
         * Stores the Init state in the arguments, which viewModelParameters later passes to the
         * view model. P is inferred as State.Init, so the key is "Init". The cast cannot fail
         * because putParcelableExtra returns this.
         */
        fun newInstance(state: State.Init): NgProductFamilyFragment = NgProductFamilyFragment()
            .putParcelableExtra(state) as NgProductFamilyFragment

        // Stores each parcelable in the fragment arguments under its class simple name
        private inline fun <reified P : Parcelable> Fragment.putParcelableExtra(vararg parcelables: P): Fragment {
            // Adds to any arguments already set instead of replacing them.
            val arguments = arguments ?: Bundle()
            for (parcelable in parcelables) {
                // When the vararg mixes types, P is inferred as Parcelable itself, so the runtime
                // class name is used as the key instead and a warning is logged.
                val simpleName = if (P::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    P::class.java.simpleName
                }
                // Throws IllegalStateException when two parcelables resolve to the same key, for
                // example two of the same class or a second call with the same type.
                check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            // Written back explicitly because a new Bundle is created when the fragment had no
            // arguments yet.
            this.arguments = arguments
            return this
        }
    }
}

/**
 * List index threshold: once the portrait list is scrolled to this index or beyond, the
 * rotate-device hint may appear.
 */
const val FIRST_ITEMS_INDEX = 9

internal val columnWidth: Dp = 150.dp

/**
 * Hides the top bar, bottom bar and hamburger menu, and fills the screen with the plain
 * background, leaving it blank.
 */
@Composable
fun NoScreenProperties() {
    ScreenPropertiesComposable(
        showTopBar = false,
        showBottomBar = false,
        showHamburgerMenu = false
    )
    Box(
        modifier = Modifier
            .background(color = MaterialTheme.colors.defaultBackground())
            .fillMaxSize()
    )
}

@Composable
fun RequestErrorScreen(
    modifier: Modifier,
    screenProperties: NgProductFamilyViewModel.State.Data.ScreenProperties,
    requestError: RequestErrorContent
) {
    ScreenPropertiesComposable(screenProperties.asScreenPropertiesImpl())
    RequestErrorView(modifier, requestError)
}

/**
 * Builds the portrait list from state.data. Gallery and titles come first, then display items, the
 * variants subtitle, active filters, variant rows and finally a pager item. A dismissible rotate
 * hint is overlaid at the bottom.
 */
@Composable
fun ShowPortraitOrientation(
    state: NgProductFamilyViewModel.State,
    onEvent: (NgProductFamilyViewModel.Event) -> Unit,
    openMediaGallery: (List<Media>, Index) -> Unit,
    startYouTube: (videoId: VideoId) -> Unit
) {
    val lazyListState: LazyListState = rememberLazyListState()
    val itemBackground: Color = MaterialTheme.colors.fischerGrey4()

    // derivedStateOf makes this recompose only when the boolean flips, not on every scroll pixel.
    val isScrolledDown: Boolean by remember {
        derivedStateOf {
            lazyListState.isScrolledToIndexOrMoreOver(FIRST_ITEMS_INDEX)
        }
    }
    // Held with remember, so a dismissal survives recompositions but is reset when this composable
    // leaves composition, for example after a switch to landscape and back.
    var configurationHintClicked: Boolean by remember { mutableStateOf(false) }
    val showConfigurationHint: Boolean = isScrolledDown && configurationHintClicked.not()

    // One height state shared between the variant rows and the pager item, starting at 70 dp.
    val variantItemHeight: MutableState<Dp> = remember { mutableStateOf(70.dp) }

    // The callback given to OnEndOfList requests the next variant page from the view model.
    lazyListState.OnEndOfList {
        onEvent(NgProductFamilyViewModel.Event.Ui.Portrait.NextVariantPage)
    }
    // Only the LoadNextVariantPage state asks for the list to be scrolled to its end.
    lazyListState.ScrollToEndIfNecessary(
        isNecessary = state is NgProductFamilyViewModel.State.LoadNextVariantPage
    )
    ScreenPropertiesComposable(state.data.screenProperties.asScreenPropertiesImpl())
    // A family without a name shows an empty title rather than no title call.
    AppBarTitle(state.data.family.name ?: "")
    // BottomStart alignment places the hint overlay at the bottom edge, over the list.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
            contentPadding = PaddingValues(bottom = 72.dp),
        ) {
            val standardModifier = Modifier.padding(start = Spacing.L)
            val doubleIndentedModifier = Modifier.padding(
                start = Spacing.XXL,
            )
            val endPaddingModifier = Modifier.padding(end = Spacing.L)
            // Computed once and passed to every display item row; it is -1 when displayList is
            // empty.
            val indexOflastElement: Int = state.data.displayList.lastIndex

            // The single items get fixed keys. The itemsIndexed blocks have no keys, so their rows
            // are identified by position.
            item("Gallery") {
                PortraitMediaGalleryItem(state, startYouTube, openMediaGallery)
            }
            item("Titles") {
                PortraitTitlesItem(state, doubleIndentedModifier)
            }
            // Each row receives the whole list plus its index instead of just its element, so it
            // can look at its position and neighbours.
            itemsIndexed(state.data.displayList) { index, _ ->
                ShowPortraitOrientationDisplayItemContent(
                    items = state.data.displayList,
                    index = index,
                    startPaddingSmallModifier = standardModifier,
                    colorDivider = itemBackground,
                    onEvent = onEvent,
                    endPaddingModifier = endPaddingModifier,
                    lastDisplayListIndex = indexOflastElement
                )
            }
            item("SubTitle") {
                PortraitVariantsTitleItem(
                    startPaddingLargeModifier = doubleIndentedModifier,
                    endPaddingModifier = endPaddingModifier,
                    state = state,
                    onEvent = onEvent
                )
            }
            itemsIndexed(state.data.filterTitles) { index, _ ->
                ShowPortraitOrientationFilterItemContent(
                    items = state.data.filterTitles,
                    index = index,
                    state = state,
                    startPaddingLargeModifier = doubleIndentedModifier,
                    endPaddingModifier = endPaddingModifier,
                    onEvent = onEvent
                )
            }
            // Variant rows write to and read the shared variantItemHeight state.
            itemsIndexed(state.data.variants.items) { index, _ ->
                VariantListItemContent(state.data.variants.items, index, standardModifier, variantItemHeight, onEvent, itemBackground)
            }
            item("Pager") {
                PortraitLoadingItem(variantItemHeight, state)
            }
        }
        // The hint appears once the list is scrolled past FIRST_ITEMS_INDEX and disappears for
        // good after its first click, because nothing sets the flag back to false here.
        if (showConfigurationHint) {
            AnimateScreenVertical {
                ConfigurationHint {
                    configurationHintClicked = true
                }
            }
        }
    }
}

/**
 * A filter chip showing the title followed by a close icon, with the whole row acting as one click
 * target.
 */
@Composable
fun Filter(
    modifier: Modifier,
    style: TextStyle = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()),
    filterTitle: String,
    onClicked: () -> Unit
) {
    Row(
        modifier = modifier.clickable(onClick = onClicked),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = filterTitle,
            style = style.excactVerticalCentered(),
        )
        Icon(
            painter = painterResource(id = de.pelnora.common.R.drawable.ic_close_x),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .padding(
                    start = Spacing.S
                )
        )
    }
}

@Composable
fun ConfigurationHint(onClicked: () -> Unit) {
    // Modifier order matters here. The outer padding is a margin outside the rounded background,
    // the second padding sits inside it, and clickable comes after both, so the click area is only
    // the content inside the inner padding.
    Row(
        modifier = Modifier
            .padding(Spacing.S)
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colors.transparentDark(),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = Spacing.L, vertical = Spacing.S)
            .clickable(onClick = onClicked),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = de.pelnora.common.R.drawable.ic_rotate_screen),
                tint = MaterialTheme.colors.defaultBackground(),
                contentDescription = null,
            )
            Text(
                text = stringResource(id = R.string.rotate_device_message),
                style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.defaultBackground()).excactVerticalCentered(),
                modifier = Modifier.padding(start = Spacing.L)
            )
        }
        Icon(
            painter = painterResource(id = de.pelnora.common.R.drawable.ic_close_x),
            contentDescription = null,
            tint = MaterialTheme.colors.defaultBackground(),
            modifier = Modifier.padding(start = Spacing.L),
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShowLandscapeOrientation(
    state: NgProductFamilyViewModel.State,
    onEvent: (NgProductFamilyViewModel.Event) -> Unit,
) {
    // Shows detailed variants in a vertical list and a horizontal list. Their scroll positions are
    // tracked in shared states, paging follows the vertical list, and overscroll effects are
    // switched off.
    val data = state.data

    ScreenPropertiesComposable(data.screenProperties.asScreenPropertiesImpl())

    // The loading screen appears only while the next detailed page is loading and no detailed
    // variants exist yet. Later pages load with the existing items still visible.
    DefaultLoadingScreenIfNecessary(
        showLoadingScreen = {
            state is NgProductFamilyViewModel.State.LoadNextDetailedVariantPage
                    && data.detailedVariants.items.isEmpty()
        }
    ) {
        // With no detailed variants and no load running, nothing is drawn inside the loading
        // wrapper.
        data.detailedVariants.items.takeIf { items -> items.isNotEmpty() }?.let { items ->
            val lazyListState: LazyListState = rememberLazyListState()
            val horizontalLazyListState: LazyListState = rememberLazyListState()
            val currentVariantHeight: MutableState<Dp> = remember { mutableStateOf(70.dp) }
            // Both first-visible trackers start at -1, before any scroll update has been recorded.
            val firstVisibleVerticalItem = remember { mutableStateOf(-1) }
            val firstVisibleHorizontalItem = remember { mutableStateOf(-1) }

            // Reading the scroll offset in composition recomposes on every offset change. Because
            // the LaunchedEffect is keyed on that offset, its block restarts each time.
            val variantScrollOffset: Int = lazyListState.firstVisibleItemScrollOffset

            LaunchedEffect(variantScrollOffset, block = LandscapeColumnScrollUpdate(lazyListState, firstVisibleVerticalItem))
            val detailsScrollOffset: Int = horizontalLazyListState.firstVisibleItemScrollOffset

            // The horizontal list gets the same offset-keyed effect, with its own tracker state.
            LaunchedEffect(detailsScrollOffset, block = LandscapeRowScrollUpdate(horizontalLazyListState, firstVisibleHorizontalItem))

            // The vertical list drives paging. Its end-of-list callback is built by
            // NextVariantPageClick from onEvent.
            lazyListState.OnEndOfList(NextVariantPageClick(onEvent))
            lazyListState.ScrollToEndIfNecessary(
                isNecessary = state is NgProductFamilyViewModel.State.LoadNextDetailedVariantPage
            )

            // Providing null for LocalOverscrollConfiguration switches off overscroll effects in
            // both lists, which is why ExperimentalFoundationApi is opted in.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // LandscapeDialogContent returns a composable lambda, and the trailing () invokes
                // it at once within this scope.
                LandscapeDialogContent(
                    onEvent = onEvent,
                    state = state,
                    data = data,
                    lazyRowListState = horizontalLazyListState,
                    lazyColumnListState = lazyListState,
                    detailedVariantItemHeight = currentVariantHeight
                )()
            }
        }
    }
}

@Composable
internal fun Product.ShowDetailedProduct(
    attributeTitles: List<Triple<String, String, String>>,
    onOpenProductClicked: (clickedItem: Product) -> Unit,
) {
    // Lays out one product's attributes. The outer measurement finds the widest attribute title,
    // taken from the second element of each Triple. The inner one finds the widest value string,
    // and both widths go to the content builder, whose result is called with the inner width.
    val titleStyle = MaterialTheme.typography.h6.color(MaterialTheme.colors.colorTextNormal()).excactVerticalCentered()
    val valueStyle = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.colorTextNormal()).excactVerticalCentered()
    val textVerticalPadding: Dp = 4.dp

    MeasureMaxWidthOfStrings(
        modifier = Modifier.padding(horizontal = Spacing.L, vertical = Spacing.L),
        strings = attributeTitles.map { it.second },
        style = titleStyle,
    ) { maxWidthTitles ->
        MeasureMaxWidthOfStrings(
            strings = attributes.asStringValues(),
            style = valueStyle,
        ) {
            // Attributes whose first value is not text are left out of the value measurement by
            // asStringValues.
            showDetailedProductContent(
                maxTitleWidth = maxWidthTitles,
                product = this@ShowDetailedProduct,
                textVerticalPadding = textVerticalPadding,
                attributeTitleStyle = titleStyle,
                attributeValueStyle = valueStyle,
                onOpenProductClicked = onOpenProductClicked
            )(it)
        }
    }

}

// Alternating row colours
@Composable
internal fun itemBackground(index: Int): Color =
    if (index % 2 == 0) {
        // Index 0 gets grey, index 1 the default background, and so on alternately. A negative odd
        // index gives -1 from %, so it also gets the default background.
        MaterialTheme.colors.fischerGrey2()
    } else {
        MaterialTheme.colors.defaultBackground()
    }

@Composable
fun Titles(family: ProductFamily, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // The full name is shown only when present, but the marketing claim subtitle is always
        // shown.
        family.fullName?.let { fullName ->
            Text(
                text = fullName,
                style = MaterialTheme.typography.h1.excactVerticalCentered()
            )
        }
        SubTitle(family.marketingClaim)
    }
}

@Composable
fun SubTitle(subTitle: String, modifier: Modifier = Modifier) {
    Text(
        text = subTitle,
        modifier = modifier,
        textAlign = TextAlign.Left,
        style = MaterialTheme.typography.h3.color(MaterialTheme.colors.primary)
    )
}

/**
 * Subtitle row that adds a filter button at the end only when hasFacets is true. weight(1f) lets
 * the text take all remaining width.
 */
@Composable
fun SubTitle(
    modifier: Modifier = Modifier,
    subTitle: String,
    hasFacets: Boolean,
    onClickFilterButton: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End
    ) {
        SubTitle(
            subTitle,
            Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        if (hasFacets) {
            // The 12 dp x offset moves the button right, past the row's end padding.
            FilterButton(
                modifier = Modifier.offset(x = 12.dp),
                onClick = onClickFilterButton
            )
        }
    }
}

@Composable
fun FilterButton(
    modifier: Modifier,
    color: Color = MaterialTheme.colors.primary,
    onClick: () -> Unit
) {
    // Clipping to a circle keeps the button's press feedback round.
    IconButton(
        onClick = onClick,
        modifier = modifier.clip(CircleShape)
    ) {
        Icon(
            painter = painterResource(id = de.pelnora.common.R.drawable.ic_filter),
            contentDescription = null,
            tint = color
        )
    }
}

@Composable
fun DisplayItem(displayItem: DisplayItem, modifier: Modifier = Modifier) {
    // A row with the item name on the left and a right arrow icon pushed to the end by the name's
    // weight.
    Row(
        modifier = modifier
            .padding(end = Spacing.L)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End
    ) {
        Text(
            text = displayItem.name,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
        )
        Icon(
            painter = painterResource(id = de.pelnora.common.R.drawable.ic_arrow_right),
            contentDescription = null,
            tint = MaterialTheme.colors.greyDarkness()
        )
    }
}

@Composable
fun VariantItem(variant: SearchFactFinderNgVariants.VariantValuesObject, modifier: Modifier = Modifier) {
    // Shows the variant image at 40 dp and its name. A missing name leaves only the image or its
    // placeholder.
    val imageSize: Dp = 40.dp
    Row(
        modifier = modifier
            .padding(vertical = Spacing.S)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        variant.imageUrl?.let { imageUrl ->
            AsyncImage(
                model = imageUrl.value,
                contentDescription = null,
                modifier = Modifier.size(imageSize)
            )
        } ?: Box(modifier = Modifier.size(imageSize)) // keeps the text aligned without an image
        variant.name?.value?.let { name ->
            Text(
                text = name,
                style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()).excactVerticalCentered()
            )
        }
    }
}

/**
 * Copies the view model's three bar flags into the navigation library's ScreenPropertiesImpl.
 */
private fun NgProductFamilyViewModel.State.Data.ScreenProperties.asScreenPropertiesImpl() =
    ScreenPropertiesImpl(
        showTopBar = showTopBar,
        showBottomBar = showBottomBar,
        showHamburgerMenu = showHamburgerMenu
    )

/**
 * Returns null for every state other than ShowDetailedVariant.
 */
internal fun NgProductFamilyViewModel.State.clickedProduct(): Product? =
    (this as? NgProductFamilyViewModel.State.ShowDetailedVariant)?.item

/**
 * Keeps one string per attribute and drops the rest. For example, first values of Value("M8"),
 * Checked and an empty list give ["M8"].
 */
fun List<Attribute>.asStringValues(): List<String> = mapNotNull { it.valueList.asStrings() }

/**
 * Only the first value of the list counts, and an empty list gives null.
 */
fun List<AttributeValue>.asStrings(): String? = firstOrNull().asStringOrNull()

/**
 * Only a text Value yields a string. Checked and a missing value both give null.
 */
fun AttributeValue?.asStringOrNull(): String? = when (this) {
    is AttributeValue.Value -> value
    null, AttributeValue.Checked -> null
}

/**
 * Unlike asStringOrNull, a missing value still produces content, an empty text, and Checked is
 * drawn as the check icon.
 */
@Composable
fun AttributeValue?.AsComposable(
    onIcon: @Composable (iconId: Int) -> Unit,
    onText: @Composable (text: String) -> Unit,
) {
    when {
        this == null -> onText("")
        this is AttributeValue.Value -> onText(value)
        this == AttributeValue.Checked -> onIcon(R.drawable.ic_check02)
    }
}

@Composable
fun List<AttributeValue>.AsComposable(
    onIcon: @Composable (iconId: Int) -> Unit = {},
    onText: @Composable (text: String) -> Unit,
) {
    // The default onIcon draws nothing, so a Checked first value stays invisible unless the caller
    // passes an icon renderer.
    firstOrNull().AsComposable(onIcon, onText)
}
