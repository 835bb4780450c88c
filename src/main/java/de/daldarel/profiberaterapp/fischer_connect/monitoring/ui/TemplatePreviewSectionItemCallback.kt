package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

// Does nothing; the template preview ignores section item clicks.
internal val TemplatePreviewSectionItemCallback: (CmcdSectionItem) -> Unit = { }
