package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Printed
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemplateUrl
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import kotlinx.parcelize.Parcelize

/**
 * Represents the data of a firestop label.
 */
@Parcelize
data class CdFirestopLabel(
    val brotherTemplateUrl: TemplateUrl,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    val number: PoiNumber.FireStop,
    val poi: CmcdPlanLocation?,
    val printed: Printed,
    val sections: List<CmcdSectionItem>,
    val title: Title
) : Parcelable
