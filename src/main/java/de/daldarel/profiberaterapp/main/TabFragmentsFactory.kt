/*
 * On each call, pairs every initial tab's id with the fragment MainActivity.createFragment builds
 * for it, in list order; an empty list yields an empty result.
 */
package de.daldarel.profiberaterapp.main

import androidx.fragment.app.Fragment

private class TabFragmentsFactory(
    private val initialTabInfoList: List<MainActivity.Companion.TabInfo>
) : () -> List<Pair<Int, Fragment>> {
    override fun invoke(): List<Pair<Int, Fragment>> {
        return initialTabInfoList.map { Pair(it.id, MainActivity.createFragment(it.id)) }
    }
}
