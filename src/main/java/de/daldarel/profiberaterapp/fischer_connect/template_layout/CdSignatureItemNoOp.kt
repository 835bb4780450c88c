package de.daldarel.profiberaterapp.fischer_connect.template_layout

/**
 * Callback with no effect. Invoking it changes no state.
 */
class CdSignatureItemNoOp : () -> Unit {
    override fun invoke() = Unit
}
