/*
 * Contract for model types that expose a string identifier, uid.
 */
package de.daldarel.profiberaterapp.chat.model

interface HasUid {

    val uid: String
}
