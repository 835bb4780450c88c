package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerState
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceDescription
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.onboarding.createOnboardingPage
import de.daldarel.profiberaterapp.onboarding.createOnboardingPageWithButton
import de.daldarel.profiberaterapp.theme.Spacing

@Composable
private fun SelectEnumParameterWithImages(
    parameter: Step.ConfigParameter,
    value: UpdateValue.ParameterValue.EnumParameterValue,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
) {
    Column(
        modifier = Modifier.padding(Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null name gives an empty title, but its padding still takes space.
        Text(
            parameter.name ?: "",
            modifier = Modifier.padding(vertical = Spacing.L),
            style = MaterialTheme.typography.h3
        )


        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(Spacing.L),
            horizontalArrangement = Arrangement.spacedBy(Spacing.L),
        ) {
            items(parameter.enumValues.size) { index ->
                EnumValueWithImageItem(
                    parameter.enumValues[index],
                    value,
                    onChangeParameter,
                    parameter
                )
            }
        }
    }
}

@Composable
private fun SelectEnumParameterWithRadioButtons(
    parameter: Step.ConfigParameter,
    value: UpdateValue.ParameterValue.EnumParameterValue,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
) {
    LazyColumn(
        modifier = Modifier.padding(Spacing.L),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            // The header is the first lazy item, so it scrolls away with the values.
            EnumParameterHeader(parameter)
        }
        // For the thread diameter only the selectable values are offered
        val enumValues = when (value.id) {
            "threadDiameter" -> {
                parameter.enumValues.filter { it.selectable }
            }
            else -> {
                parameter.enumValues
            }
        }

        // Indices refer to the filtered list. With no selectable thread diameter, only the header
        // is shown.
        items(enumValues.size) { index ->
            EnumValueRadioItem(
                enumValues[index],
                value,
                onChangeParameter,
                parameter
            )
        }
    }
}

@Composable
private fun SelectEnumParameter(
    data: ParameterData.EnumParameterData,
    onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
) {
    val parameter = data.parameter
    val value = data.value
    // One enum value with an image is enough to switch the whole parameter to the two-column image
    // grid. Values without an image are still shown in that grid.
    if (parameter.enumValues.any { it.image != null }) {
        SelectEnumParameterWithImages(
            parameter,
            value,
            onChangeParameter
        )
    } else {
        SelectEnumParameterWithRadioButtons(
            parameter,
            value,
            onChangeParameter
        )
    }
}

@Composable
private fun ChangeCartridge(
    cartridges: List<MortarFixComputeCartridge>,
    selectedCartridge: MortarFixComputeCartridge,
    onChangeCartridge: (MortarFixComputeCartridge) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Spacing.L),
        verticalArrangement = Arrangement.spacedBy(Spacing.S)
    ) {
        item {
            CartridgeListHeader()
        }
        // Cartridges are listed in the given order. Each row gets the same selectedCartridge to
        // decide its own checked state. An empty list shows only the header.
        items(
            count = cartridges.size
        ) { index ->
            CartridgeRadioItem(
                cartridges[index],
                selectedCartridge,
                onChangeCartridge
            )
        }
    }
}

/**
 * Three fixed info pages come first, then the button page, so the pager always has four pages. The
 * pagerState passed in must belong to the pager that shows this list.
 */
fun mortarOnboardingPages(
    pagerState: PagerState,
    onStartNow: () -> Unit
): List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {
    val list = listOf(
        createOnboardingPage(
            ResourceTitle(R.string.onboarding_mortar_page1_title),
            ResourceDescription(R.string.onboarding_mortar_page1_description),
            R.drawable.ic_cartridge_stroke_3
        ),
        createOnboardingPage(
            ResourceTitle(R.string.onboarding_mortar_page2_title),
            ResourceDescription(R.string.onboarding_mortar_page2_description),
            R.drawable.ic_bullet_list
        ),
        createOnboardingPage(
            ResourceTitle(R.string.onboarding_mortar_page3_title),
            ResourceDescription(R.string.onboarding_mortar_page3_description),
            R.drawable.ic_calculator_stroke_3
        )
    )
    // The last page carries the start button
    return list + createOnboardingPageWithButton(
        size = list.size,
        pagerState = pagerState,
        onStartNow = onStartNow,
        button = { MortarOnboardingButtonLabel() })
}
