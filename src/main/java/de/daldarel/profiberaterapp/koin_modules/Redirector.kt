package de.daldarel.profiberaterapp.koin_modules

import androidx.appcompat.app.AppCompatActivity

interface Redirector {

    /**
     * This is a function, so each call may return a different activity instance.
     */
    val activityProvider: () -> AppCompatActivity
    fun execute()
}
