/*
 * Keeps fixed composable lambdas for the mortar fix UI as vals of one object, so callers pass the
 * same lambda instance every time. Three vals render NumberParameter with no-op callbacks and an
 * identical hard-coded parameter and value pair. The others are a 60 dp spacer, a cartridge size
 * heading and the fourth mortar onboarding page. Each is typed with the receiver scope of the
 * container that hosts it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceDescription
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue
import de.daldarel.profiberaterapp.onboarding.DefaultOnboardingPage
import de.daldarel.profiberaterapp.theme.Spacing

/**
 * Composable lambdas of the mortar fix screens, held once instead of being created per call.
 */
internal object ComposableSingletons {
    /**
     * NumberParameter gets a two-argument callback that ignores both arguments, a lambda that
     * supplies its parameter and value pair, and an empty lambda.
     */
    val numberParameterSample1: @Composable () -> Unit = {
        NumberParameter(
            { _, _ -> }, {
                // The pair is built anew each time the lambda runs: a ConfigParameter with id
                // "id", data type NUMBER and every other field null, paired with a
                // NumberParameterValue with the same id "id", the string "parameter" and two
                // nulls.
                Step.ConfigParameter(
                    "id",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    Step.ConfigParameter.DataType.NUMBER
                ) to UpdateValue.ParameterValue.NumberParameterValue(
                    "id",
                    "parameter",
                    null,
                    null
                )
            }, {}
        )
    }

    /**
     * Same content as numberParameterSample1 and numberParameterSample3, but each val holds its
     * own lambda instance.
     */
    val numberParameterSample2: @Composable () -> Unit = {
        NumberParameter(
            { _, _ -> }, {
                // As in the other two samples, the parameter and its value share the id "id".
                Step.ConfigParameter(
                    "id",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    Step.ConfigParameter.DataType.NUMBER
                ) to UpdateValue.ParameterValue.NumberParameterValue(
                    "id",
                    "parameter",
                    null,
                    null
                )
            }, {
            }
        )
    }

    /**
     * The AnimatedVisibilityScope receiver lets this be passed directly as AnimatedVisibility
     * content. It ignores the scope and only adds 60 dp of vertical space.
     */
    val spacer60Dp: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(modifier = Modifier.height(60.dp))
    }

    val numberParameterSample3: @Composable () -> Unit = {
        NumberParameter(
            { _, _ -> }, {
                Step.ConfigParameter(
                    "id",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    Step.ConfigParameter.DataType.NUMBER
                ) to UpdateValue.ParameterValue.NumberParameterValue(
                    "id",
                    "parameter",
                    null,
                    null
                )
            }, {}
        )
    }

    /**
     * The LazyItemScope receiver fits the item content slot of a lazy list. The heading text is
     * read from string resources and padded by Spacing.L above and below.
     */
    val cartridgeSizeHeading: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.mortarfix_cartridge_size),
            modifier = Modifier.padding(vertical = Spacing.L),
            style = MaterialTheme.typography.h3
        )
    }

    /**
     * The BoxScope receiver matches content placed inside a Box. The page shows the page-4 title
     * and description resources with the drawable ic_anchor_mortar_stroke_3.
     */
    val mortarOnboardingPage4: @Composable BoxScope.() -> Unit = {
        DefaultOnboardingPage(
            ResourceTitle(R.string.onboarding_mortar_page4_title),
            ResourceDescription(R.string.onboarding_mortar_page4_description),
            R.drawable.ic_anchor_mortar_stroke_3
        )
    }
}
