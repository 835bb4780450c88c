/*
 * Lets an object carry a replaceable, nullable fragment callback reference.
 */
package de.pelnora.common.util.flux

interface HasFragmentCallback {
    var fragmentCallback: FragmentCallback?
}
