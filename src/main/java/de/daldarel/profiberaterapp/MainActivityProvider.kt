/*
 * Returns the current activity when it is a MainActivity, and null for any other activity or none.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.main.MainActivity

class MainActivityProvider(
    private val application: ProfiApplication
) : Function0<MainActivity?> {
    override fun invoke(): MainActivity? =
        application.currentActivity as? MainActivity
}
