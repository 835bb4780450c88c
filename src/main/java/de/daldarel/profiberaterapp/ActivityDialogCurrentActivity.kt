/*
 * Supplies whatever activity the application currently reports as current, and throws if none is
 * set.
 */
package de.daldarel.profiberaterapp

import androidx.appcompat.app.AppCompatActivity

internal class ActivityDialogCurrentActivity(private val application: ProfiApplication) :
        () -> AppCompatActivity {

    override fun invoke(): AppCompatActivity =
            application.currentActivity!!
}
