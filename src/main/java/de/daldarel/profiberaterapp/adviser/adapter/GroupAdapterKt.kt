/*
 * Helpers over the adapter's entry list that expand selected enum values into their argument
 * parameters and push a newly chosen value into matching parameters. listNestedSelectedParameters
 * flattens the selections into one list. setIsSelected rewrites parameters in place after a
 * selection, matching top-level entries by equality and nested arguments by id. Choice entries
 * (Right) are passed over unchanged by both.
 */
@file:JvmName("GroupAdapterKt")

package de.daldarel.profiberaterapp.adviser.adapter

import arrow.core.Either

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

fun List<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>>.listNestedSelectedParameters(): MutableList<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>> =
    listNestedSelectedParametersRecursively(this)

/**
 * Walks a copy by index while appending, so arguments of an argument's selected value are listed
 * too; appended entries go to the end, not after their parent. Example: A has value x selected, x
 * has arguments B and C, and B has y selected with argument D, so the result is A, B, C, D.
 * Entries without a selected value, or whose value matches no enum id, add nothing.
 */
private fun listNestedSelectedParametersRecursively(
    list: List<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>>
): MutableList<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>> {
    val items = list.toMutableList()

    // items appended below are visited as well, so deeper selections get listed too
    var position = 0
    while (position < items.size) {
        when (val item = items[position]) {
            is Either.Right -> item.value.first
            is Either.Left -> item.value.let { pair ->
                pair.second?.let { value ->
                    pair.first.enumValues
                        .indexOfFirst { it.id == value }
                        .takeIf { it >= 0 && it < pair.first.enumValues.size }
                        ?.let { foundIndex ->
                            pair.first.enumValues.get(foundIndex)
                        }
                        ?.arguments
                        ?.forEach { argument ->
                            items.add(Either.Left(argument))
                        }
                }
                pair.first
            }
        }
        position++
    }
    return items
}


/**
 * Replaces entries of the receiver in place and returns the same list. An entry equal to parameter
 * takes parameterValue as its own value. Any other parameter entry keeps its current value, but
 * arguments under its enum values that share parameter's id are updated with parameterValue. Only
 * arguments directly under an entry's enum values are searched.
 */
fun MutableList<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>>.setIsSelected(
    parameter: GroupOrStep.Step.Parameter,
    parameterValue: String?
): MutableList<Either<GroupOrStepPair, ChoiceOrGroupOrStepPair>> {
    forEachIndexed { index, item ->
        when (item) {
            is Either.Right -> item.value.first
            is Either.Left -> item.value.let { (parameterCopy, currentParameterValue) ->
                if (parameterCopy == parameter) {
                    // selected value is for the parameter itself
                    this[index] = Either.Left(
                        GroupOrStepPair(
                            parameter.setEnumValuesVisibilities(parameterValue)
                                .setEnumValuesSelection(parameterValue),
                            parameterValue
                        )
                    )
                } else {
                    // selected value is for value of the parameter
                    val mutableEnumValues = parameterCopy.enumValues.toMutableList().apply {
                        forEachIndexed { indexEnum, choice ->
                            val arguments = choice.arguments.toMutableList().apply {
                                forEachIndexed { indexArgument, argument ->
                                    val parameterArgument =
                                        argument.first.takeIf { it.id == parameter.id }
                                            ?.let { first ->
                                                // update
                                                argument.copy(
                                                    first = first.setEnumValuesVisibilities(parameterValue)
                                                        .setEnumValuesSelection(parameterValue),
                                                    second = parameterValue
                                                )
                                            }
                                            ?: argument

                                    this[indexArgument] = parameterArgument
                                }
                            }
                            this[indexEnum] = choice.copy(
                                arguments = arguments
                            )
                        }
                    }

                    this[index] = Either.Left(
                        GroupOrStepPair(
                            first = parameterCopy.copy(
                                enumValues = mutableEnumValues
                            ),
                            second = currentParameterValue
                        )
                    )
                }
            }
        }
    }
    return this
}
