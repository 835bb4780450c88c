/*
 * Shows a collapsible panel that counts and lists the request parameters chosen across the
 * adviser's grid and group pages; rows can offer a remove button. State holds one Either per page,
 * Left for a grid page and Right for a group page, and the render folds each into (label, value)
 * rows for QueryAdapter. Expanding and collapsing only change view visibility through local
 * functions that capture views built in render. RemoveParameter goes through deselectItem, which
 * clears the matching selection in every page state.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arrow.core.Either
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.adapter.listNestedSelectedParameters
import de.daldarel.profiberaterapp.adviser.adapter.setIsSelected
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.R as CommonR
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.EitherParceler
import de.pelnora.common.util.ItemDecorator
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.fold
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout

class QueryOverviewComponent {
  /**
   * The render itself dispatches CollapseComponent whenever the list of rows becomes empty.
   */
  sealed class Action : FluxComponent.Action {
    class RemoveParameter(val requestParameter: AdviserComponent.RequestParameter) : Action()
    object ExpandCollapseComponent : Action()
    object CollapseComponent : Action()
  }

  @Parcelize
  @TypeParceler<Either<AdviserGridComponent.State, AdviserGroupComponent.State>, EitherParceler>()
  /**
   * Each page state is one Either: Left for AdviserGridComponent and Right for
   * AdviserGroupComponent.
   */
  data class State(
      var parameterStates: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>> = emptyList(),
      var page: Int
  ) : FluxComponent.State

  companion object {

    fun <RC, E> createComponent(
      capacitor: FluxCapacitor<RC, E, State, Action>,
      showRemoveButton: Boolean
    ): FluxComponent {

      // These lateinit locals are captured by the helper functions below and assigned only inside
      // render. Any expand or collapse before the view is built would throw
      // UninitializedPropertyAccessException.
      lateinit var recyclerView: RecyclerView

      lateinit var image: AppCompatImageView

      // Both helpers check the current visibility first, so the arrow is swapped only on a real
      // change: up while the list is open, down while it is closed.
      fun expandComponent() {
        if (recyclerView.visibility == View.GONE) {
          image.imageResource = CommonR.drawable.ic_arrow_up
          recyclerView.visibility = View.VISIBLE
        }
      }

      fun collapseComponent() {
        if (recyclerView.visibility != View.GONE) {
          image.imageResource = CommonR.drawable.ic_arrow_down
          recyclerView.visibility = View.GONE
        }
      }

      fun expandCollapseComponent() {
        if (recyclerView.visibility == View.GONE) {
          expandComponent()
        } else {
          collapseComponent()
        }

      }

      // Finds a label and a display value for one request parameter in a group state by scanning
      // every flattened row. When several rows match, the last one wins. With no match, the
      // initial placeholder pair is returned together with the parameter.
      fun extractItemInfo(
          state: AdviserGroupComponent.State,
          parameter: AdviserComponent.RequestParameter
      ) : Pair<Pair<String, String>, AdviserComponent.RequestParameter> {
        var result: Pair<Pair<String, String>, AdviserComponent.RequestParameter> =
            Pair(Pair("", ""), parameter)
        state.parameters.listNestedSelectedParameters().forEach {
          it.fold(
              ifLeft = { groupOrStep -> if (groupOrStep.first.id == parameter.parameterId) {
                groupOrStep.second?.let { value ->
                  when (groupOrStep.first.dataType) {
                    // A number shows its value followed by the unit, so 12 with unit mm gives "12
                    // mm".
                    GroupOrStep.Step.Parameter.DataType.NUMBER -> {
                      result = Pair(Pair(groupOrStep.first.name, "$value ${groupOrStep.first.unit}"), parameter)
                    }
                    GroupOrStep.Step.Parameter.DataType.BOOLEAN,
                    GroupOrStep.Step.Parameter.DataType.ENUM -> {
                      // Boolean and enum values are shown by the name of the enum value whose id
                      // matches the stored value.
                      result = Pair(Pair(groupOrStep.first.name, groupOrStep.first.getEnumNameById(value)), parameter)
                    }
                    // A matching STRING parameter that has a value throws NotImplementedError from
                    // inside the render update.
                    GroupOrStep.Step.Parameter.DataType.STRING -> throw NotImplementedError()
                  }
                }
              } },
              ifRight = { choice ->
                val second = choice.second
                if (second != null && second.first.id == parameter.parameterId) {
                  // For a choice, the raw argument value is shown followed by the unit of the
                  // argument parameter.
                  result = Pair(Pair(second.first.name, "${second.second} ${second.first.unit}"),
                                parameter)
                } }
          )
        }
        return result
      }

      // Every match builds on the result of earlier matches, so all matching changes are kept.
      fun <E> deselectItem(
          context: ExecutionContext<E, State, Action>,
          parameter: AdviserComponent.RequestParameter
      ) {
        // Every branch copies from newState and the current group state, so each matching
        // change survives the transform.
        context.store.transform { state ->
          var newState = state
          // A grid page is cleared only when its stored requestParameter equals the removed one;
          // selection and parameter are both reset.
          state.parameterStates.forEachIndexed { partStepIndex, parameterStepOrGroup ->
            parameterStepOrGroup.fold(
                ifLeft = {
                  if (it.requestParameter == parameter) {
                    val parameterStates = newState.parameterStates.toMutableList()
                    parameterStates[partStepIndex] = Either.Left(it.copy(requestParameter = null, currentSelection = null))
                    newState = newState.copy(parameterStates = parameterStates)
                  }
                },
                ifRight = { initialStepState ->
                  var stepState = initialStepState
                  repeat(stepState.requestParameters.size) {
                    // The row scan runs as many times as the group had request parameters when
                    // repeat was called. Each pass starts from the stepState left by the previous
                    // one.
                    stepState.parameters.forEachIndexed { parameterIndex, groupOrStep ->
                      groupOrStep.fold(
                          ifLeft = {
                            if (it.first.id == parameter.parameterId) {
                              // The matching parameter's enum value selection and visibilities are
                              // set to null, and its row loses its value.
                              val first = it.first.setEnumValuesSelection(null)
                                  .setEnumValuesVisibilities(null)
                              val parameters = stepState.parameters.toMutableList()
                              parameters[parameterIndex] = Either.Left(it.copy(first, null))
                              val parameterStates = newState.parameterStates.toMutableList()
                              parameterStates[partStepIndex] = Either.Right(stepState.copy(parameters = parameters).also { s -> stepState = s })
                              newState = newState.copy(parameterStates = parameterStates)
                            } else {
                              // Every non-matching parameter row triggers setIsSelected with null
                              // on the whole row list, using a parameter built only from the
                              // removed id. The page state is replaced after each such row.
                              val unselectedParameter =
                                GroupOrStep.Step.Parameter(parameter.parameterId, "", "", true, "")
                              val parameters = stepState.parameters.toMutableList()
                              parameters.setIsSelected(unselectedParameter, null)
                              val parameterStates = newState.parameterStates.toMutableList()
                              parameterStates[partStepIndex] = Either.Right(stepState.copy(parameters = parameters).also { s -> stepState = s })
                              newState = newState.copy(parameterStates = parameterStates)
                            } }, ifRight = {
                        val second = it.second
                        if (second != null && second.first.id == parameter.parameterId) {
                          // A choice row whose argument has the removed id keeps the choice but
                          // loses that argument and its value.
                          val choice = Either.Right(it.copy(second = null))
                          val parameterStates = newState.parameterStates.toMutableList()
                          val parameters = stepState.parameters.toMutableList().apply {
                            set(parameterIndex, choice)
                          }
                          parameterStates[partStepIndex] = Either.Right(stepState.copy(parameters = parameters).also { s -> stepState = s })
                          newState = newState.copy(parameterStates = parameterStates)
                        } })
                    }
                  }
                })
          }
          newState
        }

      }

      val component = capacitor.createComponent(
          render = {
            verticalLayout {
              // The panel starts hidden; the list update below shows it once at least one row
              // exists.
              visibility = View.GONE

              padding = dip(8)
              backgroundColorResource = R.color.colorFischerRed

              linearLayout {
                // A tap anywhere on the header row toggles the list below.
                setOnClickListener {
                  dispatch(Action.ExpandCollapseComponent)
                }

                appCompatTextView {
                  textResource = R.string.adviser_params_title
                  textColorResource = R.color.colorTextWhite
                  typeface = Typeface.DEFAULT_BOLD

                  // Counts the request parameters of all pages. Fold with the interface class
                  // yields each side as HasRequestParameters, which both page states implement. A
                  // grid page with one selection and a group page with two give ": 3" after the
                  // title.
                  onStateChanged { state ->
                    val selectedParameters =
                      state.parameterStates.map {
                        it.fold(AdviserComponent.HasRequestParameters::class.java)
                          .requestParameters.map { parameter -> Pair(parameter.parameterId, parameter.valueId) }
                      }.flatten()
                    text = ctx.getString(R.string.adviser_params_title) + ": ${selectedParameters.size}"
                  }
                }.lparams {
                  weight = 1.0f
                }
                image = appCompatImageView {
                  imageResource = CommonR.drawable.ic_arrow_down
                }
              }

              // The list starts collapsed, matching the initial down arrow.
              recyclerView = recyclerView {
                visibility = View.GONE
                topPadding = dip(8)
                layoutManager = LinearLayoutManager(ctx)

                // showRemoveButton comes from createComponent. A remove click dispatches
                // RemoveParameter with the parameter of that row.
                adapter = QueryAdapter(
                    showRemoveButton = showRemoveButton,
                    clickListener = { dispatch(Action.RemoveParameter(it)) })
                addItemDecoration(
                    ItemDecorator(
                        context, 0, dip(2))
                )

                // Builds rows from every page. A selected grid page gives one row with the page
                // title and the selected value's name, and an unselected one gives null, which is
                // dropped. A group page gives one row per request parameter through
                // extractItemInfo. The panel is shown only when rows exist.
                onStateChanged { state ->
                  state.parameterStates
                    .map {
                      it.fold(
                          ifLeft = { gridState ->
                            if (gridState.requestParameter != null) {
                              val items = mutableListOf<Pair<Pair<String, String>, AdviserComponent.RequestParameter>>()
                              gridState.parameter.enumValues.forEachIndexed { index, enumEntry ->
                                if (enumEntry.id == gridState.requestParameter.valueId) {
                                  items.add(Pair(Pair(gridState.title, gridState.parameter.enumValues[index].name),
                                                 gridState.requestParameter))
                                }
                              }
                              items
                            } else null
                          },
                          ifRight = {
                            it.requestParameters.map { parameter -> extractItemInfo(it, parameter) }
                          })

                    }
                    .filterNotNull()
                    .flatten()
                    .let {
                      (adapter as? QueryAdapter)?.items = it
                      (parent as View).visibility = it.isNotEmpty().toVisibility()
                      // An empty list also collapses the panel, so after the next selection it
                      // reappears closed.
                      if (it.isEmpty()) {
                        dispatch(Action.CollapseComponent)
                      }
                    }
                }
              }
            }
          },
          execute = { action ->
            when (action) {
              // Each branch acts synchronously on the views or the store and returns an already
              // finished unit task.
              Action.ExpandCollapseComponent -> {
                expandCollapseComponent()
                Unit.toUnitTask()
              }
              Action.CollapseComponent -> {
                collapseComponent()
                Unit.toUnitTask()
              }
              is Action.RemoveParameter -> {
                // deselectItem starts the store transform but returns Unit, so the unit task comes
                // back without waiting for the state change.
                deselectItem(this, action.requestParameter)
                Unit.toUnitTask()
              }
            }
          })
      return component
    }
  }
}
