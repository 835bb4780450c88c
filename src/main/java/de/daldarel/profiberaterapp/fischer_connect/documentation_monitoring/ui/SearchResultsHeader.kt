/*
 * Shows the search results heading as two centered lines: a fixed title, then a description filled
 * in with the query and the total result count.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerRed

@Composable
internal fun SearchResultsHeader(
    searchText: String,
    globalSearchResult: CdGlobalSearchResult
) {
    // The title uses the h3 style recolored with fischerRed, while the description below keeps
    // plain h3.
    Text(
        text = stringResource(R.string.cd_search_result_title),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h3.color(MaterialTheme.colors.fischerRed())
    )
    Text(
        text = stringResource(
            R.string.cd_search_result_description,
            searchText,
            globalSearchResult.totalResults
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h3
    )
}
