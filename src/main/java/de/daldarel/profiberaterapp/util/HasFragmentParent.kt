/*
 * Lets an implementer expose a Fragment through a read-only property.
 */
package de.daldarel.profiberaterapp.util

import androidx.fragment.app.Fragment

interface HasFragmentParent {
    val fragment: Fragment
}
