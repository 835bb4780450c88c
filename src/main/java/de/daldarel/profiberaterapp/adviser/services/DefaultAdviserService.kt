/*
 * Turns calls on a Retrofit adviser API into Bolts tasks. Each method builds a Retrofit call and
 * passes the current locale as a string when the endpoint takes one. It then queues the call as a
 * Task with enqueueTask, using the optional cancellation token, and unwraps the response with
 * unwrapResponseThrowBackendException. The locale function is called again on every request, so a
 * locale change takes effect on the next call without rebuilding the service. The two count
 * endpoints add a handler that turns a 404 response into a parsed result.
 */
package de.daldarel.profiberaterapp.adviser.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.util.moshi.moshi
import de.daldarel.profiberaterapp.util.unwrapResponseThrowBackendException
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask

import java.util.Locale

import retrofit2.Response

/**
 * The locale function is called on each request, and its value is sent as Locale.toString, for
 * example de_DE for Locale.GERMANY.
 */
class DefaultAdviserService(private val retrofitService: RetrofitAdviserService,
                            private val locale: () -> Locale) : AdviserService {


    /**
     * No locale is sent here, unlike most of the other endpoints in this class.
     */
    override fun availableAdviser(cancellationToken: CancellationToken?) =
        retrofitService.availableAdviser()
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    /**
     * relativeUrl is passed to the Retrofit service unchanged, together with the locale string.
     */
    override fun adviser(relativeUrl: String, cancellationToken: CancellationToken?) =
        retrofitService.adviser(relativeUrl, locale().toString())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    /**
     * The request is flattened with toMap before it is sent, and the fourth argument is always the
     * literal false.
     */
    override fun productsForCategory(categoryId: String, fields: AdviserService.Fields, adviserRequest: AdviserRequest, cancellationToken: CancellationToken?) =
        retrofitService.productsForCategory(locale().toString(), categoryId, fields, false, adviserRequest.toMap())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    override fun requestGroupedByCategory(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?) =
        retrofitService.requestGroupedByCategory(locale().toString(), adviserRequest.toMap())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    override fun requestFixingAdviceCount(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?) =
        retrofitService.requestFixingAdviceCount(locale().toString(), adviserRequest.toMap())
            .enqueueTask(cancellationToken)
            .let {
                // The handler only acts on a 404 response. treatAsSuccess checks the 404 code
                // again and parses the error body with the shared moshi adapter for
                // FixingAdviceCountResponse. It gives null if there is no error body. Every other
                // code makes the handler return null.
                it.unwrapResponseThrowBackendException { response: Response<FixingAdviceCountResponse> ->
                    when{
                        // For example, a 404 whose error body is valid FixingAdviceCountResponse
                        // JSON becomes a parsed count result, the same as a normal body would.
                        response.code() == 404 ->
                            return@unwrapResponseThrowBackendException response.treatAsSuccess<FixingAdviceCountResponse>()
                        else -> return@unwrapResponseThrowBackendException null
                    }
                }
            }

    override fun calculatorConfiguration(cancellationToken: CancellationToken?) =
        retrofitService.calculatorConfiguration(locale().toString())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    /**
     * This overload sends CalculationParameters as given. The overload below sends an
     * AdviserRequest flattened with toMap instead.
     */
    override fun compute(calculationParameters: CalculationParameters, cancellationToken: CancellationToken?) =
        retrofitService.compute(locale().toString(), calculationParameters)
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    override fun compute(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?) =
        retrofitService.compute(locale().toString(), adviserRequest.toMap())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    override fun selectorConfiguration(cancellationToken: CancellationToken?) =
        retrofitService.selectorConfiguration(locale().toString())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    override fun selectorRequest(categoryId: String, adviceRequest: AdviceRequest, cancellationToken: CancellationToken?) =
        retrofitService.selectorRequest(locale().toString(), categoryId, adviceRequest.toMap())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    override fun selectorCount(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?) =
        retrofitService.selectorCount(locale().toString(), adviserRequest.toMap())
            .enqueueTask(cancellationToken)
            .let {
                // Same 404 handling as requestFixingAdviceCount, but the error body is parsed as a
                // FirestopAdviseCountResponse.
                it.unwrapResponseThrowBackendException { response: Response<FirestopAdviseCountResponse> ->
                    when{
                        response.code() == 404 ->
                            return@unwrapResponseThrowBackendException response.treatAsSuccess<FirestopAdviseCountResponse>()
                        else -> return@unwrapResponseThrowBackendException null
                    }
                }
            }

    override fun selectorRequestGroupedByCategory(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?) =
        retrofitService.selectorRequestGroupedByCategory(locale().toString(), adviserRequest.toMap())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    override fun contact(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?) =
        retrofitService.contact(locale().toString(), adviserRequest.toMap())
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    /**
     * The approval is sent by its enum constant name, so renaming a constant changes the request.
     * No locale is sent.
     */
    override fun pdf(approval: FirestopAdviseUseCase.Approval, pdfName: String, cancellationToken: CancellationToken?) =
        retrofitService.pdf(approval.name, pdfName)
            .enqueueTask(cancellationToken)
            .unwrapResponseThrowBackendException()

    // A 404 response carries a regular result in its error body
    private inline fun <reified R> Response<R>.treatAsSuccess(): R? =
        if (code() == 404) errorBody()?.let { moshi.adapter(R::class.java).fromJson(it.source()) } else null
}
