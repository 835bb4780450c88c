/*
 * Builds the root view for the adviser's navigation item by calling navigationItemFrameLayout on
 * the render context and passing a NavigationItemContentLambda that fills it in. The child
 * components and shared Ref holders are handed through unchanged, so what the content lambda
 * writes into them stays visible to whoever created these refs.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.view.View

import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class CreateComponentLambda(
    private val queryOverviewComponent: FluxChildComponent<*>,
    private val adviserPageIndicatorComponent: FluxChildComponent<*>,
    private val adviserViewPager: Ref.ObjectRef<View>,
    private val getPages: Ref.ObjectRef<PagesGetter?>,
    private val setPages: Ref.ObjectRef<PagesSetter?>,
    private val pageChangedProgrammatically: Ref.BooleanRef,
    private val currentPage: Ref.IntRef,
    private val adviserFamilySearchResultFragment: FluxChildComponent<*>,
    private val adviserSearchResultComponent: FluxChildComponent<*>
) : Lambda<View>(1), (RenderContext<*, *, *>) -> View {

    /**
     * The same renderContext is passed in both context slots, so the content lambda uses it for
     * rendering the overlay and for state subscriptions.
     */
    override operator fun invoke(renderContext: RenderContext<*, *, *>): View {
        return renderContext.navigationItemFrameLayout(
            NavigationItemContentLambda(
                renderContext,
                queryOverviewComponent,
                adviserPageIndicatorComponent,
                adviserViewPager,
                renderContext,
                getPages,
                setPages,
                pageChangedProgrammatically,
                currentPage,
                adviserFamilySearchResultFragment,
                adviserSearchResultComponent
            )
        )
    }
}
