/*
 * Fixed pair of thread kinds, internal and external, with no extra data.
 */
package de.daldarel.profiberaterapp.adviser.services

enum class ThreadType {
    INTERNAL,
    EXTERNAL
}
