package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.content.Context
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.mimeTypeToAreaPlan
import de.pelnora.common.util.MimeType

/**
 * Turns the picked bytes into a plan by MIME type, then passes both the plan and those same bytes
 * to the callback.
 */
private fun pickAreaPlan(
    mimeType: MimeType,
    context: Context,
    byteArray: ByteArray,
    onAreaPlanPicked: (AreaPlan, ByteArray) -> Unit,
) {
    val areaPlan = mimeTypeToAreaPlan(mimeType.value, context, byteArray)
    onAreaPlanPicked(areaPlan, byteArray)
}
