/*
 * Lists the two fragment result keys, matching exactly the two keys FirestopResultParser turns
 * into view-model events.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.pelnora.common.feedbacksystem.android.FragmentRequestKey

private object FirestopRequestKeys : () -> List<FragmentRequestKey>
{
    override fun invoke()
        : List<FragmentRequestKey>
    {
        return listOf(
            SelectFirestopProductFragment.firestopProductSelected,
            EditAreaMapFragment.firestopMarkerSet,
        )
    }
}
