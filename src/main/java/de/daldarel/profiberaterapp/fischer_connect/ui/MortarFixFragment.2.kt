package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.applyDependsOn
import de.daldarel.profiberaterapp.fischer_connect.data.domain.applyFacets
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenVertical
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.util.formatter.toLocalizedDecimal
import java.util.Locale

private val gradientHeight = 24.dp
/**
 * Each group has an id, a title resource, an optional text resource and a number running 0 to 3 in
 * list order. The last two groups have no text (null).
 */
private val groups = listOf(
    Group(
        "application",
        R.string.mortarfix_group1_title,
        R.string.mortarfix_group1_text,
        0
    ),
    Group(
        "threadDiameter",
        R.string.mortarfix_group2_title,
        R.string.mortarfix_group2_text,
        1
    ),
    Group("annularGapType", R.string.mortarfix_group3_title, null, 2),
    Group("includeWastage", R.string.mortarfix_group4_title, null, 3)
)

@Composable
fun Result(
    state: MortarFixViewModel.State.IsResultScreen,
    onEvent: (MortarFixViewModel.Event) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Keyed on adviserCompute, so this runs again whenever a new computation arrives. It scrolls
    // back to the top only when the state is a Result; other result-screen states keep their
    // scroll position.
    LaunchedEffect(state.adviserCompute) {
        if (state is MortarFixViewModel.State.Result) {
            scrollState.animateScrollTo(0)
        }
    }
    AnimateScreenVertical {
        Column(
            modifier = Modifier.verticalScroll(scrollState)
        ) {
            // Read once, so every field, image and event below refers to the same cartridge
            // instance.
            val selectedCartridge =
                state.selectedCartridge
            Column(
                modifier = Modifier.padding(horizontal = Spacing.l)
            ) {
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 36.dp, bottom = 42.dp),
                    title = R.string.mortarfix_result,
                    subtitle = R.string.mortarfix_calculation
                )
                // volume per drill hole
                ProductInfo(
                    label = R.string.mortarfix_volume_per_drill_hole,
                    arrayOf(
                        stringResource(
                            R.string.mortarfix_ml,
                            state.adviserCompute.volumePerDrillHoleML
                        ),
                        stringResource(
                            R.string.mortarfix_scale_parts,
                            state.adviserCompute.volumePerDrillHoleScaleUnits
                        )
                    )
                )
                // total volume
                ProductInfo(
                    label = R.string.mortarfix_total_volume,
                    arrayOf(
                        stringResource(
                            R.string.mortarfix_ml,
                            selectedCartridge.totalVolumeML
                        )
                    )
                )
                // cartridge amount
                ProductInfo(
                    label = R.string.mortarfix_cartridge_amount,
                    arrayOf(
                        stringResource(
                            R.string.mortarfix_item,
                            selectedCartridge.amount,
                        )
                    )
                )
                // drill hole per cartridge
                ProductInfo(
                    label = R.string.mortarfix_drill_hole_per_cartridge,
                    arrayOf(
                        stringResource(
                            R.string.mortarfix_drill_holes,
                            selectedCartridge.drillHolesPerCartridge.toLocalizedDecimal(
                                Locale.getDefault()
                            )
                        )
                    )
                )
                // The field cannot be edited and onValueChange does nothing. The clickable
                // modifier turns it into a dropdown trigger that sends the cartridge currently
                // shown.
                DefaultTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .clickable {
                            // The cartridge is sent with the event so the handler knows which one
                            // was selected when the field was tapped.
                            onEvent(
                                MortarFixViewModel.Event.ResultUserClickedOnCartridge(
                                    selectedCartridge
                                )
                            )
                        },
                    value = selectedCartridge.articleName,
                    label = stringResource(R.string.mortarfix_cartridge_size),
                    onValueChange = {},
                    isEditable = false,
                    singleLine = true,
                    trailingIcon = {
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null
                        )
                    },
                )
                // The PDF event carries no data. Everything it needs has to come from the view
                // model's own state.
                OutlineButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(top = Spacing.xl, bottom = Spacing.xxl),
                    text = stringResource(R.string.ab_create_pdf),
                    onClick = {
                        onEvent(
                            MortarFixViewModel.Event.ResultUserClickedOnCreatePdf()
                        )
                    }
                )
                Divider(modifier = Modifier.padding(top = 48.dp))
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 32.dp, bottom = 18.dp),
                    title = R.string.mortarfix_fast_calculation
                )
            }
            // Unlike the columns around it, this one gets no horizontal padding.
            Column {
                // Dependencies are applied to the configured process first, using the current
                // selections. Facets then narrow that result, so a step hidden by applyDependsOn
                // cannot come back through applyFacets.
                val listOfParameters = applyFacets(
                    applyDependsOn(
                        state.data.adviserConfiguration.process,
                        state.data.selectedValues
                    ),
                    state.data.facets
                )
                // Only these three parameters can be edited on the result screen. They appear in
                // the order of listOfParameters, not the order of this id list, and any id missing
                // from the computed list is simply not shown.
                listOfParameters.filter { it.id in listOf("drillHoleDepth", "numberOfFixings", "includeWastage") }
                    .forEach { step->
                        Parameter(
                            step = step,
                            onChange = ::parameterChanged,
                            valueProvider = { parameterValueProvider(state) },
                            labelProvider = ::parameterLabel,
                            onEvent = onEvent,
                        )
                    }
            }
            Column(
                modifier = Modifier.padding(horizontal = Spacing.l)
            ) {
                Divider(modifier = Modifier.padding(top = 4.dp))
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 30.dp, bottom = 12.dp),
                    title = R.string.mortarfix_product,
                    subtitle = selectedCartridge.articleName
                )
                AsyncImage(
                    model = selectedCartridge.pictureUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Spacing.l),
                    contentScale = ContentScale.Crop
                )
                // The claim is optional, and nothing is drawn when it is null.
                selectedCartridge.marketingClaim?.let { claim ->
                    Description(
                        modifier = Modifier.padding(top = 20.dp),
                        color = MaterialTheme.colors.fischerRed(),
                        text = claim
                    )
                }
                // mortar name
                ProductInfo(
                    label = R.string.mortarfix_mortar_name,
                    arrayOf(
                        selectedCartridge.mortarName
                    )
                )
                // cartridge name
                ProductInfo(
                    label = R.string.mortarfix_cartridge_name,
                    arrayOf(
                        selectedCartridge.articleName
                    )
                )
                // cartridge content
                ProductInfo(
                    label = R.string.mortarfix_cartridge_content,
                    arrayOf(
                        stringResource(
                            R.string.mortarfix_ml,
                            state.adviserCompute.volumePerDrillHoleML
                        ),
                        stringResource(
                            R.string.mortarfix_scale_parts,
                            state.adviserCompute.volumePerDrillHoleScaleUnits
                        )
                    )
                )
                // item number
                ProductInfo(
                    label = R.string.mortarfix_article_number,
                    arrayOf(
                        selectedCartridge.articleNumber.value
                    )
                )
                // The product-page and start-calculation buttons are only offered when the
                // cartridge existsInPoc. Otherwise the section ends with the divider below.
                if (selectedCartridge.existsInPoc) {
                    DefaultButton(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = Spacing.l),
                        text = stringResource(R.string.mortarfix_to_product_page),
                        onClick = {
                            onEvent(
                                MortarFixViewModel.Event.ResultUserClickedOnProductPage(
                                    selectedCartridge
                                )
                            )
                        }
                    )
                    // The whole current state is sent, so the handler receives the selections this
                    // result was computed from.
                    OutlineButton(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = Spacing.xl, bottom = Spacing.xxl),
                        text = stringResource(R.string.mortarfix_start_calculation),
                        onClick = {
                            onEvent(
                                MortarFixViewModel.Event.ResultUserClickedOnStartCalculation(state)
                            )
                        }
                    )
                }
                Divider(
                    modifier = Modifier
                        .padding(vertical = Spacing.xl)
                )
                TitleAndSubtitle(
                    modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
                    title = R.string.mortarfix_accessories,
                    subtitle = R.string.mortarfix_recommendation
                )
                Description(
                    text = R.string.mortarfix_recommendation_text
                )
                Column {
                    selectedCartridge.accessories.forEach { accessory ->
                        Row(
                            modifier = Modifier
                                .clickable {
                                    onEvent(MortarFixViewModel.Event.ResultUserClickedOnAccessories(accessory))
                                }
                                .padding(vertical = Spacing.m),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AsyncImage(
                                model = accessory.pictureUrl,
                                contentDescription = null,
                                modifier = Modifier.size(96.dp)
                            )
                            // weight(1f) gives the text the width left between the 96dp image and
                            // the arrow, so long names wrap instead of pushing the arrow out.
                            Column(
                                Modifier
                                    .wrapContentHeight()
                                    .weight(1f)
                                    .padding(horizontal = Spacing.s)
                            ) {
                                Text(
                                    text = accessory.name,
                                    style = MaterialTheme.typography.h5.copy(
                                        color = MaterialTheme.colors.colorTextNormal()
                                    )
                                )
                                // The article number is optional, and the line is left out when it
                                // is null.
                                accessory.articleNumber?.let { articleNumber ->
                                    Text(
                                        text = stringResource(
                                            R.string.product_art_no,
                                            articleNumber.value
                                        ),
                                        style = MaterialTheme.typography.body1
                                    )
                                }
                                // Same as the article number: the subtitle appears only when a
                                // claim is present.
                                accessory.marketingClaim?.let { claim ->
                                    Text(
                                        text = claim,
                                        style = MaterialTheme.typography.subtitle1
                                    )
                                }
                            }
                            // A hidden arrow keeps its space at alpha 0 instead of being removed,
                            // so rows stay aligned. The row above stays clickable whether or not
                            // the accessory existsInPoc.
                            Image(
                                painter = painterResource(id = de.pelnora.common.R.drawable.ic_arrow_right),
                                contentDescription = null,
                                alpha = if (accessory.existsInPoc) 1f else 0f
                            )
                        }
                    }
                }
            }
        }
        // This spacer sits after the scrolling column inside AnimateScreenVertical, not inside the
        // scrolled content.
        Spacer(modifier = Modifier.height(100.dp))
    }
}
