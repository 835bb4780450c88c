/*
 * Declares an enum with exactly two constants, CM and CD.
 */
package de.daldarel.profiberaterapp.util

enum class CMCDContext {
    CM, CD
}
