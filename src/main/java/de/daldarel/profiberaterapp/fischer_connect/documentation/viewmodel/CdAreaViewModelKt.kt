/*
 * Converts the firestop items of a loaded-data event into area plan markers, and a null summary
 * passes a null list on.
 */
@file:JvmName("CdAreaViewModelKt")

package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.asMarkers
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

fun CdAreaViewModel.Event.Data.CompleteDataLoaded.asMarkers(): List<AreaPlanMarker> =
    cdFirestopDocumentSummary?.items.asMarkers()
