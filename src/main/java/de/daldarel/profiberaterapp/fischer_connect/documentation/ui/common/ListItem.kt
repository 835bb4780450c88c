/*
 * Describes one row of a documentation list: how many firestop points are in each status, plus who
 * last changed the row and when. Implementers supply the row's name, and the interface adds a
 * default total across the statuses.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled

interface ListItem {
    val firestopInitial: FirestopInitial
    val firestopInstalled: FirestopInstalled
    val firestopChecked: FirestopChecked
    val lastModifiedAt: LastModifiedAt
    val lastModifiedBy: LastModifiedBy

    fun name(): Name

    /**
     * Adds the three status counts with plain Int addition. For example, 2 initial, 3 installed
     * and 1 checked give 6, and three zero counts give 0.
     */
    fun totalFirestopPOIs(): Int = firestopInitial.value + firestopInstalled.value + firestopChecked.value
}
