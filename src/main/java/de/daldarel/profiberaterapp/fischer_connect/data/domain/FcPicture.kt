/*
 * Holds raw picture bytes, defaulting to an empty array.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

data class FcPicture(val blob: ByteArray = ByteArray(0))
