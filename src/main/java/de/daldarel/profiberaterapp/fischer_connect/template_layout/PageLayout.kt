/*
 * Builds one fixed page and renders it twice. The page has a single titled section with one
 * firestop products item whose name, unit and options are empty. The no-argument PagesUi passes
 * that list to the overload, which hands each page to PageUi, and PageUi gives the page's sections
 * to CmcdSectionLayoutUi.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ParameterId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Title
import kotlinx.collections.immutable.persistentListOf

@Composable
fun PagesUi() {
    val title = Title("title")
    val parameterId = ParameterId("CdFirestopProductsItem")
    val items = listOf(
        CmcdSectionItem.CdFirestopProductsItem(
            id = parameterId,
            name = null,
            hideForValues = null,
            unit = null,
            options = emptyList(),
            suggestions = emptyList()
        )
    )

    val cmcdSection = CmcdSection(
        title = title,
        items = items,
    )
    val page = Page(cmcdSections = persistentListOf(cmcdSection))

    // The same page instance appears twice, so two identical page layouts are emitted.
    PagesUi(pages = listOf(page, page))
}

@Composable
fun PagesUi(pages: List<Page>) {
    // Pages are emitted in list order; an empty list draws nothing.
    pages.forEach { page ->
        PageUi(page)
    }
}

@Composable
fun PageUi(page: Page) {
    // Item changes reach an empty lambda here, so edits update no page state.
    CmcdSectionLayoutUi(
        sections = page.cmcdSections,
        onSectionItemChanged = {}
    )
}
