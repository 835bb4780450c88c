/*
 * Stores two parameterless composables for the MortarFix screen: one forwards to DropDownIcon, the
 * other shows the result title and calculation subtitle. Their only changing content is the string
 * resources resolved at composition.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DropDownIcon

internal object ComposableSingletonsMortarFixFragmentKt {

    internal val dropDownIcon: @Composable () -> Unit =
        {
            DropDownIcon()
        }
    /**
     * Arguments are positional: a modifier fixing the width at 210 dp, then the title string and
     * the subtitle string.
     */
    internal val resultTitleAndSubtitle: @Composable () -> Unit =
        {
            TitleAndSubtitle(
                Modifier.width(210.dp),
                stringResource(id = R.string.mortarfix_result),
                stringResource(id = R.string.mortarfix_calculation),
            )
        }
}
