/*
 * Stores the firestop process and its list of groups or steps in a Bundle. The process goes under
 * a key derived from a class name and may be written only once per bundle. The list always goes
 * under a fixed key.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviserConfiguration
import de.pelnora.common.util.DebugLog

class ProcessBundleWriter(
        private val firestopProcess: FirestopAdviserConfiguration.FirestopProcess?,
        private val process: List<GroupOrStep>
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        val parcelable: Parcelable? = firestopProcess
        // The process is keyed by its class's simple name, or by the runtime class's name if that reads "Parcelable"
        val simpleName: String
        if (FirestopAdviserConfiguration.FirestopProcess::class.java.simpleName == "Parcelable") {
            // In this branch a null process throws a NullPointerException, because its runtime
            // class is needed to form the key.
            DebugLog.w("BundleExtension", "Changed simpleName: " + parcelable!!.javaClass.simpleName + " ("
                    + FirestopAdviserConfiguration.FirestopProcess::class.java.simpleName + ")")
            simpleName = parcelable.javaClass.simpleName
        } else {
            simpleName = FirestopAdviserConfiguration.FirestopProcess::class.java.simpleName
        }
        // Refusing an existing key stops a second write from silently replacing an earlier process
        // stored under the same name.
        if (bundle.containsKey(simpleName)) {
            throw IllegalStateException("Bundle already contains key: $simpleName")
        }
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // Outside the renamed-class branch, a null process is stored as a null entry under the
        // key.
        bundle.putParcelable(simpleName, parcelable)

        // putParcelableArrayList requires an ArrayList, so the list is copied into one.
        val list = ArrayList(process)
        DebugLog.d("BundleExtension", "simpleName: ArrayList<GroupOrStep>")
        // Unlike the process key, this fixed key is not checked first, so any earlier list stored
        // under it is overwritten.
        bundle.putParcelableArrayList("ArrayList<GroupOrStep>", list)
    }

}
