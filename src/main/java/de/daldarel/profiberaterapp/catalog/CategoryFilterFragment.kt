/*
 * Shows a catalog filter dialog in Compose and reports the chosen filters back to whoever opened
 * it. newInstance stores the starting state in the fragment arguments, and viewModelParameters
 * hands those arguments to the ViewModel. The compose block maps each ViewModel state to either
 * the filter screen (Show) or an error screen, and turns user actions into ViewModel events. Show
 * lists the active filters, then draws one checkbox or range section for each configured facet
 * that the data contains. The bottom button publishes the current state data as a fragment result
 * under REQUEST_KEY and then sends Dismiss; the opener reads that data back with getResult.
 */
package de.daldarel.profiberaterapp.catalog

import android.os.Bundle
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.fragment.app.setFragmentResult
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.FragmentRequestKey
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.append
import de.pelnora.common.util.getOrNull
import de.pelnora.common.util.parcelableBundleOf
import org.koin.core.parameter.parametersOf
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RangeSlider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.daldarel.graphql.FacetType
import de.daldarel.graphql.usedFacets
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.displayName
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.regular
import de.daldarel.profiberaterapp.theme.white
import de.pelnora.common.R as CommonR
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The ViewModel gets the fragment's own arguments through parametersOf(arguments), so the state
 * that newInstance appends reaches it. Coming back from the back stack sends Refresh, and a
 * rotation sends ScreenOrientationChanged.
 */
class CategoryFilterFragment : ViewModelFragment<CategoryFilterViewModel.State, CategoryFilterViewModel.Event, CategoryFilterViewModel.Request>(
    CategoryFilterViewModel::class,
    viewModelParameters = {
        parametersOf(arguments)
    },
    returnedFromBackstackEvent = { _, _ -> CategoryFilterViewModel.Event.Ui.Refresh },
    onScreenOrientationChangeEvent = { CategoryFilterViewModel.Event.Ui.ScreenOrientationChanged }
) {
    // Loading, dismiss and update states still render Show rather than a separate screen; Show
    // decides from the state type whether to cover its content with the loading indicator.
    override val compose = compose { state, onEvent ->
        AppTheme {
            when (state) {
                is CategoryFilterViewModel.State.LoadInitially,
                is CategoryFilterViewModel.State.Load,
                is CategoryFilterViewModel.State.Dismiss,
                is CategoryFilterViewModel.State.UpdateFacet,
                is CategoryFilterViewModel.State.Show -> Show(
                    state = state,
                    onFacetChange = { facet -> onEvent(CategoryFilterViewModel.Event.Ui.UpdateFacet(facet)) },
                    onShowResults = {
                        // Hand the selected filter data back to the caller, then close the dialog
                        setFragmentResult(REQUEST_KEY.value, parcelableBundleOf(state.data))
                        onEvent(CategoryFilterViewModel.Event.Ui.Dismiss)
                    },
                    onResetFilter = { filter -> onEvent(CategoryFilterViewModel.Event.Ui.ResetFilter(filter)) },
                    onResetAll = { onEvent(CategoryFilterViewModel.Event.Ui.ResetAll) },
                    onDismiss = { onEvent(CategoryFilterViewModel.Event.Ui.Dismiss) }
                )

                is CategoryFilterViewModel.State.ShowRequestError -> RequestErrorScreen(
                    Modifier.padding(Spacing.L),
                    state.requestError
                )
            }

        }
    }

    // The result contract: newInstance writes the input state into the arguments, onShowResults
    // writes State.Data under REQUEST_KEY, and getResult reads it back.
    companion object {
        /**
         * The opener must listen with this same key value, because setFragmentResult in
         * onShowResults publishes under REQUEST_KEY.value.
         */
        val REQUEST_KEY = FragmentRequestKey("CategoryFilterDialogViewModelStateData")
        fun newInstance(
            state: CategoryFilterViewModel.State
        ): CategoryFilterFragment {
            val fragment = CategoryFilterFragment()
            // append adds the state to whatever the arguments already hold, which is where
            // viewModelParameters later reads it.
            fragment.arguments = fragment.arguments.append(state)
            return fragment
        }

        /**
         * Reads the State.Data bundled by parcelableBundleOf in onShowResults; the nullable return
         * type lets callers handle a bundle that has no such entry.
         */
        fun getResult(bundle: Bundle): CategoryFilterViewModel.State.Data? {
            return bundle.getOrNull<CategoryFilterViewModel.State.Data>()
        }
    }
}

/**
 * Lays out a scrolling filter area above a fixed results button and routes every interaction to
 * the callbacks it is given; it holds no state of its own.
 */
@Composable
fun Show(
    state: CategoryFilterViewModel.State,
    onFacetChange: (SearchFactFinderNgQuery.Facet) -> Unit,
    onShowResults: () -> Unit,
    onResetFilter: (FactFinderNgFacetElementInput) -> Unit,
    onResetAll: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Dismiss and Show count as not loading, so only LoadInitially, Load and UpdateFacet make
    // DefaultLoadingScreen show its indicator.
    val isLoading = state is CategoryFilterViewModel.State.LoadInitially ||
        state is CategoryFilterViewModel.State.Load ||
        state is CategoryFilterViewModel.State.UpdateFacet
    DefaultLoadingScreen(isLoading, 0.toDuration(DurationUnit.SECONDS), MaterialTheme.colors.onPrimary) {
        // The outer column is bottom-aligned and the filter column takes weight 1, so the results
        // button always sits at the bottom and only the filter area scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // filterings
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colors.primary)
                    .fillMaxSize()
                    .padding(start = Spacing.L, top = Spacing.L, end = Spacing.L)
                    .verticalScroll(rememberScrollState())
                    .weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Active filters appear first, under the header that FilterHeader draws with
                // onDismiss.
                Filter(
                    modifier = Modifier
                        .animateContentSize(
                            animationSpec = tween(
                                delayMillis = 300,
                                easing = LinearOutSlowInEasing,
                            ),
                        )
                        .padding(bottom = Spacing.M),
                    color = MaterialTheme.colors.white(),
                    filterProvider = FiltersProvider(state),
                    onResetFilter = onResetFilter,
                    onResetAll = onResetAll,
                    titleSlot = { FilterHeader(onDismiss).run { invoke() } },
                )

                // Sections are looked up in the merged facet list, so a facet missing from it
                // shows no section.
                val facets = state.data.mergedFacets()

                // The order of usedFacets sets the order of the sections. Types other than
                // Checkbox and Range render nothing.
                usedFacets.forEach {
                    when (it.value) {
                        FacetType.Checkbox -> {
                            // findByName gives null when no facet has this key, and the let block
                            // then draws nothing.
                            facets.findByName(it.key)?.let {
                                CheckboxComponent(
                                    facetProvider = FacetProvider(it),
                                    onFacetChange = onFacetChange,
                                )
                            }
                        }

                        FacetType.Range -> {
                            facets.findByName(it.key)?.let {
                                RangeComponent(
                                    facetProvider = FacetSupplier(it),
                                    onFacetChange = onFacetChange,
                                )
                            }
                        }

                        else -> Unit
                    }
                    // Runs for every usedFacets entry, even one that drew nothing, so skipped
                    // facets still leave an empty gap.
                    Spacer(modifier = Modifier.height(Spacing.M))
                }
            }
            // show results
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colors.defaultBackground())
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.L, vertical = Spacing.XS),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                // With no filters set the title is always dont_filter, whatever the hit count.
                // With filters set, 0 hits gives no_results, 1 hit fills show_results_format with
                // 1 and the singular product string, and 7 hits fills it with 7 and the plural
                // products string.
                val buttonTitle = state.data.run {
                    val hits = totalHits.value
                    if (factFinderNgParams.filters.isEmpty()) {
                        stringResource(R.string.dont_filter)
                    } else {
                        if (hits == 0) {
                            stringResource(R.string.no_results)
                        } else if (hits == 1) {
                            stringResource(R.string.show_results_format, hits, stringResource(R.string.product))
                        } else {
                            stringResource(R.string.show_results_format, hits, stringResource(R.string.products))
                        }
                    }
                }
                // The button stays clickable when there are zero hits. onShowResults still
                // publishes the data and dismisses.
                DefaultButton(
                    title = buttonTitle,
                    onClick = onShowResults,
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_chevron_right),
                            contentDescription = null,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Draws the caller's title, then one removable row for each active filter. A "reset all" row comes
 * before them only when at least one filter exists.
 */
@Composable
fun Filter(
    modifier: Modifier,
    color: Color,
    filterProvider: () -> List<FactFinderNgFacetElementInput>,
    onResetFilter: (FactFinderNgFacetElementInput) -> Unit,
    onResetAll: () -> Unit,
    titleSlot: @Composable (ColumnScope.() -> Unit),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        titleSlot()
        // With an empty list only the title shows, because the reset-all row is skipped and the
        // loop below has nothing to draw.
        val filtering = filterProvider()
        if (filtering.isNotEmpty()) {
            FilterElement(
                textStyle = MaterialTheme.typography.h6.color(color),
                iconTint = color,
                name = stringResource(R.string.reset_all_filters),
                onRemoveFilter = onResetAll,
            )
        }
        // Each row's callback captures its own filter, so tapping it resets only that filter
        // through onResetFilter.
        for (filter in filterProvider()) {
            FilterElement(
                textStyle = MaterialTheme.typography.subtitle2.color(color),
                iconTint = color,
                name = filter.associatedFieldName.displayName(),
                onRemoveFilter = { onResetFilter(filter) },
            )
        }
    }
}

/**
 * A name followed by a close icon. The whole row is the tap target, so tapping either the text or
 * the icon calls onRemoveFilter.
 */
@Composable
fun FilterElement(
    modifier: Modifier = Modifier,
    textStyle: TextStyle,
    iconTint: Color,
    name: String,
    onRemoveFilter: () -> Unit,
) {
    // The modifier passed in is kept and clickable is chained onto it, so callers can add their
    // own padding or sizing.
    Row(
        modifier = modifier.clickable(onClick = { onRemoveFilter() }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = name,
            style = textStyle,
        )
        Icon(
            painter = painterResource(CommonR.drawable.ic_close_x_small),
            contentDescription = null,
            tint = iconTint,
        )
    }
}

/**
 * Returns the first facet whose fragment name matches exactly. Facets with a null name never
 * match, and with duplicate names the later ones are never found.
 */
fun List<SearchFactFinderNgQuery.Facet>.findByName(name: String): SearchFactFinderNgQuery.Facet? {
    return this.find { it.factFinderNgFacetFragment.name?.value == name }
}

/**
 * Renders each element of a checkbox facet as a row inside a collapsible section. Toggling is
 * handed to ToggleFacetElement, which receives the element, the facet and the change callback.
 */
@Composable
fun CheckboxComponent(
    facetProvider: () -> SearchFactFinderNgQuery.Facet,
    onFacetChange: (SearchFactFinderNgQuery.Facet) -> Unit,
) {
    val facet = facetProvider()
    ExpandableContentWrapper(
        displayName = facet.displayName(),
    ) {
        for (category in facet.factFinderNgFacetFragment.elements) {
            // When selectable is false the click is disabled, so that element cannot be toggled at
            // all.
            Row(
                modifier = Modifier.clickable(
                    enabled = category.selectable.value,
                    onClick = ToggleFacetElement(category, facet, onFacetChange)
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Turning off minimum touch-target enforcement stops Material from padding the
                // checkbox up to its minimum touch size, which keeps the rows compact; the row
                // itself remains the tap target.
                CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                    // CheckboxContent returns a composable, which is called right away inside the
                    // provider so the setting applies to it.
                    CheckboxContent(category)()
                }
                // An element with no text still gets its checkbox, just without a label.
                val text = category.text?.value
                if (text != null) {
                    // The hit count is added only to unselected elements. An unselected element
                    // with 12 hits reads "text (12)", while a selected one shows just the text and
                    // a trailing space.
                    Text(
                        text = text +
                            " " +
                            (if (category.selected.value.not()) "(${category.totalHits.value})" else ""),
                        style = MaterialTheme.typography.subtitle1.color(
                            MaterialTheme.colors.white().copy(
                                alpha = if (category.selectable.value) {
                                    // Selectable elements are drawn at full opacity.
                                    1.0f
                                } else {
                                    // Non-selectable elements are drawn at half opacity to match
                                    // their disabled click.
                                    0.5f
                                }
                            ),
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Shows a two-thumb slider over the facet's absolute bounds, plus the current selection as whole
 * numbers and an optional unit. Only the final slider position is reported upward.
 */
@Composable
fun RangeComponent(
    facetProvider: () -> SearchFactFinderNgQuery.Facet,
    onFacetChange: (SearchFactFinderNgQuery.Facet) -> Unit,
) {
    val facet = facetProvider()
    ExpandableContentWrapper(
        displayName = facet.displayName(),
    ) {
        // Both absolute bounds come only from the first element. Missing elements or a null bound
        // make min or max null.
        val min = facet.factFinderNgFacetFragment.elements.firstOrNull()?.absoluteMinValue?.value?.toFloat()
        val max = facet.factFinderNgFacetFragment.elements.firstOrNull()?.absoluteMaxValue?.value?.toFloat()
        // If either bound is missing, the section header still shows but its body is empty.
        if (min != null && max != null) {
            // selected bounds fall back to the absolute bounds when nothing is selected
            val range = (facet.factFinderNgFacetFragment.elements.first().selectedMinValue?.value?.toFloat() ?: min) ..
                (facet.factFinderNgFacetFragment.elements.first().selectedMaxValue?.value?.toFloat() ?: max)
            // Keyed on range, so when new data brings a different selection the slider resets to
            // it. Between updates, dragging changes only this local state. For example, absolute
            // 0..100 with nothing selected starts the slider at 0..100.
            val selectedRangeState = remember(range) {
                mutableStateOf(range)
            }
            // The delegate and the holder share one state, which lets CategoryRangeApply read the
            // final value that drags wrote through selectedRange.
            var selectedRange by selectedRangeState
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // onValueChange only moves the thumbs locally. onValueChangeFinished runs
                // CategoryRangeApply once the drag ends, with the bounds and the state holder, so
                // onFacetChange is not fired on every drag step.
                RangeSlider(
                    value = selectedRange,
                    onValueChange = { selectedRange = it },
                    modifier = Modifier.weight(0.5f),
                    valueRange = min .. max,
                    onValueChangeFinished = CategoryRangeApply(onFacetChange, facet, min, max, selectedRangeState),
                    colors = SliderDefaults.colors(
                        thumbColor = MaterialTheme.colors.white(),
                        activeTrackColor = MaterialTheme.colors.white(),
                    ),
                )
                Row(
                    modifier = Modifier.weight(0.5f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // toInt drops the fraction, so a thumb at 12.7 shows 12 and one at -3.9 shows
                    // -3.
                    RangeComponentTextField(value = "${selectedRange.start.toInt()}")
                    // A short divider drawn between the lower and upper value fields.
                    Divider(modifier = Modifier.width(5.0.dp))
                    RangeComponentTextField(value = "${selectedRange.endInclusive.toInt()}")
                }
                // The unit label appears only when the facet defines one.
                facet.factFinderNgFacetFragment.unit?.let {
                    Text(
                        text = it.value,
                        style = MaterialTheme.typography.body1.color(MaterialTheme.colors.white()),
                    )
                }
            }
        }
    }
}

/**
 * A field that takes half of the parent row. Its text comes only from value.
 */
@Composable
private fun RowScope.RangeComponentTextField(
    value: String,
) {
    // onValueChange ignores input, so the shown number changes only when the slider moves.
    TextField(
        value = value,
        onValueChange = {},
        modifier = Modifier
            .weight(0.5f)
            .padding(horizontal = Spacing.M),
        textStyle = MaterialTheme.typography.body1.color(MaterialTheme.colors.white())
            .copy(textAlign = TextAlign.Center),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            focusedIndicatorColor = MaterialTheme.colors.white(),
            unfocusedIndicatorColor = MaterialTheme.colors.white(),
        )
    )
}

/**
 * Wraps content under a title with a chevron toggle. It starts expanded and animates its size when
 * toggled.
 */
@Composable
fun ExpandableContentWrapper(
    displayName: String,
    expandableContent: @Composable (() -> Unit),
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = tween(
                    delayMillis = 300,
                    easing = LinearOutSlowInEasing,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each wrapper keeps its own remembered open flag, which begins true again whenever the
        // wrapper leaves and re-enters composition.
        var isOpen by remember { mutableStateOf(true) }

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = displayName,
                modifier = Modifier
                    .weight(1.0f),
                style = MaterialTheme.typography.h3.regular().color(MaterialTheme.colors.white()),
            )
            // The same chevron drawable is rotated 270 degrees when open and 90 when closed. Only
            // the icon toggles; the title text is not clickable.
            Image(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .rotate(if (isOpen) 270.0f else 90.0f)
                    .clickable { isOpen = !isOpen },
                colorFilter = ColorFilter.tint(MaterialTheme.colors.white()),
            )
        }
        // When collapsed, the content is not composed at all, so anything it remembers is dropped
        // until it opens again.
        if (isOpen) {
            expandableContent()
        }
    }
}
