package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.firebase.analytics.FirebaseAnalytics
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.applyDependsOn
import de.daldarel.profiberaterapp.fischer_connect.data.domain.applyFacets
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.theme.white
import kotlinx.coroutines.launch

private val gradientHeight = 24.dp

/**
 * Draws the adviser steps for the current state, with a calculate button, a bar of the set
 * parameters, a snackbar and an optional reset dialog.
 */
@Composable
fun Show(state: MortarFixViewModel.State.IsShowScreen, onEvent: (MortarFixViewModel.Event) -> Unit) {
    Box(modifier = Modifier) {
        // Remembered so the same host, and any snackbar it is showing, survives recomposition.
        val snackbarHostState by remember { mutableStateOf(SnackbarHostState()) }
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()

        val scrollState = rememberScrollState()
        // Dependencies are applied to the selected values first, and the facets then filter only
        // the steps that remain.
        val steps = state.data.adviserConfiguration.process.applyDependsOn(state.data.selectedValues)
        val filteredSteps = steps.applyFacets(state.data.facets)

        // Not remembered, so it is rebuilt on every recomposition and refilled by the onPositioned
        // callbacks below. A step that has not been laid out yet has no entry.
        val tabLocations = mutableMapOf<String, Int>()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shown only while at least one selected value is set, the same condition the
            // ParameterBar uses to list values.
            AnimatedVisibility(
                visible = state.data.selectedValues.filterValues { it.isValueSet() }.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Divider()
            }

            groups.ScrollableTabRowWrapper(coroutineScope, scrollState)
            Box {
                // Gradient under the scrollable menu
                Box(
                    modifier = Modifier
                        .height(gradientHeight)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    MaterialTheme.colors.fischerGrey7(),
                                    MaterialTheme.colors.textWhite()
                                )
                            ), alpha = 0.7f
                        )
                )

                Column(modifier = Modifier.verticalScroll(scrollState)) {
                    // The position counts within the filtered steps, not the full process.
                    for ((position, step) in filteredSteps.withIndex()) {
                        // A step gets a section title only when a group shares its id. That title
                        // stores its own layout position on the group.
                        val group = groups.firstOrNull { it.id == step.id }
                        if (group != null) {
                            group.SectionTitle(position) { group.positionInLayout = it.toInt() }
                        }
                        step.Parameter(
                            onPositioned = { id, yPosition ->
                                tabLocations[id] = yPosition.toInt()
                            },
                            parameters = { state.data.selectedValues },
                            onPreviousChanged = { previousId ->
                                coroutineScope.launch {
                                    // If the previous step has not reported a position, nothing
                                    // scrolls.
                                    tabLocations[previousId]?.let { scrollState.animateScrollTo(it) }
                                }
                            },
                            onEvent = onEvent
                        )
                    }

                    // The button stays clickable when not ready. A click then shows the missing
                    // parameters instead of computing.
                    Button(
                        onClick = {
                            if (state.data.ready) {
                                onEvent(MortarFixViewModel.Event.Ui.Compute)
                                // Logged only on the ready path, after the Compute event is sent.
                                FirebaseAnalytics.getInstance(context)
                                    .logEvent("view_mortarfix_adviser_result", null)
                            } else {
                                // When this returns null, the click does nothing.
                                state.data.translatedParameters(context)?.let { (message, actionLabel) ->
                                    coroutineScope.launch {
                                        snackbarHostState.showSnackbar(
                                            message,
                                            actionLabel
                                        )
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(top = 48.dp, bottom = Spacing.XXXL)
                            .align(Alignment.CenterHorizontally),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(
                            contentColor = if (state.data.ready)
                                MaterialTheme.colors.white()
                            else
                                MaterialTheme.colors.greyDarkness(),
                            backgroundColor = if (state.data.ready)
                                MaterialTheme.colors.fischerRed()
                            else
                                MaterialTheme.colors.fischerGrey()
                        )
                    ) {
                        Text(
                            modifier = Modifier.padding(horizontal = Spacing.S),
                            text = stringResource(id = R.string.mortarfix_calculate),
                            style = MaterialTheme.typography.h4.copy(
                                color = if (state.data.ready)
                                    MaterialTheme.colors.onPrimary
                                else
                                    MaterialTheme.colors.greyDarkness()
                            )
                        )
                    }

                    Spacer(Modifier.fillMaxWidth().height(510.dp))
                }
            }
        }

        // Declared after the Column inside the Box, so it is drawn on top of the scrolling
        // content.
        ParameterBar(
            parameters = { state.data.selectedValues.filterValues { it.isValueSet() } }
        ) {
            onEvent(MortarFixViewModel.Event.Ui.ChangeParameterValue(it))
        }

        // Show snackbar if a mandatory field is missed
        SnackbarHost(
            hostState = snackbarHostState,
            snackbar = { snackbarData ->
                Card(
                    modifier = Modifier
                        .padding(Spacing.L)
                        .wrapContentSize()
                        .clickable {
                            // A tap dismisses the message and scrolls back to the top, where the
                            // steps begin.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            coroutineScope.launch { scrollState.animateScrollTo(0) }
                        },
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(text = snackbarData.message)
                }
            }
        )

        // The reset dialog overlays the normal screen rather than replacing it. Confirming also
        // scrolls back to the top.
        if (state is MortarFixViewModel.State.ConfirmClearParameters) {
            DefaultAlertDialog(
                title = stringResource(R.string.adviser_filter_reset_title),
                text = stringResource(R.string.adviser_filter_reset_text),
                onDismissRequest = { onEvent(MortarFixViewModel.Event.Ui.DismissDialog) },
                onDismiss = { onEvent(MortarFixViewModel.Event.Ui.DismissDialog) },
                onConfirm = {
                    onEvent(MortarFixViewModel.Event.Ui.ClearParametersConfirmed)
                    coroutineScope.launch { scrollState.animateScrollTo(0) }
                }
            )
        }
    }
}
