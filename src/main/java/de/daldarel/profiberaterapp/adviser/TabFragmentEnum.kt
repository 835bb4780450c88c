package de.daldarel.profiberaterapp.adviser

/**
 * This enumeration is used to differentiate between Tabs
 */
enum class TabFragmentEnum {
    /**
     * Reordering these constants changes their ordinals.
     */
    PDF, VARIANT
}
