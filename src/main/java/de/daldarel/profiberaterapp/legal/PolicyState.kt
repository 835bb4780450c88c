package de.daldarel.profiberaterapp.legal

/**
 * Result of comparing the locally accepted policy version with IS.
 */
enum class PolicyState {
    /**
     * User's and IS policy versions are equal.
     * */
    UP_TO_DATE,

    /**
     * We have no accepted policy version stored locally, should show policy prompt.
     * */
    NOT_ACCEPTED,

    /**
     * There is a newer version on IS.
     * */
    OUT_DATED
}
