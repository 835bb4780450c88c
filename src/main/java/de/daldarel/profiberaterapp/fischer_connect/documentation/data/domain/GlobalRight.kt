/*
 * Closed hierarchy of singleton markers for create, delete, open and edit on sites, site summaries
 * and areas. The nesting lets an exhaustive when match a whole group or a single action.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

sealed interface GlobalRight {
    sealed interface Site : GlobalRight {
        object Create : Site
        object Delete : Site
        object Open : Site
        object Edit : Site
    }

    sealed interface SiteSummary : GlobalRight {
        object Create : SiteSummary
        object Delete : SiteSummary
        object Open : SiteSummary
        object Edit : SiteSummary
    }

    sealed interface Area : GlobalRight {
        object Create : Area
        object Delete : Area
        object Open : Area
        object Edit : Area
    }
}
