/*
 * Implements every FragmentCallback method with no behaviour, so subclasses override only the
 * callbacks they need. onCreateView and onOptionsItemSelected return null, and all the other
 * methods have empty bodies.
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

open class FragmentCallbackAdapter : FragmentCallback {
    override fun onAttach(context: Context?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroyView() {
    }

    override fun onDestroy() {
    }

    override fun onDetach() {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onOptionsItemSelected(menuItem: MenuItem?): Boolean? {
        return null
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    /**
     * Never calls defaultOnBackPressed, so a subclass that wants the default back behaviour must
     * call it itself.
     */
    override fun onBackPressed(defaultOnBackPressed: () -> Unit) {
    }

    override fun onActivityResult(activityResult: ActivityResult) {
    }
}
