/*
 * Hosts one catalog screen in an activity that has no layout file. It builds a FrameLayout
 * container in code and reads a nested Bundle from the launch intent. Koin then creates the
 * fragment registered for FcScreen.BrowsePreselectedCatalog, with that Bundle as its parameter.
 * Without the Bundle, the activity shows an error toast and closes itself.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.util.ProfiActivity
import de.pelnora.common.feedbacksystem.koin.typed
import de.pelnora.common.util.DebugLog

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.parametersOf

class ProductProtocolsFragmentActivity : ProfiActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = FrameLayout(this).apply {
            // The id must match the container passed to add below, or the transaction has no view
            // to attach the fragment to.
            id = R.id.container
        }
        setContentView(contentView)

        // extras are stored under the simple class name of their type
        val bundle = intent?.extras?.let { extras ->
            DebugLog.d("BundleExtension", "simpleName: Bundle")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 added this typed overload; older releases only offer the deprecated
                // untyped one below.
                extras.getParcelable("Bundle", Bundle::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable<Bundle>("Bundle")
            }
        }
        // Null when the intent has no extras or nothing under the Bundle key.
        if (bundle != null) {
            val fragment =
                getDefaultScope().get<Fragment>(typed(FcScreen.BrowsePreselectedCatalog::class)) {
                    parametersOf(
                        bundle
                    )
                }

            // add fragment using the transaction
            if (savedInstanceState == null) {
                // Runs only on first creation, because after recreation the fragment manager
                // restores the fragment it already holds and adding again would stack a second
                // copy; allowStateLoss lets the commit go through even after state was saved, at
                // the cost of losing it on restore.
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(R.id.container, fragment, "BrowseCatalogSelectedArticlesFragment")
                }
            }
        } else {
            Toast.makeText(
                this,
                R.string.unknown_error,
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }
}
