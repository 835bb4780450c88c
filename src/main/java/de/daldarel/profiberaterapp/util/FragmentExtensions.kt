package de.daldarel.profiberaterapp.util

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.interfaces.HasExpandableSearchView
import de.pelnora.common.util.DebugLog

fun Fragment.mainActivity(): MainActivity? {
    // requireActivity throws when the fragment is not attached; the cast yields null only when the
    // attached activity is not a MainActivity.
    return requireActivity() as? MainActivity
}

fun Fragment.hasExpandableSearchView(): HasExpandableSearchView? {
    return requireActivity() as? HasExpandableSearchView
}

/**
 * Adds parcelables to the bundle's arguments.
 *
 * **NOTE**:
 * This function has a limitation regarding polymorphie and interfaces
 * due to the use of reified type parameters.
 * Passing two class objects which implement the same interface won't behave as you might think it does!
 * Assume you pass CarView AND VanView (both implementing the interface CarOrVan) as parameters, and you want
 * to obtain the objects in the bundle using the interface - it won't work!
 * This is because when retrieving the values from the bundle you use the parameter type of the getter, and thats CarOrVan.
 * However we store the objects using their **actual** class name, meaning the way we store and retrieve the values differs.
 *
 * Solution: When using interfaces, use ONLY classes which can't be instantiated, i.e. sealed classes, enums oder data objects.
 */
inline fun <reified P : Parcelable, reified F : Fragment> F.addToArguments(vararg parcelables: P): F {
    // Existing arguments are kept and extended, so keys from earlier calls also count in the
    // duplicate check.
    val bundle = arguments ?: Bundle()
    parcelables.forEach { parcelable ->
        // When P is only inferred as Parcelable, fall back to the actual class name
        val simpleName = P::class.java.simpleName
            .takeIf { it != Parcelable::class.java.simpleName }
            ?: run {
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
                )
                parcelable.javaClass.simpleName
            }

        // Keys are simple class names, so two values of the same type, or same-named classes from
        // different packages, collide and throw here.
        if (bundle.containsKey(simpleName)) {
            throw IllegalStateException("Bundle already contains key: $simpleName")
        }

        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        bundle.putParcelable(simpleName, parcelable)
    }
    arguments = bundle
    return this
}

inline fun <reified P : Parcelable, reified F : Fragment> F.addNullableToArguments(vararg parcelable: P?): F {
    // Null values are dropped, so they add no key and never trip the duplicate check.
    val parcelables = parcelable.filterNotNull()
    val bundle = arguments ?: Bundle()
    parcelables.forEach { parcelable ->
        // When P is only inferred as Parcelable, fall back to the actual class name
        val simpleName = P::class.java.simpleName
            .takeIf { it != Parcelable::class.java.simpleName }
            ?: run {
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
                )
                parcelable.javaClass.simpleName
            }

        if (bundle.containsKey(simpleName)) {
            throw IllegalStateException("Bundle already contains key: $simpleName")
        }

        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        bundle.putParcelable(simpleName, parcelable)
    }
    arguments = bundle
    return this
}

inline fun <F : Fragment> F.addToArguments(block: Bundle.() -> Unit): F {
    val bundle = arguments ?: Bundle()
    bundle.block()
    // Assigning back also covers the case where a new Bundle was created above.
    arguments = bundle
    return this
}
