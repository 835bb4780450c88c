/*
 * Shows product search results and passes user actions back to a view model. The fragment builds
 * its view model from its arguments Bundle, which newInstance fills with an initial State. It also
 * turns a result from the category filter screen into a PerformSearchWithFilter event. Composables
 * in this file supply a red search header, an active-filter header, a lazy list of families and
 * variants, a no-results message and loading indicators. Show watches the list's scroll position
 * and asks for more results once the end is reached and the state reports more hits.
 */
package de.daldarel.profiberaterapp.catalog

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.profiberaterapp.catalog.product.ui.Filter
import de.daldarel.profiberaterapp.theme.bold
import androidx.compose.foundation.layout.Column
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.regular
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.isScrolledToEnd

/**
 * Ties the view model's State, Event and Request types together. The base class receives the view
 * model class, the arguments Bundle as Koin parameters, the filter screen's request key to listen
 * for, and a mapper from that screen's result Bundle to an event.
 */
class SearchResultComponentFragment :
    ViewModelFragment<SearchResultComponentViewModel.State, SearchResultComponentViewModel.Event, SearchResultComponentViewModel.Request>(
        SearchResultComponentViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        fragmentRequestKeys = {
            listOf(CategoryFilterFragment.REQUEST_KEY)
        },
        onFragmentResultEvent = { _, result ->
            // The filter data is stored under the simple class name of its type
            val simpleName = CategoryFilterViewModel.State.Data::class.java.simpleName
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 on, the typed getParcelable overload is used. The key is "Data", the
                // simple name of the nested class. If nothing is stored under it,
                // ArgumentNullException is thrown and no event with null data is sent.
                result.getParcelable(simpleName, CategoryFilterViewModel.State.Data::class.java)
            } else {
                // Older releases only offer the deprecated untyped overload, so the deprecation
                // warning is suppressed here.
                @Suppress("DEPRECATION")
                result.getParcelable<CategoryFilterViewModel.State.Data>(simpleName)
            } ?: throw ArgumentNullException(simpleName)
            SearchResultComponentViewModel.Event.Ui.PerformSearchWithFilter(
                data
            )
        },
    ) {

    companion object {
        /**
         * Creates the fragment with the given state stored as a Parcelable in its arguments, so
         * parametersOf(arguments) hands it to the view model when the view model is created.
         */
        fun newInstance(
            state: SearchResultComponentViewModel.State
        ): SearchResultComponentFragment {
            val fragment = SearchResultComponentFragment()
            // If the fragment already has arguments they are kept and extended; otherwise a new
            // Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            val parcelable: Parcelable = state
            // Arguments are keyed by the simple class name of the state type
            val simpleName = if (SearchResultComponentViewModel.State::class.java.simpleName == "Parcelable") {
                // The declared type's simple name is "State", so the else branch is taken and the
                // key is "State". Only if that name were "Parcelable" would the runtime class name
                // of the passed state be used, and a warning logged.
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${parcelable.javaClass.simpleName} (${SearchResultComponentViewModel.State::class.java.simpleName})"
                )
                parcelable.javaClass.simpleName
            } else {
                SearchResultComponentViewModel.State::class.java.simpleName
            }
            // Each key may be written once; an existing entry makes check throw
            // IllegalStateException instead of overwriting it.
            check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            arguments.putParcelable(simpleName, parcelable)
            // The Bundle is assigned back even if it already was the fragment's own, which covers
            // the case where a new Bundle was created above.
            fragment.arguments = arguments
            return fragment
        }
    }

    // Adapts the base class's compose slot. SearchResultComponentContent returns a composable
    // lambda, which the trailing parentheses call at once with the current state and event
    // receiver.
    override val compose: @Composable (
        SearchResultComponentViewModel.State,
        (SearchResultComponentViewModel.Event) -> Unit
    ) -> Unit = compose { state, eventReceiver ->
        SearchResultComponentContent(
            state = state,
            onEvent = eventReceiver,
        )()
    }
}

/**
 * Product search header with back navigation, search field and an optional filter button.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchAppBar(
    searchText: SearchText = SearchText(""),
    onBackPressed: () -> Unit = {},
    onSearchClicked: () -> Unit = {},
    onUpdate: (SearchText) -> Unit = {},
    onFilterClicked: (() -> Unit)? = null
) {
    // The fixed 66 dp height and the red background on both Surface and Row keep the whole bar
    // colored, including behind the transparent text field.
    Surface(
        modifier = Modifier.fillMaxWidth()
            .height(height = 66.dp)
            .background(MaterialTheme.colors.fischerRed())
    ) {
        Row(
            modifier = Modifier.background(MaterialTheme.colors.fischerRed()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp)
                    .clip(shape = CircleShape)
                    .clickable(onClick = onBackPressed),
                tint = MaterialTheme.colors.white()
            )
            // One style is shared by the input text and the placeholder, so both are white at 21
            // sp.
            val textStyle = MaterialTheme.typography.subtitle1.copy(
                color = MaterialTheme.colors.white(),
                fontSize = 21.sp
            )
            // remember keeps the same FocusRequester across recompositions, so the LaunchedEffect
            // below targets the requester that is actually attached to the field.
            val focusRequester = remember { FocusRequester() }
            // This can be null when no keyboard controller is provided, so every use goes through
            // a safe call.
            val keyboardController = LocalSoftwareKeyboardController.current
            // Losing focus also hides the software keyboard. The query is pushed through onUpdate
            // on every keystroke; the Search IME action and the search icon hide the keyboard and
            // start the search through onSearchClicked.
            TextField(
                value = searchText.value,
                onValueChange = { onUpdate(SearchText(it)) },
                modifier = Modifier.weight(weight = 1f)
                    .focusRequester(focusRequester = focusRequester)
                    .onFocusChanged { if (!it.isFocused) keyboardController?.hide() },
                textStyle = textStyle,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = MaterialTheme.colors.white(),
                    backgroundColor = Color.Transparent,
                    cursorColor = MaterialTheme.colors.white(),
                    focusedIndicatorColor = MaterialTheme.colors.fischerRed(),
                    unfocusedIndicatorColor = MaterialTheme.colors.fischerRed()
                ),
                placeholder = { SearchAppBarLabel(textStyle = textStyle) },
                leadingIcon = { SearchAppBarSearchIcon(keyboardController = keyboardController, onSearchClicked = onSearchClicked) },
                trailingIcon = {
                    SearchAppBarClearIcon(
                        searchText = searchText.value,
                        onUpdate = onUpdate
                    )
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = { keyboardController?.hide(); onSearchClicked() }
                )
            )

            // Give focus to the searchText input.
            if (searchText.value.isEmpty()) {
                // Keyed on Unit, the effect runs once each time this branch enters composition.
                // Opening with an empty query focuses the field. Typing removes the branch, and
                // clearing the text again makes it re-enter, which requests focus again.
                LaunchedEffect(Unit) { focusRequester.requestFocus() }
            }
            // With the default null no filter icon is drawn, and the field's weight lets it take
            // the freed width.
            if (onFilterClicked != null) {
                // Coil loads the drawable resource id given as model, and the icon is tinted white
                // to match the bar.
                AsyncImage(
                    model = de.pelnora.common.R.drawable.ic_filter,
                    modifier = Modifier.padding(20.dp).clickable(onClick = { onFilterClicked() }),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.white())
                )
            }
        }
    }
}

@Composable
fun NoResults(state: SearchResultComponentViewModel.State.NoResults) {
    // The no-results string is formatted with the query text stored in the state's data.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.product_search_no_results, state.data.searchText.value),
            modifier = Modifier.padding(top = Spacing.XXL),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1.color(
                color = MaterialTheme.colors.black()
            )
        )
    }
}

/**
 * The active filters, one row each that resets it, below a row that resets all of them.
 */
@Composable
fun FilterHeader(
    state: SearchResultComponentViewModel.State,
    onResetFilter: (input: FactFinderNgFacetElementInput) -> Unit,
    onResetAll: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.L, vertical = Spacing.S)) {
        // The reset-all row comes first and is bold, which sets it apart from the single filter
        // rows below.
        Filter(
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.black()).bold(),
            filterTitle = stringResource(R.string.reset_all_filters),
            onClicked = onResetAll
        )
        // One row per active filter, labelled by its name or, if that is null, by its associated
        // field name. A click passes that filter's input to onResetFilter.
        state.data.factFinderNgParams.filters.forEach { filter ->
            Filter(
                modifier = Modifier.fillMaxWidth(),
                filterTitle = filter.name?.value ?: filter.associatedFieldName.value,
                onClicked = { onResetFilter(filter) }
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Show(
    state: SearchResultComponentViewModel.State,
    onResetFilter: (input: FactFinderNgFacetElementInput) -> Unit,
    onResetAll: () -> Unit,
    onFamily: (family: SearchFactFinderNgQuery.Hit) -> Unit,
    onVariant: (variant: SearchFactFinderNgQuery.Hit1) -> Unit,
    onLoadMoreResults: () -> Unit
) {
    // When the SearchText changes, we show a Loading screen or the new results.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        val listState = rememberLazyListState()
        // Items are appended in a fixed order: filter header, families, variants, then the
        // load-more indicator, so the indicator always ends the list.
        LazyColumn(state = listState) {

            // Show the active filters with their reset actions.
            if (state.data.factFinderNgParams.filters.isNotEmpty()) {
                // This item is left out when no filters are active, so the list then starts
                // directly with results.
                item {
                    FilterHeader(
                        state = state,
                        onResetFilter = onResetFilter,
                        onResetAll = onResetAll
                    )
                }
            }
            // Lists items only if list is not empty
            if (state.data.families.isNotEmpty()) {
                item { }
                stickyHeader { }
                val items = state.data.families

                // Render the individual items of the lazyColumn by their index.
                itemsIndexed(items) { index, _ ->
                    FamilyItemContent(items, onFamily)(this, index)
                }
            }
            // Variants follow the families. Either group is skipped when empty, so a search with
            // only variants shows no family items.
            if (state.data.variants.isNotEmpty()) {
                stickyHeader { }
                val items = state.data.variants
                // Render the individual items of the lazyColumn by their index.
                itemsIndexed(items) { index, _ -> VariantItemContent(items, onVariant)(this, index) }
            }
            // If the ViewModel has issued a LoadMore state, we show a LoadingIndicator.
            if (state is SearchResultComponentViewModel.State.LoadMore) item { LoadingIndicator() }
        }
        // Check if the LazyColumn is scrolled to the end
        val isScrolledToEnd by remember { derivedStateOf { listState.isScrolledToEnd(10) } }
        // If scrolled to the end, inform the viewModel to load more results.
        // Only when the list is not empty and more hits are available.
        LaunchedEffect(isScrolledToEnd) {
            // The effect restarts only when isScrolledToEnd changes. derivedStateOf recomputes it
            // from listState but only signals a flip, so onLoadMoreResults fires once per arrival
            // at the end, not on every scroll frame. Hits appended later push the end away, and
            // the flag must turn false and then true again before the effect runs a second time.
            if (isScrolledToEnd
                && (state.data.families + state.data.variants).isNotEmpty()
                && state.data.moreHitsAvailable()
            ) {
                // Both guards must hold: an empty result list or a state without further hits
                // sends no request, even at the end of the list.
                onLoadMoreResults()
            }
        }

        // A loading state for PerformSearch
        if (state is SearchResultComponentViewModel.State.PerformSearch && !state.data.hitsAvailable()) {
            // Drawn after the LazyColumn inside the same Box, so it covers the list while a new
            // search runs and no hits exist yet.
            DefaultLoadingScreen()
        }
    }
}

@Composable
internal fun LoadingIndicator() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // An indeterminate spinner, centred with 24 dp of vertical padding as the last list item.
        CircularProgressIndicator()
    }
}

/**
 * A clickable list row with an image and a label, followed by a divider.
 */
@Composable
internal fun ListItemLayout(
    imageProvider: () -> Any?,
    labelProvider: () -> String,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the whole row, padding included, is the touch target.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(Spacing.M),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Render an image to the left of the item, if available.
        AsyncImage(
            model = imageProvider(),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        // The image is fixed at 48 dp and the label's weight takes the remaining width, so long
        // labels wrap instead of pushing the image aside.
        Spacer(modifier = Modifier.width(Spacing.M))
        // Render the fields texts to the right of the image..
        Text(
            text = labelProvider(),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.h4.regular()
        )
    }
    // The divider is emitted after the Row rather than inside it, so it spans the parent's width
    // and is not part of the clickable area.
    Divider()
}

@Composable
internal fun Title(text: String = "Filter", horizontalPadding: Dp = 64.dp) {
    // With the defaults, "Filter" is shown in red h3 text on white, inset 64 dp on both sides.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.white())
            .padding(horizontal = horizontalPadding, vertical = Spacing.M),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.h3.regular().color(MaterialTheme.colors.fischerRed()),
            textAlign = TextAlign.Start,
        )
    }
}
