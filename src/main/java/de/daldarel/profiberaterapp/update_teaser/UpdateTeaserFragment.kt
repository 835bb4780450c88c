/*
 * Shows the features added by an app update as a Compose screen driven by a view model. The
 * fragment hands its arguments bundle to the view model through Koin parameters, and newInstance
 * puts the starting State into that bundle. Show builds one scrolling column: a header item, a row
 * of feature icons with an optional toggle arrow, one bullet row per feature, the description when
 * it is expanded, and a footer item. Clicking the arrow sends ShowHideDescription through onEvent.
 * The arrow direction and the description item both follow displayDescription in the state being
 * rendered.
 */
package de.daldarel.profiberaterapp.update_teaser

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Version
import androidx.compose.foundation.lazy.LazyItemScope
import android.os.Bundle
import android.os.Parcelable
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText
import de.pelnora.common.R as PelnoraCommonR

/**
 * The view model receives the fragment's arguments bundle, which is how the State stored by
 * newInstance reaches it; ScreenProperties is delegated to ScreenProperties.none.
 */
class UpdateTeaserFragment :
    ViewModelFragment<UpdateTeaserViewModel.State, UpdateTeaserViewModel.Event, UpdateTeaserViewModel.Request>(
        viewModelType = UpdateTeaserViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
    ),
    ScreenProperties by ScreenProperties.none {

    // The screen content, keyed on the view model State.
    override val compose = compose(ComposableSingletonsUpdateTeaserFragment.screen)

    companion object {

        // Builds a fragment whose arguments carry the given state, so the view model created with
        // parametersOf(arguments) can read it back.
        fun newInstance(state: UpdateTeaserViewModel.State): UpdateTeaserFragment =
            UpdateTeaserFragment().apply {
                // A newly constructed fragment has null arguments, so a fresh Bundle is normally
                // used here.
                val bundle = arguments ?: Bundle()
                val parcelables: Array<Parcelable> = arrayOf(state)
                // The array holds only the state, so this loop runs exactly once.
                for (parcelable in parcelables) {
                    // Each parcelable is stored under its declared class name
                    val simpleName = if (UpdateTeaserViewModel.State::class.java.simpleName == "Parcelable") {
                        DebugLog.w(
                            "BundleExtension",
                            "Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
                                UpdateTeaserViewModel.State::class.java.simpleName + ")"
                        )
                        parcelable.javaClass.simpleName
                    } else {
                        UpdateTeaserViewModel.State::class.java.simpleName
                    }
                    // check throws IllegalStateException if the key already exists, so an entry is
                    // never silently overwritten; on a fresh Bundle the check passes.
                    check(!bundle.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                    DebugLog.d("BundleExtension", "simpleName: $simpleName")
                    bundle.putParcelable(simpleName, parcelable)
                }
                // Arguments have to be set before the fragment's state is saved, which holds here
                // because the fragment is still unattached.
                arguments = bundle
            }
    }
}

/**
 * Sample features for both previews: three entries, each with an icon drawable and a
 * string-resource title.
 */
val titles = listOf(
    UpdateTeaserViewModel.State.Data.Feature(
        icon = R.drawable.tile_barcode,
        title = ResourceTitle(R.string.teaser_entry1)
    ),
    UpdateTeaserViewModel.State.Data.Feature(
        icon = R.drawable.tile_mortar,
        title = ResourceTitle(R.string.teaser_entry2)
    ),
    UpdateTeaserViewModel.State.Data.Feature(
        icon = R.drawable.ic_washer_stroke_3,
        title = ResourceTitle(R.string.teaser_entry3)
    )
)

/**
 * Filler description text shared by both previews.
 */
internal val description = Description(
    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed " +
            "diam nonumy eirmod tempor invidunt ut labore et dolore " +
            "magna aliquyam erat, sed diam voluptua. At vero eos et " +
            "accusam et justo duo dolores et ea rebum. Stet clita " +
            "kasd gubergren, no sea takimata sanctus est Lorem ipsum " +
            "dolor sit amet. Lorem ipsum dolor sit amet, consetetur."
)

/**
 * Reads features, description and displayDescription from state.data whatever the State subtype
 * is, so every state passed in must carry data.
 */
@Composable
internal fun Show(state: UpdateTeaserViewModel.State, onEvent: (UpdateTeaserViewModel.Event) -> Unit) {
    val background = MaterialTheme.colors.defaultBackground()
    val backgroundGrey = MaterialTheme.colors.fischerGrey2()

    // The grey background covers the whole column, including its L side padding; the feature items
    // paint their own background on top of it.
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(0.dp),
        modifier = Modifier
            .background(backgroundGrey)
            .padding(horizontal = Spacing.L)
            .fillMaxSize()
    ) {

        item { showHeader(state, onEvent) }

        // The 72 dp top padding reaches only the icon-row item, and it is applied before that
        // item's background, so the gap below the header stays grey.
        featureListWithDescription(
            modifier = Modifier.padding(top = 72.dp),
            background = background,
            features = state.data.features,
            desc = state.data.description,
            displayDesc = state.data.displayDescription,
            onEvent = onEvent
        )

        // The footer gets the same grey as the column so it blends in with it.
        item { showFooter(backgroundGrey, onEvent) }
    }
}

/**
 * Adds list items in a fixed order: one item for the icon row with its optional arrow, one item
 * per feature, and one description item only when displayDesc is true. Three features with
 * displayDesc true therefore give five items.
 */
fun LazyListScope.featureListWithDescription(
    modifier: Modifier = Modifier,
    background: Color,
    features: List<UpdateTeaserViewModel.State.Data.Feature>,
    desc: Description?,
    displayDesc: Boolean,
    onEvent: (UpdateTeaserViewModel.Event) -> Unit,
) {

    item {
        Box(
            modifier
                .background(background)
                .padding(horizontal = Spacing.L)
                .fillMaxWidth()
        ) {

            // Each icon takes 58 dp plus 40 dp of horizontal padding, so three icons need 294 dp;
            // the Row does not scroll.
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                features.forEach {
                    TeaserIcon(
                        Modifier
                            .padding(horizontal = 20.dp)
                            .padding(top = Spacing.L, bottom = Spacing.XL),
                        it.icon,
                    )
                }
            }

            // The arrow is drawn only when a description exists; the icon row stays at the top
            // start and the arrow is aligned to the top end of the same Box.
            if (desc != null) {
                // remember keyed on onEvent keeps the same click lambda across recompositions and
                // rebuilds it only when onEvent changes.
                val onClick = remember(onEvent) {
                    { onEvent(UpdateTeaserViewModel.Event.Ui.ShowHideDescription) }
                }
                Icon(
                    painter = painterResource(
                        if (displayDesc) {
                            PelnoraCommonR.drawable.ic_arrow_up
                        } else {
                            PelnoraCommonR.drawable.ic_arrow_down
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = Spacing.L)
                        .align(Alignment.TopEnd)
                        .clickable(onClick = onClick)
                )
            }
        }
    }

    // Bullet rows come from the same features list as the icons above, so both follow the list's
    // order.
    items(features) { feature ->
        Column(Modifier.fillMaxWidth().background(background)) {
            Row(
                Modifier.padding(horizontal = Spacing.L),
                verticalAlignment = Alignment.Top,
            ) {
                // bulletpoint
                Box(
                    Modifier
                        .padding(top = Spacing.S)
                        .background(MaterialTheme.colors.colorTextNormal())
                        .size(6.dp)
                        .clip(RectangleShape)
                )

                HtmlStyledText(
                    Modifier.padding(start = Spacing.M),
                    FischerTextStyle.SubTitle1().copy(
                        size = 26,
                        color = R.color.colorTextNormal
                    ),
                    { it.setText(feature.title.value) },
                )
            }
            // The spacer carries the item background between rows, so no grey shows between
            // consecutive features.
            Spacer(Modifier.fillMaxWidth().height(Spacing.L))
        }
    }

    // Depends only on displayDesc: when desc is null the item is still added, and its text falls
    // back to an empty string.
    if (displayDesc) {
        item {
            Text(
                modifier = Modifier
                    .background(background)
                    .padding(top = Spacing.L, bottom = Spacing.XL)
                    .padding(horizontal = Spacing.L)
                    .fillMaxWidth(),
                text = desc?.value ?: "",
                style = MaterialTheme.typography.subtitle2,
            )
        }
    }
}

/**
 * Draws a 58 dp grey circle with a centred 32 dp image and overlaps it with a "new" badge aligned
 * to the bottom centre of the outer Box.
 */
@Suppress("AvoidMagicNumbers")
@Composable
fun TeaserIcon(modifier: Modifier = Modifier, icon: Int) {
    val iconBoxSize = 58.dp
    Box() {
        Box(
            modifier
                .size(iconBoxSize)
                .clip(CircleShape)
                .background(MaterialTheme.colors.fischerGrey2()),
            contentAlignment = Alignment.Center
        ) {
            Image(painterResource(icon), null, modifier = Modifier.size(32.dp))
        }

        // The caller's modifier is applied to both the circle and the badge. With a top padding of
        // 16 dp, the circle spans 16 to 74 dp, and the badge's extra 48 dp (58 − 10) starts it at
        // 64 dp, 10 dp above the circle's lower edge. This offset holds as long as the badge is
        // the taller child.
        Text(
            stringResource(id = R.string.badge_new), modifier
                .padding(top = iconBoxSize - 10.dp)
                .background(MaterialTheme.colors.primary, RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp)
                .align(Alignment.BottomCenter),
            style = MaterialTheme.typography.caption.color(MaterialTheme.colors.defaultBackground())
        )
    }

}

/**
 * Previews the collapsed state, so it shows the down arrow and no description item.
 */
@Preview
@Composable
fun PreviewShow() {
    AppTheme {
        val state = UpdateTeaserViewModel.State.Show(
            data = UpdateTeaserViewModel.State.Data(
                version = Version(124),
                features = titles,
                description = description,
                displayDescription = false
            )
        )

        Show(state) {}
    }

}

/**
 * Builds a HeaderItem from the event callback, 0 and the current state, then invokes it within
 * this item scope.
 */
@Composable
private fun LazyItemScope.showHeader(state: UpdateTeaserViewModel.State, onEvent: (UpdateTeaserViewModel.Event) -> Unit) =
    with(HeaderItem(onEvent, 0, state)) { invoke() }

/**
 * Builds an OkButtonItem from the grey background, the event callback and 0, then invokes it
 * within this item scope.
 */
@Composable
private fun LazyItemScope.showFooter(background: Color, onEvent: (UpdateTeaserViewModel.Event) -> Unit) =
    with(OkButtonItem(background, onEvent, 0)) { invoke() }
