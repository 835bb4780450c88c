package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

// Does nothing; the template preview ignores table item clicks.
internal val TemplatePreviewTableItemCallback: (CmcdSectionItem.CdTableItem) -> Unit = { }
