package de.daldarel.profiberaterapp.util.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

/**
 * A one-line search input; every edit is handed on as a new [SearchText].
 */
@Composable
fun SearchField(
    searchText: SearchText,
    onSearchTextUpdated: (SearchText) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) = OutlinedTextField(
    value = searchText.value,
    onValueChange = { onSearchTextUpdated(SearchText(it)) },
    modifier = modifier.fillMaxWidth().onFocusChanged { onFocusChanged(it.isFocused) },
    singleLine = true,
    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
)
