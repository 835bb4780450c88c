/*
 * Renders a global search result either as a message when nothing matched or as a scrollable list
 * grouped into sites, areas, rooms and firestop documents. SearchResults builds a LazyColumn with
 * a hint row naming the search text, then a sticky header and one row per entry for each non-empty
 * group, using the local results helper. Site entries use SiteSearchResult, area and room entries
 * use SearchResult, and firestop documents use FirestopSearchResult. Each row is clickable and
 * passes its item to onSearchResultItemClick.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageHint
import de.pelnora.common.util.extensions.stringByName
import androidx.compose.ui.platform.LocalContext
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultFirestopDocumentItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultSiteItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.FirestopProgressBar
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.compose.InfoView
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter
import de.daldarel.profiberaterapp.R

/**
 * The opt-in is needed because the results helper uses stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResults(
    contentPadding: PaddingValues = PaddingValues(0.dp, 0.dp, 0.dp, 48.dp),
    searchText: SearchText,
    globalSearchResult: CdGlobalSearchResult,
    onSearchResultItemClick: (result: CdGlobalSearchResultItem) -> Unit
) {
    // Adds a sticky section header followed by one item per entry, skipped when the list is empty
    fun <T : Any> LazyListScope.results(
        list: List<T>,
        @StringRes stickyHeaderRes: Int,
        content: @Composable (item: T) -> Unit
    ) {
        // An empty group adds neither a header nor rows, so a header never appears without entries
        // below it.
        if (list.isNotEmpty()) {
            // The header stays pinned at the top while its section scrolls. Its full-width
            // background hides the rows that pass beneath it.
            stickyHeader {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.fischerGrey2())
                        .padding(
                            start = 0.dp, top = 36.dp, end = 0.dp, bottom = 24.dp
                        ),
                    text = stringResource(stickyHeaderRes),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h3.color(MaterialTheme.colors.colorTextNormal()),
                )
            }
            // Each entry becomes its own lazy item, so three sites add one header and three items.
            // No keys are given, so items are identified by position.
            list.forEach { entry ->
                item {
                    content(entry)
                }
            }
        }
    }

    // The choice rests on totalResults, not on the lists. If totalResults is nonzero but every
    // list is empty, only the hint row is shown.
    if (globalSearchResult.totalResults == 0) {
        // The search text is passed as a format argument, so the message can quote what the user
        // typed.
        InfoView(title = stringResource(id = R.string.cd_search_no_results_text, searchText.value))
    } else {
        // This modifier comes before clickable in each row, so its 8 dp vertical and 16 dp
        // horizontal padding stays outside the click area and the white background.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp, horizontal = 16.dp)
        // This modifier is chained after clickable with then, so the white background and its 12
        // dp inner padding lie inside the clickable region.
        val backgroundModifier = Modifier
            .background(MaterialTheme.colors.white())
            .padding(12.dp)
        LazyColumn(
            contentPadding = contentPadding
        ) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 8.dp)
                ) {
                    // The heading is looked up by resource name rather than by R id. It is then
                    // filled with the search text through String.format.
                    PageHint(hint = LocalContext.current.stringByName("cd_search_results_hint_heading").format(searchText.value))
                }
            }
            results(
                list = globalSearchResult.sites,
                stickyHeaderRes = R.string.cd_search_section_sites,
                content = { site ->
                    SiteSearchResult(
                        modifier = modifier
                            .clickable { onSearchResultItemClick(site) }
                            .then(backgroundModifier),
                        siteSearchResult = site
                    )
                }
            )
            // An area's breadcrumb is just its site name.
            results(
                list = globalSearchResult.areas,
                stickyHeaderRes = R.string.cd_search_section_areas,
                content = { area ->
                    SearchResult(
                        modifier = modifier
                            .clickable { onSearchResultItemClick(area) }
                            .then(backgroundModifier),
                        breadcrumb = area.siteName.value,
                        name = area.name.value
                    )
                }
            )
            // A room's breadcrumb joins site and area, for example "Site A / Hall 1".
            results(
                list = globalSearchResult.rooms,
                stickyHeaderRes = R.string.cd_search_section_rooms,
                content = { room ->
                    SearchResult(
                        modifier = modifier
                            .clickable { onSearchResultItemClick(room) }
                            .then(backgroundModifier),
                        breadcrumb = "${room.siteName.value} / ${room.areaName.value}",
                        name = room.name.value
                    )
                }
            )
            // The room part is added only when roomName is non-null. This gives "Site A / Hall 1 /
            // Room 3", or "Site A / Hall 1" without a room.
            results(
                list = globalSearchResult.firestopDocuments,
                stickyHeaderRes = R.string.cd_search_section_poi,
                content = { document ->
                    FirestopSearchResult(
                        modifier = modifier
                            .clickable { onSearchResultItemClick(document) }
                            .then(backgroundModifier),
                        firestopSearchResult = document,
                        breadcrumb = document.siteName.value + " / " + document.areaName.value +
                            (document.roomName?.let { " / ${it.value}" } ?: ""),
                        name = document.name.value
                    )
                }
            )
        }
    }
}

@Composable
fun SiteSearchResult(
    modifier: Modifier = Modifier,
    siteSearchResult: CdGlobalSearchResultSiteItem
) {
    Row(modifier = modifier) {
        // The picture URL is built from the site id for the CD context, and Coil loads it
        // asynchronously into the painter.
        val painter = rememberAsyncImagePainter(siteSearchResult.id.pictureUrl(CMCDContext.CD))
        // The image view also receives the site's hasPicture flag and its name, so it is not left
        // to the painter alone.
        NamedCircleImageView(
            modifier = Modifier.padding(end = 20.dp),
            painter = painter,
            hasPicture = siteSearchResult.hasPicture.value,
            name = siteSearchResult.name
        )
        Column {
            Text(
                text = siteSearchResult.name.value,
                style = MaterialTheme.typography.h3,
            )
            // The last-edited label, the formatted timestamp and the editor are joined in one
            // string. The newline puts the editor on a second line.
            Text(
                text = stringResource(id = R.string.fc_last_edited)
                        + " ${siteSearchResult.lastActivityAt.value.formatted()}\n${siteSearchResult.lastActivityBy.value}",
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

@Composable
fun SearchResult(
    modifier: Modifier = Modifier,
    breadcrumb: String,
    name: String
) {
    // The breadcrumb sits above the name, in the smaller body1 style over h3.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = breadcrumb,
            style = MaterialTheme.typography.body1,
        )
        Text(
            text = name,
            style = MaterialTheme.typography.h3,
        )
    }
}

@Composable
fun FirestopSearchResult(
    modifier: Modifier = Modifier,
    firestopSearchResult: CdGlobalSearchResultFirestopDocumentItem,
    breadcrumb: String,
    name: String
) {
    // This fixed width is used by the Spacer after the breadcrumb.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val fsDocumentInfoPadding = 36.dp

        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 12 dp end padding sits inside the 60 dp width, leaving 48 dp for the bar.
                // That keeps the breadcrumb at a fixed offset for every document.
                FirestopProgressBar(
                    modifier = Modifier
                        .width(60.dp)
                        .padding(end = 12.dp),
                    number = firestopSearchResult.number,
                    status = firestopSearchResult.status
                )
                Row {
                    Text(
                        text = breadcrumb,
                        style = MaterialTheme.typography.body1,
                    )
                    // The spacer keeps a 36 dp gap after the breadcrumb text.
                    Spacer(modifier = Modifier.width(fsDocumentInfoPadding))
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Documents have no picture, so the image view gets a painter for null and
                // hasPicture false. The name is wrapped in Name and drawn on a grey background.
                NamedCircleImageView(
                    modifier = Modifier,
                    painter = rememberImagePainter(null),
                    hasPicture = false,
                    name = Name(name),
                    textBackgroundColor = MaterialTheme.colors.fischerGrey()
                )
                // Long document names are cut to two lines and end with an ellipsis.
                Text(
                    text = name,
                    modifier = Modifier
                        .padding(top = 0.dp, start = 12.dp, end = 0.dp, bottom = 0.dp),
                    style = MaterialTheme.typography.h4,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}
