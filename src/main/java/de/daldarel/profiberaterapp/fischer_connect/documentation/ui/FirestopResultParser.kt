/*
 * Turns a fragment result, identified by its request key, into a view-model data event. Each known
 * key reads one Parcelable stored in the bundle under a fixed key name. It fails if that value is
 * absent and otherwise wraps it in the matching event. Any other key yields null, meaning no
 * event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FragmentRequestKey
import de.pelnora.common.util.DebugLog

private object FirestopResultParser
    : (FragmentRequestKey, Bundle) -> CdEditFirestopDocumentViewModel.Event?
{
    override operator fun invoke(key: FragmentRequestKey, bundle: Bundle)
        : CdEditFirestopDocumentViewModel.Event?
    {
        return when (key)
        {
            SelectFirestopProductFragment.firestopProductSelected ->
            {
                // Missing values are not tolerated: a null from either getParcelable path throws
                // ArgumentNullException rather than producing an event.
                DebugLog.d("BundleExtension", "simpleName: SelectableFirestopProduct")
                // The typed getParcelable overload exists from API 33 on
                val parcelable: Parcelable = (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        bundle.getParcelable("SelectableFirestopProduct", SelectableFirestopProduct::class.java)
                    else
                        bundle.getParcelable<Parcelable>("SelectableFirestopProduct"))
                    ?: throw ArgumentNullException("SelectableFirestopProduct")
                // On the pre-33 path the bundle value can be any Parcelable, so a different type
                // here fails with ClassCastException.
                val data = parcelable as SelectableFirestopProduct
                CdEditFirestopDocumentViewModel.Event.Data.FirestopProductSelected(data)
            }
            // As in the product branch, the bundle key name equals the class's simple name. A
            // value stored under another name reads as null and reaches the throw below.
            EditAreaMapFragment.firestopMarkerSet ->
            {
                DebugLog.d("BundleExtension", "simpleName: AreaMapState")
                val parcelable: Parcelable = (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        bundle.getParcelable("AreaMapState", AreaMapState::class.java)
                    else
                        bundle.getParcelable<Parcelable>("AreaMapState"))
                    ?: throw ArgumentNullException("AreaMapState")
                val data = parcelable as AreaMapState
                CdEditFirestopDocumentViewModel.Event.Data.FirestopMarkerSet(data)
            }
            else -> null
        }
    }
}
