package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

/**
 * The interface is sealed, so a `when` over it must cover every object declared here.
 */
sealed interface GlobalRight {
    sealed interface Site : GlobalRight {
        object Create : Site
        object Delete : Site
        object Open : Site
        object Edit : Site
    }

    sealed interface SiteSummary : GlobalRight {
        object Create : Site
        object Delete : Site
        object Open : Site
        object Edit : Site
    }

    sealed interface Area : GlobalRight {
        object Create : Site
        object Delete : Site
        object Open : Site
        object Edit : Site
    }
}
