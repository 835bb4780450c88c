/*
 * Holds two actions that take no input and return a fixed GoToRoot value, one for
 * EditFirestopLabelViewModel and one for IdentifiedProductCreationProcessViewModel.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private object GoToRootAction : () -> EditFirestopLabelViewModel.State.GoToRoot {
    override fun invoke(): EditFirestopLabelViewModel.State.GoToRoot {
        return EditFirestopLabelViewModel.State.GoToRoot
    }
}

/**
 * The return type is widened to the general State, so callers cannot tell from the signature that
 * it is always GoToRoot.
 */
internal class IdentifiedProductCreationGoToRootAction: () -> IdentifiedProductCreationProcessViewModel.State {
    override fun invoke(): IdentifiedProductCreationProcessViewModel.State {
        return IdentifiedProductCreationProcessViewModel.State.GoToRoot
    }
}
