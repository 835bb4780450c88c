/*
 * Shared helpers for documentation and monitoring lists: toggling a sort direction, turning
 * summary items into plan markers, and filtering and ordering items by name. search and sort each
 * return a new list and leave the input alone, so they can be chained, for example sort(mode,
 * search(text, items)).
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring

import de.daldarel.profiberaterapp.fischer_connect.common.SortMode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Named
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

/**
 * Flips the direction only when isFirstTimeSwitchable is true on the current mode, and otherwise
 * keeps it. Either way the result is a new object built with no arguments.
 */
internal fun SortMode.switch(): SortMode =
	when (this) {
		is SortMode.Asc ->
			if (isFirstTimeSwitchable) {
				SortMode.Desc()
			} else {
				SortMode.Asc()
			}

		is SortMode.Desc ->
			if (isFirstTimeSwitchable) {
				SortMode.Asc()
			} else {
				SortMode.Desc()
			}
	}

/**
 * Maps each of the four supported summary types to its own marker kind. Items without a location,
 * and elements of any other type, are dropped, and a null list gives an empty list. Example: a
 * firestop item with a location, a gateway without one and a plain string give one marker.
 */
internal fun <T> List<T>?.asMarkers(): List<AreaPlanMarker> =
	this?.mapNotNull {
		when (it) {
			is CdFirestopDocumentSummaryItem -> {
				it
					.location
					?.let { location ->
						AreaPlanMarker.Firestop(
							documentId = it.id,
							number = it.number,
							planLocation = location,
						)
					}
			}

			is CmSensorGatewaySummaryItem -> {
				it
					.location
					?.let { location ->
						AreaPlanMarker.Sensor(
							gatewayId = it.gatewayId,
							planLocation = location,
							_title = it.name.value,
						)
					}
			}

			is CmSensorDiscSummaryItem -> {
				// Disc items expose planLocation, while the other three branches read location.
				it
					.planLocation
					?.let { planLocation ->
						AreaPlanMarker.Washer(
							sensorDiscId = it.sensorDiscId,
							planLocation = planLocation,
							_title = it.name.value,
						)
					}
			}

			is CdAssemblyProtocolSummaryItem -> {
				it
					.location
					?.let { location ->
						AreaPlanMarker.Assembly(
							protocolId = it.id,
							planLocation = location,
							_title = it.name.value,
						)
					}
			}

			else -> null
		}
	}.orEmpty()

internal fun <T : Named> search(
	searchText: String,
	items: List<T>,
): List<T> =
	items.filter {
		// The match is a case-insensitive substring test on the name's value.
		it.name.value.contains(searchText, true)
	}.takeIf {
		// When nothing matches, the result is an empty list and never null.
		it.isNotEmpty()
	} ?: emptyList()

internal fun <T : Named> sort(
	sortMode: SortMode,
	items: List<T>,
): List<T> = items.sort(sortMode)

/**
 * compareValues on Strings uses case-sensitive natural order, so "Zeta" sorts before "alpha". Desc
 * swaps the operands. sortedWith is stable, so items with equal names keep their input order.
 */
private fun <T : Named> List<T>.sort(sortMode: SortMode): List<T> =
	when (sortMode) {
		is SortMode.Asc ->
			sortedWith { o1, o2 -> compareValues(o1.name.value, o2.name.value) }
		is SortMode.Desc ->
			sortedWith { o1, o2 -> compareValues(o2.name.value, o1.name.value) }
	}
