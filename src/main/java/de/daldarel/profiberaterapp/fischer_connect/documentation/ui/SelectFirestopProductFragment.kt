package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.State.Data
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel.State.SelectFirestopArticle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.daldarel.profiberaterapp.util.compose.Route
import de.daldarel.profiberaterapp.util.compose.composable
import de.daldarel.profiberaterapp.util.compose.navigate
import de.pelnora.common.feedbacksystem.android.FragmentRequestKey
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import org.koin.core.parameter.parametersOf

/**
 * Renders the [de.daldarel.profiberaterapp.fischer_connect.documentation.ui.SelectFirestopProduct] and
 * [de.daldarel.profiberaterapp.fischer_connect.documentation.ui.SelectFirestopProductVariant] screens with navigation between them on a [AnimatedNavHost].
 */
class SelectFirestopProductFragment :
    ViewModelFragment<State, Event, Request>(
        SelectFirestopProductViewModel::class,
        { parametersOf(arguments) },
    ) {

    companion object {

        val FirestopProductSelected =
            FragmentRequestKey<SelectableFirestopProduct>("FirestopProductSelected")

        /**
         * The data is the only argument; the constructor hands the fragment arguments to the
         * ViewModel through parametersOf.
         */
        fun newInstance(
            data: Data,
        ) = SelectFirestopProductFragment().withArguments(arrayOf(data))
    }

    override val compose: @Composable (state: State, emitEvent: (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            // Remembered so the back stack survives recompositions caused by state changes.
            val navController = rememberAnimatedNavController()

            // Routes are the simple names of the state classes, so this start destination must
            // match the route registered for State.SelectFirestopProduct.
            val selectFirestopProductRoute = State.SelectFirestopProduct::class.java.simpleName
            AnimatedNavHost(
                navController = navController,
                startDestination = selectFirestopProductRoute,
            ) {
                composable(Route(State.SelectFirestopProduct::class.java.simpleName)) {
                    SelectFirestopProduct(
                        firestopProducts = state.data.products,
                        onProduct = { firestopProduct ->
                            onEvent(Event.Ui.OnProduct(firestopProduct))
                        }
                    )
                }
                composable(Route(SelectFirestopArticle::class.java.simpleName)) {
                    // This destination can still be composed while the state is another type, so
                    // variant content is shown only for SelectFirestopArticle.
                    if (state is SelectFirestopArticle) {
                        SelectFirestopProductVariant(
                            product = state.product,
                            onVariant = { product, variant ->
                                onEvent(
                                    Event.Ui.OnProduct(
                                        product = product.copy(variants = listOf(variant)),
                                    )
                                )
                            },
                        )
                    }
                }
            }
            // Runs on every recomposition, so each state change drives navigation. The loading and
            // error screens are composed after the nav host and so are drawn over it.
            when (state) {
                is State.SelectFirestopProduct -> navController.navigate(state::class)
                is SelectFirestopArticle -> navController.navigate(state::class)
                is State.Load -> DefaultLoadingScreen()
                is State.ShowRequestError -> RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
                is State.FirestopProductSelected -> {
                    // The result goes out under FirestopProductSelected before Close is emitted,
                    // so the caller receives the product before the dialog is closed.
                    passResult(
                        key = FirestopProductSelected,
                        result = (state.product),
                    )
                    // Send event to close dialog after emitting result
                    onEvent(Event.Ui.Close)
                }
                is State.Close -> {}
                else -> {}
            }
        }
    }
}
