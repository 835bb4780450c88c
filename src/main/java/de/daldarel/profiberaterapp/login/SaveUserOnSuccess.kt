/*
 * Stores the fetched user through UserWsDTO.save with the fragment's context; requireContext
 * throws if the fragment is not attached.
 */
package de.daldarel.profiberaterapp.login

import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.pelnora.common.util.flux.ExecutionContext

class SaveUserOnSuccess(
    private val executionContext: ExecutionContext<LoginComponent.ExecuteArgs<*>, *, *>,
) : (UserWsDTO) -> Unit {

    override fun invoke(user: UserWsDTO) {
        user.save(executionContext.args.fragment.requireContext())
    }
}
