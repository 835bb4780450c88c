package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming", "FunctionNaming")
object ComposableSingletonsSwitchKt {
    internal val `lambda-1`: @Composable ColumnScope.(Boolean) -> Unit = @Composable { checkedState ->
        Text("Test Content")
    }

    internal val `lambda-2`: @Composable () -> Unit = @Composable {
        // isChecked is fixed at false and onCheckedChanged ignores every change, so nothing here ever
        // sets the switch to checked.
        DefaultSwitch(
            title = "Testing Title",
            isChecked = false,
            onCheckedChanged = {},
            content = `lambda-1`,
        )
    }
}
