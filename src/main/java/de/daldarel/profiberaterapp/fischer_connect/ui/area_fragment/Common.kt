/*
 * Composable building blocks for two screens: an empty-state screen with numbered hint boxes, and
 * a gateway setup dialog that shows progress through every GatewayConfigStatus step.
 * NoContentScreen reads a NoContentState and draws its optional icon and title, then hands the box
 * list to DescriptionBoxes, which draws one DescriptionBox per entry. SensorGatewayStatusLayout
 * puts GatewayStatusInfoScreen inside a ScrollableDialogScreen and floats a button over it. The
 * button's measured height is kept in state and fed back into the content's bottom padding, so the
 * last rows can scroll clear of the button. CornerDecorationLayout and
 * ScrollableContentWithFloatingButtonLayout are generic layouts that pass a prepared Modifier or
 * height into their slot lambdas.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollableDialogScreen
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.assemblyEditTextBackground
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.theme.loremIpsum
import de.daldarel.profiberaterapp.theme.trimTo
import de.daldarel.profiberaterapp.theme.color
import de.pelnora.common.feedbacksystem.android.AppBarTitle

/**
 * Sample empty-state data with three hint boxes, only the second of which has a description. Being
 * private, it is reachable only from this file, where Preview uses it.
 */
private val overviewContent =
        NoContentState(
                icon = R.drawable.ic_map,
                title = Title("Sie haben noch keinen Lageplan"),
                noContentDescriptionBoxStates =
                        listOf(
                                NoContentState.NoContentDescriptionBoxState(Title("Lageplan hochladen")),
                                NoContentState.NoContentDescriptionBoxState(
                                        Title("Marker setzen"),
                                        Description(
                                                "Das ist ein kurzer informativer Text, der hilfreich für den Nutzer ist. " +
                                                        "Er kann auch dreizeilig sein, so sieht eine dritte Zeile aus"
                                        )
                                ),
                                NoContentState.NoContentDescriptionBoxState(Title("Behalten Sie den Überblick"))
                        )
        )

/**
 * When isParentScrollable is true, no verticalScroll is added, because Compose throws when a
 * vertically scrolling child is measured inside a parent that already scrolls vertically. The
 * scroll modifier comes before padding, so the padding scrolls along with the content.
 */
@Composable
fun NoContentScreen(noContentState: NoContentState, isParentScrollable: Boolean = false) =
        Column(
                modifier = Modifier.fillMaxSize()
                        .then(if (isParentScrollable) Modifier else Modifier.verticalScroll(rememberScrollState()))
                        .padding(horizontal = Spacing.L, vertical = Spacing.XXL),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val icon = noContentState.icon

            // The icon is optional; when it is null, the title sits directly under the column's
            // top padding.
            icon?.let { Image(painterResource(id = it), contentDescription = null) }

            Text(
                    text = noContentState.title.value,
                    modifier =
                            Modifier.fillMaxWidth()
                                    .padding(
                                            start = Spacing.XL,
                                            top = Spacing.XL,
                                            end = Spacing.XL,
                                            bottom = Spacing.XXL
                                    ),
                    style = MaterialTheme.typography.h2,
                    textAlign = TextAlign.Center
            )

            DescriptionBoxes(noContentState.noContentDescriptionBoxStates)
        }

@Composable
fun DescriptionBoxes(
        noContentDescriptionBoxStates: List<NoContentState.NoContentDescriptionBoxState>
) {
    // Labels are 1-based: three states produce boxes "1", "2" and "3". An empty list draws
    // nothing.
    noContentDescriptionBoxStates.forEachIndexed { index, noContentDescriptionBoxState ->
        DescriptionBox((index + 1).toString(), noContentDescriptionBoxState)
        // A Spacer goes only between boxes, so three boxes get two spacers and nothing trails the
        // last box.
        if (index < noContentDescriptionBoxStates.size - 1) {
            Spacer(Modifier.height(Spacing.M))
        }
    }
}

/**
 * The index arrives as a ready-made string label. Its column has a fixed 16dp width, so every
 * box's text column starts at the same horizontal offset.
 */
@Composable
fun DescriptionBox(index: String, content: NoContentState.NoContentDescriptionBoxState) =
        Row(
                modifier =
                        Modifier.background(MaterialTheme.colors.assemblyEditTextBackground())
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
        ) {
            Text(
                    text = index,
                    modifier = Modifier.padding(start = 16.dp).width(16.dp),
                    color = colorResource(R.color.colorFischerRed),
                    style = MaterialTheme.typography.h3.excactVerticalCentered()
            )
            Column(
                    modifier =
                            Modifier.padding(PaddingValues(start = Spacing.S, top = Spacing.XXS, end = Spacing.L)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                Text(
                        text = content.title.value,
                        style = MaterialTheme.typography.h4.excactVerticalCentered()
                )
                // The description is optional; without it, the box holds only the title line.
                content.description?.let {
                    Text(
                            text = it.value,
                            modifier = Modifier.padding(top = Spacing.S),
                            style =
                                    MaterialTheme.typography
                                            .body1
                                            .color(MaterialTheme.colors.greyDarkness())
                                            .excactVerticalCentered()
                    )
                }
            }
        }

@Preview
@Composable
fun Preview() = NoContentScreen(overviewContent)

/**
 * Renders the status's instructionTextIds in list order. The first entry is a larger h3 heading.
 * Each later entry is an h5 text preceded by a Spacing.XL gap, so no gap appears above the first
 * text. An empty list yields an empty column.
 */
@Composable
fun GatewayConfigStatus.Instructions() =
        Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            instructionTextIds.forEachIndexed { index, textId ->
                if (index == 0) {
                    Text(
                            stringResource(textId),
                            modifier = Modifier.padding(horizontal = Spacing.XXL),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h3.color(MaterialTheme.colors.colorTextNormal())
                    )
                } else {
                    Spacer(Modifier.height(Spacing.XL))
                    Text(
                            stringResource(textId),
                            modifier = Modifier.padding(horizontal = Spacing.XXL),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h5.color(MaterialTheme.colors.colorTextNormal())
                    )
                }
            }
        }

@Composable
fun GatewayConfigStatus.SensorGatewayStatusLayout(
        onDismissed: () -> Unit,
        onButtonClick: (GatewayCreationProcessViewModel.Event.Ui) -> Unit
) {
    // The density converts the button's pixel height to dp inside the onSizeChanged callback.
    val density = LocalDensity.current
    // Starts at 0.dp, so the first frame is laid out without room for the button. Once
    // onSizeChanged reports the real height, this state changes and the scrollable content
    // recomposes with the larger bottom padding.
    val buttonHeight = remember { mutableStateOf(0.dp) }
    // The button's onClick forwards the status's event only when it is non-null. Otherwise a tap
    // does nothing.
    ScrollableDialogScreen(
            onDismissed = onDismissed,
            floatingContent = {
                DefaultButton(
                        modifier =
                        Modifier.align(Alignment.BottomCenter)
                                .padding(bottom = Spacing.L)
                                .onSizeChanged { buttonHeight.value = with(density) { it.height.toDp() } },
                        title = stringResource(buttonLabelId),
                        onClick = { event?.let(onButtonClick) }
                )
            },
            scrollableContent =
            { _, scrollState ->
                GatewayStatusInfoScreen(
                        modifier =
                        Modifier.padding(
                                start = Spacing.L,
                                top = Spacing.L,
                                end = Spacing.L,
                                bottom = buttonHeight.value + Spacing.XL + Spacing.L
                        ),
                        currentState = this@SensorGatewayStatusLayout,
                        instructionContent = { this@SensorGatewayStatusLayout.Instructions() }
                )
            })
}

@Preview
@Composable
fun GatewayConfigStatusPreview() = AppTheme {
    // Previews the dialog at the ConnectAnchor step, with no-op callbacks.
    GatewayConfigStatus.ConnectAnchor.SensorGatewayStatusLayout(onDismissed = {}, onButtonClick = {})
}

@Composable
fun GatewayStatusInfoScreen(
        modifier: Modifier = Modifier,
        currentState: GatewayConfigStatus = GatewayConfigStatus.ConnectAnchor,
        instructionContent: @Composable (BoxScope.() -> Unit) = { BoxDefaultInstructionContent() }
) {
    AppBarTitle(stringResource(R.string.fc_config_gateway_title))

    Column(
            modifier =
            modifier.fillMaxSize()
                    .background(MaterialTheme.colors.fischerGrey2()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        // Every enum value becomes one numbered row, so the declaration order of
        // GatewayConfigStatus defines the step order shown.
        GatewayConfigStatus.values().forEachIndexed { index, status ->
            val isDone = GatewayConfigStatus.values().indexOf(currentState) > index
            Row(
                    modifier =
                    Modifier.padding(vertical = Spacing.S)
                            .fillMaxWidth()
                            .background(MaterialTheme.colors.defaultBackground())
                            .padding(Spacing.L),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                        (index + 1).toString(),
                        style =
                        MaterialTheme.typography
                                .h2
                                .color(
                                        (if (isDone) MaterialTheme.colors.fischerGrey7()
                                        else MaterialTheme.colors.fischerRed()
                                )
                        )
                )
                // weight(1f) lets the label take the remaining row width, pushing the optional
                // check icon to the end.
                Text(
                        stringResource(status.labelId),
                        modifier = Modifier.weight(1f).padding(horizontal = Spacing.L),
                        style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
                )
                if (isDone) {
                    Image(
                            painterResource(id = R.drawable.ic_check),
                            contentDescription = null,
                            modifier = Modifier.size(44.dp)
                    )
                }
            }
        }
        // The instruction slot fills the rest of the column but is at least 200dp tall, and its
        // content is centred in that area.
        Box(
                modifier = Modifier.fillMaxSize().defaultMinSize(minHeight = 200.dp),
                contentAlignment = Alignment.Center
        ) { instructionContent() }
    }
}

@Composable
fun BoxDefaultInstructionContent() {
    // This is the default instruction slot, used when callers such as the preview supply none. It
    // shows loremIpsum passed through trimTo(400).
    Text(
            loremIpsum.trimTo(400),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3
    )
}

@Preview
@Composable
fun GatewayStatusInfoScreenPreview() = AppTheme { GatewayStatusInfoScreen() }

/**
 * Draws content with a small decorator overlapping its top-right corner. The caller must apply the
 * Modifier passed into each lambda for this placement to take effect.
 */
@Composable
fun CornerDecorationLayout(
        modifier: Modifier = Modifier,
        content: @Composable BoxScope.(Modifier) -> Unit,
        decoratorSize: Dp = Spacing.M,
        decorator: (@Composable BoxScope.(Modifier) -> Unit)? = null
) {
    // The content is inset by halfSize at top and end, and the decorator is decoratorSize square
    // at TopEnd. So the decorator's centre lands on the content's corner. With decoratorSize
    // 20.dp, halfSize is 10.dp and the decorator extends 10dp beyond the content on the top and
    // right.
    val halfSize: Dp = decoratorSize / 2
    Box(
            modifier = modifier.padding(bottom = halfSize),
            contentAlignment = Alignment.TopStart
    ) {
        val decoratorColumnModifier: Modifier = Modifier.size(decoratorSize).align(Alignment.TopEnd)
        // Content is drawn before the decorator, so the decorator is drawn on top where they
        // overlap.
        content.invoke(this, Modifier.padding(top = halfSize, end = halfSize))

        // With no decorator, only the inset content is drawn. The padding is still applied.
        decorator?.let { it(this, decoratorColumnModifier) }
    }
}

/**
 * Arranges the [scrollableContent] that gets floated by a button that remains completely visible
 * while scrolling. This button is invoked by the [floatingButton] composable.
 */
@Composable
fun ScrollableContentWithFloatingButtonLayout(
        floatingButton: @Composable BoxScope.(Modifier) -> Unit = {},
        scrollableContent: @Composable BoxScope.(Dp) -> Unit = {}
) {
    Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
    ) {
        // Holds the floating button's height in dp. It is 0.dp until the first layout pass reports
        // a size.
        val floatingButtonHeight = remember { mutableStateOf(0.dp) }
        // The scrollable content is composed first, so the floating button, added later in the
        // same Box, is drawn above it. The content receives the current button height and can
        // reserve that much space at its end.
        scrollableContent.invoke(this, floatingButtonHeight.value)

        val localDensity = LocalDensity.current
        // This inner full-size Box gives floatingButton a BoxScope covering the whole area, so it
        // can align itself, for example to BottomCenter.
        Box(
                modifier =
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
        ) {
            floatingButton.invoke(
                    this,
                    Modifier.onGloballyPositioned { coordinates ->
                        floatingButtonHeight.value = with(localDensity) { coordinates.size.height.toDp() }
                    }
            )
        }
    }
}
