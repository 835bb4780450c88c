/*
 * Hands the final dialog state back through the fragment result API and then closes the dialog.
 * The state goes into a bundle keyed by a simple class name. The bundle is set as the fragment
 * result under the request key "state" before the fragment is dismissed.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.setFragmentResult
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.ExecutionContext

internal class ResultStateDismisser(
    private val context: ExecutionContext
) : (RetailerFilterDialog.State) -> Unit {
    override fun invoke(state: RetailerFilterDialog.State) {
        val parent = (context.args as RetailerFilterDialog.ExecuteArgs).fragment
        // The loop below runs over this one-element array, so the bundle ends up holding exactly
        // the state.
        val parcelables = arrayOf<Parcelable>(state)
        val bundle = Bundle()
        // Each parcelable is stored under its class's simple name
        for (parcelable in parcelables) {
            // The key is the State class's simple name. Only if that name is literally
            // "Parcelable" does it switch to the runtime class name of the value, and in that case
            // a warning is logged.
            val simpleName = if (RetailerFilterDialog.State::class.java.simpleName == "Parcelable") {
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
                        RetailerFilterDialog.State::class.java.simpleName + ")"
                )
                parcelable.javaClass.simpleName
            } else {
                RetailerFilterDialog.State::class.java.simpleName
            }
            // The bundle is created empty just above, so this check fails only when two entries in
            // the array map to the same key.
            if (bundle.containsKey(simpleName)) {
                throw IllegalStateException("Bundle already contains key: $simpleName")
            }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            bundle.putParcelable(simpleName, parcelable)
        }
        // Whatever listens for the "state" request key receives the state under its simple-name
        // key; the dismiss comes only after the result is set.
        parent.setFragmentResult("state", bundle)
        (context.args as RetailerFilterDialog.ExecuteArgs).fragment.dismiss()
    }
}
