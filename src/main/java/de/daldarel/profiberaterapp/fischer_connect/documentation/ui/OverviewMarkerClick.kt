package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

/**
 * Opens the document of a clicked firestop marker; other markers are ignored
 */
internal fun overviewMarkerClick(
  onEvent: (CdAreaViewModel.Event) -> Unit
): (AreaPlanMarker) -> Unit = { marker ->
  (marker as? AreaPlanMarker.Firestop)?.documentId?.let {
    // Only firestop markers with a non-null documentId send an event; all other clicks do nothing.
    onEvent(CdAreaViewModel.Event.Ui.OpenFirestopDocument(it))
  }
}
