package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel

// Does nothing; the template preview ignores view model events.
internal val TemplatePreviewEventCallback: (CmEditAssemblyProtocolViewModel.Event) -> Unit = { }
