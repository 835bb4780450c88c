package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming", "FunctionNaming")
object ComposableSingletonsSwitchKt {
    internal val testContent: @Composable ColumnScope.(Boolean) -> Unit = @Composable { checkedState ->
        Text("Test Content")
    }

    internal val switchPreview: @Composable () -> Unit = @Composable {
        // isChecked is fixed at false and onCheckedChanged ignores every change, so nothing here ever
        // sets the switch to checked.
        DefaultSwitch(
            title = "Testing Title",
            isChecked = false,
            onCheckedChanged = {},
            content = testContent,
        )
    }
}
