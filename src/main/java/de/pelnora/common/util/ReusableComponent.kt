/*
 * Builds Anko view trees whose views can register update blocks; assigning new data reruns every
 * block so an existing tree can be rebound. createView wraps the AnkoContext in a
 * ComponentContext, renders, then runs the blocks once. Nested ViewGroup.render calls create child
 * contexts whose onUpdate forwards to the enclosing context. As a result, all blocks from one
 * createView land in the same map. compose wraps this component's rendering inside another layout
 * to form a new component.
 */
package de.pelnora.common.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import android.widget.FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.wrapContent

abstract class ReusableComponent<T, D> : AnkoComponent<T> {

	/**
	 * Keyed by target object, so a second onUpdate on the same view replaces its earlier block.
	 */
	private val updateViews = HashMap<Any, Any.(D) -> Unit>()

	open var data: D? = null
		set(value) {
			// Data that is equal by equals does not trigger any updates.
			if (field == value) return
			field = value
			notifyViewUpdates()
		}

	/**
	 * A different JVM name keeps this function from clashing with the property setter's setData
	 * signature.
	 */
	@JvmName("assignData")
	fun setData(data: D?) {
		this.data = data
	}

	protected fun notifyViewUpdates() {
		// Blocks receive the current data; with none assigned (or cleared on recycling) they don't run.
		val data = data ?: return
		updateViews.forEach { (view, block) ->
			block(view, data)
		}
	}

	abstract fun ComponentContext<T, D>.render(): View

	/**
	 * Exposes the member-extension render so that compose can invoke this component's rendering
	 * with another context.
	 */
	fun renderImpl(
		context: ComponentContext<T, D>
	) = context.render()

	/**
	 * The returned component has its own map. The wrapped component's blocks register through the
	 * child context onto the composed component, so data must be set on the returned object.
	 */
	fun compose(
		render: ComponentContext<T, D>.(ViewGroup.() -> View) -> View
	): ReusableComponent<T, D> = object : ReusableComponent<T, D>() {
		// The outer call invokes the given renderer; the inner one renders this component into the passed group
		override fun ComponentContext<T, D>.render(): View =
			render { render { this@ReusableComponent.renderImpl(this) } }
	}

	override fun createView(ui: AnkoContext<T>): View {

		val componentContext = object : ComponentContext<T, D> {
			override val ctx: Context get() = ui.ctx
			override val owner: T get() = ui.owner

			override val view: View get() = ui.view
			override fun addView(view: View?, params: ViewGroup.LayoutParams?) = ui.addView(view, params)
			override fun removeView(view: View) = ui.removeView(view)
			override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = ui.updateViewLayout(view, params)

			override fun <V : Any> V.onUpdate(block: V.(D) -> Unit) {
				val target = this
				updateViews[target] = { target.block(it) }
			}
		}

		val view = componentContext.render()

		// This runs after rendering, so data assigned before createView is applied at once.
		notifyViewUpdates()

		return view
	}

	interface UpdateContext<D> {
		fun <T : Any> T.onUpdate(block: T.(D) -> Unit)

		fun <T : Any> onUpdate(owner: T, block: T.(D) -> Unit): T {
			owner.onUpdate(block)
			return owner
		}
	}

	interface ComponentContext<C, D> : AnkoContext<C>, UpdateContext<D> {

		/**
		 * The parent must actually be a ViewGroup, or the cast throws.
		 */
		fun <V : View> render(parent: ViewManager, block: ComponentContext<C, D>.() -> V): V =
			(parent as ViewGroup).render(block)

		fun <V : View> ViewGroup.render(block: ComponentContext<C, D>.() -> V): V {
			return render(
				block = block,
				init = {}
			)
		}

		fun <V : View> ViewGroup.render(block: ComponentContext<C, D>.() -> V, init: V.() -> Unit): V {

			val componentContext = this@ComponentContext
			// The child context is created with setContentView false, so it doesn't attach
			// anything itself. The block's result is added below.
			val context = AnkoContext.create(ctx, owner, false)

			AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
			val result = block(object : ComponentContext<C, D> {
				override val ctx: Context get() = context.ctx
				override val owner: C get() = context.owner

				override val view: View get() = context.view
				override fun addView(view: View?, params: ViewGroup.LayoutParams?) = context.addView(view, params)
				override fun removeView(view: View) = context.removeView(view)
				override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = context.updateViewLayout(view, params)

				// Forwarding registers the block in the map of the context that started the
				// render, not in a separate one.
				override fun <T : Any> T.onUpdate(block: T.(D) -> Unit) {
					with(componentContext) { this@onUpdate.onUpdate(block) }
				}

			})
			init(result)
			// The view is added to this group only after init has configured it.
			AnkoInternals.addView(this, result)
			return result
		}
	}
}

fun <T, D> reusableComponent(block: ReusableComponent.ComponentContext<T, D>.() -> View) =
        object : ReusableComponent<T, D>() {
            override fun ComponentContext<T, D>.render(): View = block()
        }

/**
 * Embeds a component's view in an Anko DSL tree. init receives the component, so the caller can,
 * for example, assign its data.
 */
fun <T : ReusableComponent<Context, *>> ViewManager.reusableComponent(
        component: T,
        init: View.(T) -> Unit = {}
) = ankoView(
        factory = { component.createView(AnkoContext.create(it)) },
        theme = 0,
        init = {
            init(component)
        }
)

/**
 * Make it possible to add spacings on top and bottom of a component.
 */
fun <T> ReusableComponent<Context, T>.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
) = compose { foregroundComponent ->
    frameLayout {
        // The outer FrameLayout gets the caller's params with init applied. The wrapped view gets
        // plain params of the same width and height, without init.
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        foregroundComponent(this).layoutParams = FrameLayout.LayoutParams(width, height)
    }
}
