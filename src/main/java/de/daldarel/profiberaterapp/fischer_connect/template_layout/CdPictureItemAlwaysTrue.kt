/*
 * A predicate that returns true on every call and takes no input.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

class CdPictureItemAlwaysTrue : () -> Boolean {
    override fun invoke() = true
}
