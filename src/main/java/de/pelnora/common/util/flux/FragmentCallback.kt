/*
 * Declares the fragment lifecycle, options-menu, configuration, back and activity-result callbacks
 * that a component can receive. The names match the Android Fragment methods.
 */
package de.pelnora.common.util.flux

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

interface FragmentCallback {
    fun onAttach(context: Context?)
    fun onCreate(savedInstanceState: Bundle?)
    /**
     * May return null, as FragmentCallbackAdapter does.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    fun onStart()
    fun onResume()
    fun onPause()
    fun onSaveInstanceState(outState: Bundle)
    fun onStop()
    fun onDestroyView()
    fun onDestroy()
    fun onDetach()

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    /**
     * Returns a nullable Boolean; FragmentCallbackAdapter returns null.
     */
    fun onOptionsItemSelected(menuItem: MenuItem?): Boolean?
    fun onPrepareOptionsMenu(menu: Menu)

    fun onConfigurationChanged(newConfig: Configuration?)
    /**
     * The caller supplies the default back handling as a function for the implementation to call.
     */
    fun onBackPressed(defaultOnBackPressed: () -> Unit)
    fun onActivityResult(activityResult: ActivityResult)
}
