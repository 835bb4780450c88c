/*
 * Exposes its fragment, typed as a fixed Fragment subtype, from the implementer.
 */
package de.pelnora.common.util.flux

import androidx.fragment.app.Fragment

interface HasFragment<F> where F : Fragment {
    val fragment: F
}
