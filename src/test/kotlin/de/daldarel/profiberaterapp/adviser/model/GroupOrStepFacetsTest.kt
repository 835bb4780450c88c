/*
 * Tests copyFacetValues on a parameter. It takes the facets of a count answer and returns a
 * parameter narrowed by them. Value facets set isSelectable per enum value, and range facets
 * replace the number bounds that they give.
 */
package de.daldarel.profiberaterapp.adviser.model

import android.app.Application
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter
import de.daldarel.profiberaterapp.adviser.services.Surface
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The facets of a count answer narrow the adviser's pages: value sets decide
 * which choices stay selectable, ranges move a number parameter's bounds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupOrStepFacetsTest {

    /**
     * Builds a required parameter whose enum values all start selectable, with each value's name
     * equal to its id.
     */
    private fun parameter(id: String, vararg valueIds: String) = GroupOrStep.Step.Parameter(
        id = id, name = id, optional = false, hint = null,
        enumValues = valueIds.map { GroupOrStep.Step.Parameter.EnumValue(it, it, isSelectable = true) }
    )

    @Test
    fun valueFacetsKeepOnlyOfferedChoicesSelectable() {
        val surface = parameter("surface", "CONCRETE_CRACKED", "HOLLOW_BRICK")
        val facets = listOf(AdviceParameter.FixingAdviceParameter.SurfaceParameter(setOf(Surface.CONCRETE_CRACKED)))

        val narrowed = surface.copyFacetValues(facets)

        // CONCRETE_CRACKED is in the facet's set and stays selectable; HOLLOW_BRICK is not in it
        // and becomes unselectable.
        assertEquals(listOf(true, false), narrowed.enumValues.map { it.isSelectable })
    }

    @Test
    fun rangeFacetsMoveBoundsAndUnknownIdsStay() {
        val edge = parameter("edgeDistance").copy(minimum = 10f, maximum = 500f)
        // The facet has a min of 40 and a null max. The minimum moves from 10 to 40, and the null
        // leaves the maximum at 500.
        val facets = listOf(AdviceParameter.FixingAdviceParameter.EdgeDistanceParameter(BigDecimal(40), null))
        val unknown = parameter("colour", "red")

        val narrowed = edge.copyFacetValues(facets)

        assertEquals(40f, narrowed.minimum)
        assertEquals(500f, narrowed.maximum)
        // colour matches no facet, so the very same instance comes back rather than a copy.
        assertSame(unknown, unknown.copyFacetValues(facets))
    }
}
