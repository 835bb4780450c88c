package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Constructor reference to RequestError, used to map exceptions in the view model's effects.
private object RequestErrorReference :
    FunctionReferenceImpl(
        1,
        CmEditAssemblyProtocolViewModel.Event.Data.RequestError::class.java,
        "<init>",
        "<init>(Ljava/lang/Exception;)V",
        0
    ),
    Function1<Exception, CmEditAssemblyProtocolViewModel.Event.Data.RequestError> {
    /**
     * Wraps the exception in a new RequestError, matching the one-argument constructor signature
     * given above.
     */
    override fun invoke(p1: Exception) = CmEditAssemblyProtocolViewModel.Event.Data.RequestError(p1)
}
