package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import java.util.Date

interface ListItem {
    val firestopInitial:Int
    val firestopInstalled:Int
    val firestopChecked:Int
    val lastModifiedAt: Date
    val lastModifiedBy:String

    fun name():String

    /**
     * Sum of all three counts, e.g. 2 initial + 3 installed + 1 checked = 6.
     */
    fun totalFirestopPOIs(): Int = firestopInitial + firestopInstalled + firestopChecked
}
