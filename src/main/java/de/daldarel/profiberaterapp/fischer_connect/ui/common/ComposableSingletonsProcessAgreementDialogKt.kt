/*
 * Supplies a preview of ProcessAgreementDialog whose two callbacks are empty lambdas, so neither
 * has any effect.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.Composable

internal object ComposableSingletonsProcessAgreementDialogKt {
  /* [ComposableLambdaImpl(148170196, false)]*/
  internal val processAgreementDialogPreview: @Composable () -> Unit =/*ComposableLambdaImpl*/{
    ProcessAgreementDialog({}, {})
  }
}
