/*
 * Models each permission as a singleton object in a sealed tree, so a when over Right or one of
 * its groups is checked for exhaustiveness and rights compare by identity.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * Site-bound permissions; CmcdSiteRole.hasRightTo decides which role holds which right.
 */
sealed interface Right {
    sealed interface Site : Right {
        object Create : Site
        object Delete : Site
        object Open : Site
        object Edit : Site
        object Duplicate : Site
        object Archive : Site
        object Transfer : Site
        object ThirdParty : Site
        object MarkFloorOrRoom : Site
    }

    sealed interface SiteSummary : Right {
        object Create : SiteSummary
        object Delete : SiteSummary
        object Open : SiteSummary
        object Edit : SiteSummary
    }

    sealed interface Area : Right {
        object Create : Area
        object Delete : Area
    }

    sealed interface Room : Right {
        object Create : Room
    }

    sealed interface Firestop : Right {
        object Create : Firestop
        object Delete : Firestop
        object Duplicate : Firestop
        object Edit : Firestop
        object Move : Firestop
        object Print : Firestop

        /**
         * Status extends Firestop, so Installed and Checked also count as Firestop rights and must
         * be handled wherever a when covers all Firestop cases.
         */
        sealed interface Status : Firestop {
            object Installed : Status
            object Checked : Status
        }
    }

    /**
     * These three sit directly under Right, outside any group.
     */
    object EditPlan : Right
    object DeleteDocumentation : Right
    object UPDATE_PICTURES : Right
}
