/*
 * Holds the sections shown on one layout page as a persistent immutable list.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import kotlinx.collections.immutable.PersistentList

data class Page(val cmcdSections: PersistentList<CmcdSection>)
