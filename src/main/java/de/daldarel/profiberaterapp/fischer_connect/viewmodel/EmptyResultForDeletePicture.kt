/*
 * Takes no arguments and returns wg.c0_2.b on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class EmptyResultForDeletePicture: () -> Any {
    override fun invoke(): Any {
        return wg.c0_2.b
    }
}
