package de.daldarel.profiberaterapp.adviser.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.adviser.model.ProcessResponse

import okhttp3.ResponseBody

/**
 * Each call is asynchronous: it returns a Bolts Task that completes later with the result or an
 * error, and takes a CancellationToken that may be null. Only adviser gives that token a default,
 * so callers of the other methods must pass it, even if only as null.
 */
interface AdviserService {
    fun compute(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?): Task<CalculationResponse>
    /**
     * This overload of compute starts from CalculationParameters rather than an AdviserRequest,
     * and both resolve to the same CalculationResponse type.
     */
    fun compute(calculationParameters: CalculationParameters, cancellationToken: CancellationToken?): Task<CalculationResponse>
    fun selectorRequest(categoryId: String, adviceRequest: AdviceRequest, cancellationToken: CancellationToken?): Task<FirestopAdviseResponse>
    fun selectorRequestGroupedByCategory(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?): Task<FirestopAdvisedCategoriesResponse>
    fun selectorCount(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?): Task<FirestopAdviseCountResponse>
    fun selectorConfiguration(cancellationToken: CancellationToken?): Task<FirestopAdviserConfiguration>
    /**
     * The Task resolves to a raw OkHttp ResponseBody rather than a parsed model, so the caller
     * reads and closes that stream itself.
     */
    fun pdf(approval: FirestopAdviseUseCase.Approval, pdfName: String, cancellationToken: CancellationToken?): Task<ResponseBody>

    fun contact(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?): Task<ContactForm>

    fun calculatorConfiguration(cancellationToken: CancellationToken?): Task<FireStopCalculatorResponse>

    fun availableAdviser(cancellationToken: CancellationToken?): Task<List<AdviseEntry>>
    fun adviser(relativeUrl: String, cancellationToken: CancellationToken? = null): Task<ProcessResponse>

    fun requestGroupedByCategory(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?): Task<FixingAdviceResponse>
    fun requestFixingAdviceCount(adviserRequest: AdviserRequest, cancellationToken: CancellationToken?): Task<FixingAdviceCountResponse>
    /**
     * The fields argument takes one of the three Fields levels declared below, passed alongside
     * the category id and the request.
     */
    fun productsForCategory(
        categoryId: String,
        fields: Fields,
        adviserRequest: AdviserRequest,
        cancellationToken: CancellationToken?,
    ): Task<FixingAdviseResponse>

    enum class Fields {
        MINIMUM,
        DEFAULT,
        FULL
    }
}
