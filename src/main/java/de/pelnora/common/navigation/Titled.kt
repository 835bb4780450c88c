package de.pelnora.common.navigation

import android.content.Context

interface Titled {

    fun title(context: Context): String?

    /**
     * Defaults to empty, so only implementations with a subtitle need to override it.
     */
    fun subTitle(context: Context): String? = ""

    /**
     * Register a listener for getting notified when the title has changed.
     */
    var titleChangedListener: TitleChangedListener?

    /**
     * Implement this interface if you want to get notified when the title has changed.
     */
    interface TitleChangedListener {
        /**
         * Called when the title of [title] has changed.
         */
        fun onTitleChanged(title: Titled)
    }
}
