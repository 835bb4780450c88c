package de.daldarel.profiberaterapp.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Lists a sample text in every typography style of the theme
internal val typographySample: @Composable () -> Unit = {
    val data = listOf(
        "H1 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.h1,
        "H2 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.h2,
        "H3 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.h3,
        "H4 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.h4,
        "H5 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.h5,
        "H6 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.h6,
        "subtitle1 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.subtitle1,
        "subtitle2 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.subtitle2,
        "body1 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.body1,
        "body2 Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.body2,
        "button Die ordnungsgemäße Ausführung gemäß jeweiler ETA und MVV TB Anhang 1" to MaterialTheme.typography.button
    )

    LazyColumn(
        state = rememberLazyListState(),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Each pair becomes its own lazy item, in list order from h1 down to button.
        for ((text, style) in data) {
            item {
                // The style is applied as it is, with no color or size overrides.
                Text(text = text, style = style)
            }
        }
    }
}
