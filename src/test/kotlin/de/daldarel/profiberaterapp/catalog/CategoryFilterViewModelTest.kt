/*
 * Tests CategoryFilterViewModel.State.Data with no screen. Facets are built in memory, ticked
 * through ToggleFacetElement and fed back with updateFacet, and the resulting filter list and
 * selection flags are compared. Every test uses two fixed facets: Material with two elements and
 * Farbe with one. filterNames reduces a state to (field, element name) pairs in filter order. The
 * last test checks mergedFacets, which combines the offered facets with the counts of the last
 * query.
 */
package de.daldarel.profiberaterapp.catalog

import android.app.Application
import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.FactFinderNgFacetFragment
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Facet
import de.daldarel.graphql.domain.Selected
import de.daldarel.graphql.domain.Text
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.models.type.FactFinderNgType3
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The filter dialog's rules: a ticked facet element becomes the one filter of its field, the offered
 * counts follow the last query, and a reset clears only its field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryFilterViewModelTest {

    /**
     * Only the text and the hit count are set; every other constructor argument is null.
     */
    private fun element(text: String, hits: Int) = FactFinderNgFacetFragment.Element(Text(text), TotalHits(hits), null, null, null, null, null)

    /**
     * The facet name is the field plus _A, so Material gives Material_A, the same naming the
     * search test's backend JSON uses. The type is TEXT and the unit is null.
     */
    private fun facet(field: String, vararg elements: FactFinderNgFacetFragment.Element) =
        Facet(FactFinderNgFacetFragment(Name("${field}_A"), AssociatedFieldName(field), FactFinderNgType3.TEXT, null, elements.toList()))

    /**
     * Ticks the element whose text matches and returns the facet that ToggleFacetElement hands to
     * its callback. With null, no element's text matches, so the first element that is already
     * selected is toggled, which unticks it. first throws if no element is selected.
     */
    private fun Facet.tick(text: String?): Facet {
        var ticked: Facet? = null
        val target = factFinderNgFacetFragment.elements.firstOrNull { it.text?.value == text }
            ?: factFinderNgFacetFragment.elements.first { it.selected.value }
        // The callback has to run synchronously inside the invoke, because ticked is read straight
        // afterwards; !! fails the test if it never ran.
        ToggleFacetElement(target, this) { ticked = it }()
        return ticked!!
    }

    private val material = facet("Material", element("Stahl", 4), element("Zink", 2))
    private val colour = facet("Farbe", element("grau", 5))

    private fun CategoryFilterViewModel.State.Data.filterNames() =
        factFinderNgParams.filters.map { it.associatedFieldName.value to it.name?.value }

    @Test
    fun aTickedElementIsTheOnlyFilterOfItsField() {
        val data = CategoryFilterViewModel.State.Data(facets = listOf(material, colour))

        // Ticking Stahl and then grau gives one filter per field. Facet order and update order are
        // the same here.
        val steel = data.updateFacet(material.tick("Stahl")).let { it.updateFacet(colour.tick("grau")) }
        assertEquals(listOf("Material" to "Stahl", "Farbe" to "grau"), steel.filterNames())

        // Ticking Zink on the facet taken from the state replaces Stahl instead of adding a second
        // Material filter, and it clears Stahl's flag.
        val zinc = steel.updateFacet(steel.facets[0].tick("Zink"))
        assertEquals(listOf("Material" to "Zink", "Farbe" to "grau"), zinc.filterNames())
        assertEquals(listOf(false, true), zinc.facets[0].factFinderNgFacetFragment.elements.map { it.selected.value })

        // tick(null) unticks the selected Zink. This removes Material's filter entirely, while
        // Farbe keeps its filter.
        val untickedZinc = zinc.updateFacet(zinc.facets[0].tick(null))
        assertEquals(listOf("Farbe" to "grau"), untickedZinc.filterNames())
        assertEquals(listOf(false, false), untickedZinc.facets[0].factFinderNgFacetFragment.elements.map { it.selected.value })
    }

    @Test
    fun resetClearsOnlyItsFieldAndResetAllClearsEveryField() {
        val data = CategoryFilterViewModel.State.Data(facets = listOf(material, colour))
            .let { it.updateFacet(material.tick("Stahl")) }.let { it.updateFacet(colour.tick("grau")) }

        // The reset is matched by field and name. Only Material's filter and flags are cleared;
        // the flags read Stahl, Zink, grau in that order, so grau stays ticked.
        val reset = data.resetFilter(FactFinderNgFacetElementInput(AssociatedFieldName("Material"), Name("Stahl"), Selected(true)))
        assertEquals(listOf("Farbe" to "grau"), reset.filterNames())
        assertEquals(listOf(false, false, true), reset.facets.flatMap { f -> f.factFinderNgFacetFragment.elements.map { it.selected.value } })

        // resetAllFilter starts again from data, not from reset, and clears every filter and every
        // flag.
        val all = data.resetAllFilter()
        assertEquals(emptyList<Any>(), all.filterNames())
        assertEquals(listOf(false, false, false), all.facets.flatMap { f -> f.factFinderNgFacetFragment.elements.map { it.selected.value } })
    }

    @Test
    fun offeredCountsFollowTheLastQuery() {
        // queryResultFacets stands for the facets of the last query: Material with Stahl at 1 hit,
        // and no Farbe at all.
        val data = CategoryFilterViewModel.State.Data(
            facets = listOf(material, colour),
            queryResultFacets = listOf(facet("Material", element("Stahl", 1))),
        )

        // The result is destructured into two lists, so mergedFacets must return Material first
        // and Farbe second.
        val (merged, mergedColour) = data.mergedFacets().map { it.factFinderNgFacetFragment.elements }
        // Stahl takes the query's count; Zink, absent from the query, offers no hits and is no longer tickable
        assertEquals(listOf(TotalHits(1), TotalHits(0)), merged.map { it.totalHits })
        assertEquals(listOf(true, false), merged.map { it.selectable.value })
        // a facet the query no longer returns offers nothing
        assertEquals(TotalHits(0), mergedColour.single().totalHits)
        assertEquals(false, mergedColour.single().selectable.value)
    }
}
