/*
 * Shows one catalog category as a screen listing its child categories and product families, driven
 * by a flux component with a child content component. onCreate hands the injected services and
 * createComponent to initializeComponent, and initState builds the starting State from the
 * fragment arguments unless a saved State exists. The child component keeps its state inside
 * State.contentState: the parent's Refresh makes it load the category's child ids through
 * CatalogService, and clicks on list positions become open actions that the parent turns into
 * pushed fragments. An ExpectsResult value travels through the arguments of every pushed screen
 * and decides whether picking a variant returns it to the calling activity. The private Bundle and
 * Intent helpers at the end key each parcelable by its class's simple name.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.SearchResultComponentFragment
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.product.ui.NgProductFamilyFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.ArgumentsNullException
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.getNavigationController
import de.pelnora.common.util.livedata.observeWithTask
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.koin.android.ext.android.inject
import java.util.Locale

class CategoryFragment : FluxFragment<CategoryFragment.State>() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // The ExecuteArgs read the injected services here, which resolves the lazy Koin delegates at
    // this point, before super.onCreate runs.
    initializeComponent(
      this,
      savedInstanceState,
      Unit,
      ExecuteArgs(
        fragment = this,
        lifecycle = lifecycle,
        catalogService = catalogService,
        supportedLocale = supportedLocale,
        shoppingCartDatabase = shoppingCartDatabase
      ),
      Companion::createComponent
    )
    super.onCreate(savedInstanceState)
    // Turns on menu callbacks so that MenuSetup and SearchMenuItemMapper, soldered in
    // createComponent, receive the options menu.
    setHasOptionsMenu(true)
  }

  /**
   * A saved State wins; otherwise the arguments must exist (else ArgumentsNullException), and a
   * missing Category entry only yields a null category, in which case the title falls back to the
   * generic catalog string and no contents are loaded.
   */
  override fun initState(savedInstanceState: State?): State = savedInstanceState ?: run {
    val category = (arguments ?: throw ArgumentsNullException).getParcelableBySimpleName<Category>()
    val title = category?.name ?: getString(R.string.title_catalog)
    State(
      title = title,
      cancellation = null,
      category = category,
      contentState = ContentState(
        cancellation = null,
        categories = null,
        families = null
      ),
      paused = false,
      colorPrimary = ContextCompat.getColor(
        requireActivity(),
        R.color.colorPrimary
      ),
      shoppingCart = ShoppingCart()
    )
  }

  /**
   * Koin lazy injection, so each of these three services is looked up on first access, which
   * happens in onCreate.
   */
  private val catalogService: CatalogService by inject()
  private val supportedLocale: Locale by inject()
  private val shoppingCartDatabase: ShoppingCartDatabase by inject()

  /**
   * Actions of the parent component; OpenShoppingCart is accepted but does nothing in execute.
   */
  sealed class Action : FluxComponent.Action {
    object OnCreate : Action()

    object Refresh : Action()

    class OpenCategory(val category: Category) : Action()

    class OpenProductFamily(val family: ProductFamily) : Action()

    class OpenProductVariant(val variant: ProductVariant) : Action()

    object OpenShoppingCart : Action()

    object OpenSearchDialog : Action()

    object Cancel : Action()
  }

  // The cancellation source cannot be parcelled and is restored as null
  @Parcelize
  @TypeParceler<CancellationTokenSource?, NullParceler>
  /**
   * title satisfies TitledState, cancellation belongs to the parent's load only, contentState is
   * read and replaced by the child component, and shoppingCart receives the live cart count.
   */
  data class State constructor(
    override val title: String,
    @Transient val cancellation: CancellationTokenSource?,
    val category: Category?,
    val contentState: ContentState,
    val paused: Boolean,
    val colorPrimary: Int,
    val shoppingCart: ShoppingCart
  ) : FluxComponent.TitledState, Parcelable

  /**
   * lifecycle defaults to the fragment's own lifecycle, so callers normally pass only the fragment
   * and services.
   */
  class ExecuteArgs<F>(
    override val fragment: F,
    override val lifecycle: Lifecycle = fragment.lifecycle,
    val catalogService: CatalogService,
    val supportedLocale: Locale,
    val shoppingCartDatabase: ShoppingCartDatabase
  ) : HasFragment<F>, LifecycleOwner where F : Fragment, F : LifecycleOwner

  /**
   * Click actions carry raw list positions, which are resolved against ContentState's lists when
   * executed.
   */
  sealed class ContentAction : FluxComponent.Action {
    class LoadCategories(val categoryIds: List<String>) : ContentAction()

    class OpenCategoryClick(val position : Int) : ContentAction()

    class OpenProductFamilyClick(val position : Int) : ContentAction()

    class OpenCategory(val category: Category) : ContentAction()

    class OpenProductFamily(val family: ProductFamily) : ContentAction()
  }

  // The cancellation source cannot be parcelled and is restored as null
  @Parcelize
  @TypeParceler<CancellationTokenSource?, NullParceler>
  /**
   * Both lists stay null until a load has delivered results, and clicks before that resolve to
   * nothing.
   */
  data class ContentState constructor(
    @Transient val cancellation: CancellationTokenSource?,
    val categories: List<CategoryResponse>?,
    val families: List<ProductFamilyResponse>?
  ) : FluxComponent.State, Parcelable

  class ContentArgs(
    val catalogService: CatalogService,
    val fragment: Fragment
  )

  companion object {
    /**
     * Because the reified type here is Parcelable, putAllParcelables keys each value by its
     * runtime class name, so the Category and the ExpectsResult are stored under their own class
     * names and later read back by those names.
     */
    fun newInstance(
      category : Category,
      expectsResult : ExpectsResult = ExpectsResult(null)
    ) : CategoryFragment = CategoryFragment().apply {
      arguments = (arguments ?: Bundle()).apply {
        putAllParcelables<Parcelable>(category, expectsResult)
      }
    }

    internal fun createContentComponent(
      capacitor: FluxCapacitor<Unit, ContentArgs, ContentState, ContentAction>
    ): FluxComponent =
      capacitor.createComponent(
        render = ContentViewFactory,
        execute = { action ->
          when (action) {
            is ContentAction.LoadCategories -> createContentComponentLoadCategoryContents(
              context = this,
              categoryIds = action.categoryIds
            )
            is ContentAction.OpenCategoryClick -> store.read {
              // getOrNull turns an unloaded list or an out-of-range position into null, and then
              // nothing is dispatched; for example, position 5 in a list of 3 categories opens
              // nothing.
              it.categories?.getOrNull(action.position)
            }.onSuccessResult { response ->
              response?.let { dispatch(ContentAction.OpenCategory(it.toCategory())) }
            }
            is ContentAction.OpenProductFamilyClick -> store.read {
              // Same lookup for product families; only a found entry is converted with
              // toProductFamily and dispatched, while the content's own OpenCategory and
              // OpenProductFamily cases just complete immediately.
              it.families?.getOrNull(action.position)
            }.onSuccessResult { response ->
              response?.let { dispatch(ContentAction.OpenProductFamily(it.toProductFamily())) }
            }
            is ContentAction.OpenCategory -> Task.forResult(Unit)
            is ContentAction.OpenProductFamily -> Task.forResult(Unit)
          }
        }
      )

    /**
     * soldering may be null, in which case the component is created without lifecycle and menu
     * wiring.
     */
    fun <F> createComponent(
      capacitor: FluxCapacitor<Unit, ExecuteArgs<F>, State, Action>,
      soldering: FluxFragmentSolderingContext<State, Action>?
    ): FluxComponent where F : Fragment, F : LifecycleOwner {
      // The two lambdas act as a lens: the first extracts the child's state from State, the second
      // writes a new child state back by copying State.
      val contentComponent = capacitor.createChildComponent<Unit, ContentArgs, ContentState, ContentAction>(
        ContentArgsFactory,
        ContentComponentFactory,
        { state -> state.contentState },
        { state, contentState -> state.copy(contentState = contentState) },
        // Forwards navigation requests of the content to this component
        { peekingContext, action -> ContentActionDispatcher(peekingContext, action) ?: TaskExtensions.unit }
      )
      // The fragment's OnResume (FragmentActionMapper) loads the category contents.
      return capacitor.createComponent(
        render = ContentRenderer(contentComponent),
        execute = { action ->
          when (action) {
            // Starts observing the cart count once, when the component is created.
            Action.OnCreate -> createComponentObserveShoppingCartDatabase(
              context = this
            )
            // Reloads the contents through the child component; the parent only tracks its own
            // cancellation source for this.
            Action.Refresh -> createComponentLoadCategoryContents(
              context = this,
              component = contentComponent
            )
            is Action.OpenCategory -> createComponentOpenCategory(
              context = this,
              category = action.category
            )
            is Action.OpenProductFamily -> createComponentOpenProductFamily(
              context = this,
              family = action.family
            )
            is Action.OpenProductVariant -> createComponentOpenProductVariant(
              context = this,
              variant = action.variant
            )
            Action.OpenSearchDialog -> createComponentOpenSearchDialog(
              context = this
            )
            Action.OpenShoppingCart -> Unit
            // Cancels the parent's and the child's running loads and clears both sources in one
            // state transformation so no stale source remains.
            Action.Cancel -> store.transform { state ->
              state.cancellation?.cancel()
              state.contentState.cancellation?.cancel()
              state.copy(
                cancellation = null,
                contentState = state.contentState.copy(cancellation = null)
              )
            }
          }.toUnitTask()
        }
      ).also {
        // Resuming reloads and pausing cancels the running load; the menu opens search and the
        // cart.
        soldering?.solder(
          it,
          FragmentActionMapper,
          MenuSetup,
          onOptionsItemSelected = SearchMenuItemMapper
        )
      }
    }

    /**
     * Each call creates a new source, cancels the previous one and stores the new one; if the
     * category is null or has no childCategoryIds, the chain completes at once without asking the
     * child to load.
     */
    private fun <F> createComponentLoadCategoryContents(
      context: ExecutionContext<ExecuteArgs<F>, State, Action>,
      component: FluxChildComponent<ContentAction>
    ) where F : Fragment, F : LifecycleOwner {
      val source = CancellationTokenSource()
      context.store.transform {
        it.cancellation?.cancel()
        it.copy(cancellation = source)
      }.onSuccessResultTask { startState ->
        startState.category?.childCategoryIds?.let { categoryIds ->
          component.dispatch(ContentAction.LoadCategories(categoryIds))
        } ?: Task.forResult(Unit)
      }.continueWithTask({
        // This continuation runs on the UI thread after success, failure or cancellation alike,
        // and the task is passed to handleError every time.
        context.args.fragment.handleError(it)
        // Example: load A stores source A, load B then replaces it with B; when A finishes,
        // state.cancellation is B, so A leaves it in place.
        context.store.transform { state ->
          // Only clear the source if no newer load has replaced it
          if (state.cancellation === source) state.copy(cancellation = null) else state
        }
      }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Each emission of the live row count copies the new number into State.shoppingCart, so the
     * cart count follows the database.
     */
    private fun <F> createComponentObserveShoppingCartDatabase(
      context: ExecutionContext<ExecuteArgs<F>, State, Action>
    ): Task<Unit> where F : Fragment, F : LifecycleOwner {
      return context.observeWithTask({
        context.args.shoppingCartDatabase.shoppingCartDao().liveQueryCount()
      }) { value: Int ->
        context.store.transform { state ->
          state.copy(shoppingCart = state.shoppingCart.copy(shoppingCartCount = value))
        }
      }
    }

    private fun <F> createComponentOpenSearchDialog(
      context: ExecutionContext<ExecuteArgs<F>, State, Action>
    ): Unit where F : Fragment, F : LifecycleOwner {
      // The dialog is shown only when the category has an id and the host activity is a
      // MainActivity; otherwise nothing happens.
      context.store.read {
        it.category?.id
      }.onSuccessResult { categoryId ->
        categoryId?.let {
          val activity = context.args.fragment.activity
          (activity as? MainActivity)?.showDialog(
            SearchResultComponentFragment.newInstance(
              SearchResultComponentViewModel.State.Load(
                SearchResultComponentViewModel.State.Data(CategoryId(it))
              )
            )
          )
        }
      }
    }

    /**
     * A missing arguments bundle or an ExpectsResult other than ExpectsResult(true) takes the push
     * branch.
     */
    private fun <F> createComponentOpenProductVariant(
      context: ExecutionContext<ExecuteArgs<F>, State, Action>,
      variant: ProductVariant
    ): Unit where F : Fragment, F : LifecycleOwner {
      val expectsResult = context.args.fragment.arguments?.getParcelableBySimpleName<ExpectsResult>()
      if (expectsResult == ExpectsResult(true)) {
        val activity = context.args.fragment.activity
        // The variant is put into the result intent under its runtime class name, and the activity
        // is then finished so the caller receives it.
        activity?.setResult(
          Activity.RESULT_OK,
          Intent().putParcelableExtras(variant)
        )
        context.args.fragment.activity?.finish()
      } else {
        // If no navigation controller is available, the variant is not opened.
        val navigationController = context.getNavigationController()
        navigationController?.push(
          ProductVariantFragment.newInstance(variant)
        )
      }
    }

    private fun <F> createComponentOpenProductFamily(
      context: ExecutionContext<ExecuteArgs<F>, State, Action>,
      family: ProductFamily
    ): Unit where F : Fragment, F : LifecycleOwner {
      // The product family screen receives this fragment's ExpectsResult, so the result mode
      // carries on into deeper screens.
      val navigationController = context.getNavigationController()
      navigationController?.push(
        NgProductFamilyFragment.newInstance(
          NgProductFamilyViewModel.State.Init(
            NgProductFamilyViewModel.State.Data(
              family = family,
              expectsResult = context.args.fragment.arguments
                .getParcelableBySimpleNameOrDefault(ExpectsResult(null))
            )
          )
        )
      )
    }

    /**
     * Pushes another CategoryFragment for the chosen category with the same ExpectsResult, built
     * through newInstance so its arguments use the same keys.
     */
    private fun <F> createComponentOpenCategory(
      context: ExecutionContext<ExecuteArgs<F>, State, Action>,
      category: Category
    ): Unit where F : Fragment, F : LifecycleOwner {
      val navigationController = context.getNavigationController()
      navigationController?.push(
        newInstance(
          category,
          context.args.fragment.arguments
            .getParcelableBySimpleNameOrDefault(ExpectsResult(null))
        )
      )
    }

    /**
     * Same replace-and-cancel pattern as the parent load, but with the child's own source in
     * ContentState, whose token is handed to the catalog request and to the following transform
     * step.
     */
    private fun createContentComponentLoadCategoryContents(
      context: ExecutionContext<ContentArgs, ContentState, ContentAction>,
      categoryIds: List<String>
    ): Task<Unit> {
      val source = CancellationTokenSource()
      return context.store.transform {
        it.cancellation?.cancel()
        it.copy(
          cancellation = source
        )
      }.onSuccessResultTask {
        context.args.catalogService.categoryList(
          categoryIds,
          source.token
        // Splits the results into categories and product families.
        ).onSuccessResultTask(source.token, CategoryContentsTransform(context))
      }.continueWithTask({
        context.args.fragment.handleError(it)
        // Clears the source only if it is still this load's, so a newer load's source survives.
        context.store.transform { state ->
          // Only clear the source if no newer load has replaced it
          if (state.cancellation === source) state.copy(cancellation = null) else state
        }
      }).toUnitTask()
    }
  }
}

/**
 * The key is the simple name of the requested type P, so it only finds entries stored under that
 * same class name; an absent key returns null.
 */
private inline fun <reified P : Parcelable> Bundle.getParcelableBySimpleName(): P? {
  val simpleName = P::class.java.simpleName
  DebugLog.d("BundleExtension", "simpleName: $simpleName")
  // API 33 and later use the type-checked overload; older versions fall back to the deprecated
  // untyped call.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getParcelable(simpleName, P::class.java)
  } else {
    @Suppress("DEPRECATION")
    getParcelable(simpleName)
  }
}

// Missing arguments fall back to the default, a missing entry in present arguments is an error
private inline fun <reified P : Parcelable> Bundle?.getParcelableBySimpleNameOrDefault(default: P): P {
  val simpleName = P::class.java.simpleName
  DebugLog.d("BundleExtension", "simpleName: $simpleName")
  if (this == null) {
    return default
  }
  val parcelable: P? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getParcelable(simpleName, P::class.java)
  } else {
    @Suppress("DEPRECATION")
    getParcelable(simpleName)
  }
  // Present arguments without the entry raise ArgumentNullException naming the missing key.
  return parcelable ?: throw ArgumentNullException(simpleName)
}

/**
 * Every parcelable is stored under one key per value, derived from the declared type P or, when P
 * is only Parcelable, from each value's own class.
 */
private inline fun <reified P : Parcelable> Bundle.putAllParcelables(vararg parcelables: P) {
  val typeName = P::class.java.simpleName
  for (parcelable in parcelables) {
    // "Parcelable" is too generic to serve as key, so the runtime class name is used instead
    val simpleName = if (typeName == "Parcelable") {
      DebugLog.w("BundleExtension", "Changed simpleName: ${parcelable.javaClass.simpleName} ($typeName)")
      parcelable.javaClass.simpleName
    } else {
      typeName
    }
    // A key that is already present raises IllegalStateException, which also happens when two
    // values of the same class are passed in one call.
    check(!containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    putParcelable(simpleName, parcelable)
  }
}

/**
 * Uses the same key derivation as putAllParcelables but has no duplicate check, so a repeated key
 * overwrites the earlier extra; the intent itself is returned for chaining.
 */
private inline fun <reified P : Parcelable> Intent.putParcelableExtras(vararg parcelables: P): Intent {
  val typeName = P::class.java.simpleName
  for (parcelable in parcelables) {
    // "Parcelable" is too generic to serve as key, so the runtime class name is used instead
    val simpleName = if (typeName == "Parcelable") {
      DebugLog.w("BundleExtension", "Changed simpleName: ${parcelable.javaClass.simpleName} ($typeName)")
      parcelable.javaClass.simpleName
    } else {
      typeName
    }
    Log.d("IntentExtension", "simpleName: $simpleName")
    putExtra(simpleName, parcelable)
  }
  return this
}
