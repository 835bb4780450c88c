/*
 * Maps each of the six site roles to a yes-or-no answer for a given Right. Each role is handled by
 * its own branch of an exhaustive when. OWNER, ADMIN and OFFICE deny a short list of rights and
 * grant everything else. EMPLOYEE and AUDITOR grant a short list and deny everything else.
 * FALLBACK grants nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right

enum class CmcdSiteRole {
    OWNER,
    ADMIN,
    OFFICE,
    AUDITOR,
    EMPLOYEE,
    FALLBACK;

    /**
     * Checks membership in the supplied roles, so a call with no arguments always returns false.
     */
    fun isOneOf(vararg isOneOf: CmcdSiteRole): Boolean = isOneOf.contains(this)

    /**
     * Each labelled return@run exits the run block early, and its value becomes the method's
     * result.
     */
    fun hasRightTo(right: Right): Boolean {
        return run {
            when (this) {
                // Deny-list: for example, Right.Site.Archive is not listed here, so OWNER gets
                // true.
                OWNER -> {
                    if (right == Right.Firestop.Edit ||
                        right == Right.Firestop.Move ||
                        right == Right.Firestop.Create ||
                        right == Right.Firestop.Delete ||
                        right == Right.Firestop.Duplicate ||
                        right == Right.Site.ThirdParty ||
                        right == Right.Site.MarkFloorOrRoom
                    ) {
                        return@run false
                    }
                    return@run true
                }

                // Unlike OWNER, ADMIN may use all the Firestop editing rights and Site.ThirdParty,
                // but not Site.Transfer or Status.Checked.
                ADMIN -> {
                    if (right == Right.Firestop.Status.Checked ||
                        right == Right.Site.Transfer ||
                        right == Right.Site.MarkFloorOrRoom
                    ) {
                        return@run false
                    }
                    return@run true
                }

                // Same as ADMIN but also denies Site.Archive, so OFFICE with Right.Site.Archive
                // returns false.
                OFFICE -> {
                    if (right == Right.Site.Archive ||
                        right == Right.Site.Transfer ||
                        right == Right.Firestop.Status.Checked ||
                        right == Right.Site.MarkFloorOrRoom
                    ) {
                        return@run false
                    }
                    return@run true
                }

                // Allow-list: the six Firestop actions, Status.Installed and Site.ThirdParty are
                // the only rights granted. Every other right falls through to false, including the
                // ones rejected explicitly below.
                EMPLOYEE -> {
                    if (right == Right.Firestop.Create ||
                        right == Right.Firestop.Delete ||
                        right == Right.Firestop.Duplicate ||
                        right == Right.Firestop.Edit ||
                        right == Right.Firestop.Move ||
                        right == Right.Firestop.Print
                    ) {
                        return@run true
                    }

                    if (right == Right.Firestop.Status.Checked) return@run false
                    if (right == Right.Firestop.Status.Installed) return@run true

                    if (right == Right.Site.Transfer) return@run false
                    if (right == Right.Site.ThirdParty) return@run true
                    if (right == Right.Site.MarkFloorOrRoom) return@run false

                    return@run false
                }

                // An auditor is granted only the two Firestop status rights; any other right
                // yields false.
                AUDITOR -> {
                    if (right == Right.Firestop.Status.Checked ||
                        right == Right.Firestop.Status.Installed
                    ) {
                        return@run true
                    }
                    if (right == Right.Site.Transfer ||
                        right == Right.Site.ThirdParty ||
                        right == Right.Site.MarkFloorOrRoom
                    ) {
                        return@run false
                    }

                    return@run false
                }

                // Catch-all role with no rights at all.
                FALLBACK -> {
                    return@run false
                }
            }
        }
    }
}
