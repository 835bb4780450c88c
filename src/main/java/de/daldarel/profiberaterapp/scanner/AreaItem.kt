package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels

/**
 * --------------------------------------------------------
 * This data class holds the name, labels and last modification information of an area.
 * --------------------------------------------------------
 */
data class AreaItem(
  val name: String,
  val labels: Labels,
  val lastModifiedAt: LastModifiedAt,
  val lastModifiedBy: LastModifiedBy,
)
