/*
 * Adapts EditThirdPartyProductViewModel.effects to the effects function type taken by
 * FeedbackSystemViewModel. It passes the request on together with three dependencies, which are
 * resolved from the Koin scope on each call.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.io.File

internal class EditThirdPartyProductEffects(
    private val scope: Scope,
) : (CoroutineScope, EditThirdPartyProductViewModel.Request) -> InfallibleFlow<EditThirdPartyProductViewModel.Event> {
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: EditThirdPartyProductViewModel.Request
    ): InfallibleFlow<EditThirdPartyProductViewModel.Event> {

        return EditThirdPartyProductViewModel.effects(
            request,
            scope.get<CdFirestopRepository>(),
            scope.get(),
            scope.get<File>(named("CacheDir"))
        )
    }
}
