/*
 * Shows the downloadable PDF documents of the firestop use cases passed in the fragment's
 * arguments, plus a bar for contacting the adviser by email. The fragment builds its State from
 * the arguments bundle and creates the flux component in onCreate with an injected AdviserService.
 * From user taps, the render block dispatches DownloadPdf or OpenContact. DownloadPdf reuses a
 * stored file under the app's files directory or downloads and saves it, then opens it.
 * OpenContact asks the service for contact data built from the stored AdviserRequest and hands it
 * to an email helper, while a progress bar follows the Loading process state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.services.AdviserRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.openPdf
import de.daldarel.profiberaterapp.util.saveBytesToFile
import de.daldarel.profiberaterapp.util.sendEmail
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.genericRecyclerView
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.koin.android.ext.android.inject
import java.io.File

/**
 *  Fragment that shows the list of different possible use cases the adviser can give for firestop.
 */
class UseCasesFragment: FluxFragment<UseCasesFragment.State>(),
    ScreenProperties by ScreenProperties.topBarOnly {
    /**
     * Parcelize generates the Parcelable code, and the TypeParceler routes the cancellation source
     * through NullParceler instead of writing it as a regular field.
     */
    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: CancellationTokenSource? = null,
        val useCases: List<FirestopAdviseUseCase>,
        val adviserRequest: AdviserRequest
    ): FluxComponent.TitledState, Parcelable, CancellationState<State> {

        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
            copy(processState = processState, cancellation = cancellation)
    }

    /**
     * A restored state takes precedence over the arguments. Otherwise the use case list is
     * optional and falls back to an empty list, but the AdviserRequest is required: missing
     * arguments throw BundleNullException and a missing request throws ArgumentNullException.
     */
    override fun initState(savedInstanceState: State?): State {
        if (savedInstanceState != null) {
            return savedInstanceState
        }

        val args = arguments
        DebugLog.d("BundleExtension", "simpleName: ArrayList<FirestopAdviseUseCase>")
        // The list key is the literal string ArrayList<FirestopAdviseUseCase>. From API 33 the
        // class-typed getter is used and older releases use the untyped one; a null bundle or a
        // missing list yields an empty list.
        val useCases: List<FirestopAdviseUseCase> = (
            if (args == null) {
                null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelableArrayList("ArrayList<FirestopAdviseUseCase>", FirestopAdviseUseCase::class.java)
            } else {
                args.getParcelableArrayList<FirestopAdviseUseCase>("ArrayList<FirestopAdviseUseCase>")
            }
        ) ?: arrayListOf()

        val requestArgs = arguments
        DebugLog.d("BundleExtension", "simpleName: AdviserRequest")
        // Arguments are checked again here, so a fragment created without any arguments still
        // stops with BundleNullException even though the list lookup above tolerated it.
        if (requestArgs == null) {
            throw BundleNullException
        }
        val request = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestArgs.getParcelable("AdviserRequest", AdviserRequest::class.java)
            } else {
                requestArgs.getParcelable<AdviserRequest>("AdviserRequest")
            }
        ) ?: throw ArgumentNullException("AdviserRequest")
        // The title starts empty, and processState and cancellation keep their defaults of Idle
        // and null.
        return State(title = "", useCases = useCases, adviserRequest = request)
    }

    sealed class Action: FluxComponent.Action {
        class DownloadPdf(val firestopAdviseUseCase: FirestopAdviseUseCase) : Action()

        object OpenContact : Action()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // inject returns a lazy delegate, and reading value resolves the service from Koin at this
        // point.
        val adviserService = inject<AdviserService>().value
        // The component gets Unit as render arguments, matching the capacitor type in
        // createComponent, and ExecuteArgs carrying this fragment and the service for the action
        // handlers.
        FluxFragment.initializeComponent(this, savedInstanceState, Unit, ExecuteArgs(this, adviserService), Companion::createComponent)

        super.onCreate(savedInstanceState)
    }

    class ExecuteArgs<F: Fragment>(
        override val fragment: F,
        val adviserService: AdviserService
    ): HasFragment<F>

    interface RenderArgs

    companion object {
        fun <F: Fragment> createComponent(
            capacitor: FluxCapacitor<Unit, ExecuteArgs<F>, UseCasesFragment.State, UseCasesFragment.Action>,
            soldering: FluxFragmentSolderingContext<UseCasesFragment.State, UseCasesFragment.Action>?
        ): FluxComponent {
            val component = capacitor.createComponent(
                render = {
                    val renderContext = this
                    navigationItemFrameLayout {
                        // The column holds a header, the weighted list taking the remaining height
                        // and a fixed 40dp contact bar; the progress bar sits on top of it in the
                        // surrounding frame.
                        verticalLayout {
                            horizontalPadding = dip(8)
                            verticalPadding = dip(16)

                            appCompatTextView {
                                textResource = R.string.product_family_download_documents
                                textSize = 20f
                                textColorResource = R.color.colorFischerRed
                            }

                            // Rows count as the same item when their first PDF names match, and a
                            // non-null but empty pdfNames list makes first() throw. Before
                            // display, use cases with equal pdfNames lists collapse into one and
                            // the rest are sorted by first name with nulls first. For example,
                            // [a,b], [a,b] and [c] leave two rows, a then c.
                            genericRecyclerView<FirestopAdviseUseCase> (
                                areItemsTheSame = {
                                    oldItem, newItem -> oldItem?.pdfNames?.first() == newItem?.pdfNames?.first()
                                },
                                block = {
                                    onStateChanged { state ->
                                        setItems(
                                            state.useCases.distinctBy { useCase -> useCase.pdfNames }.sortedBy { it.pdfNames?.first() }
                                        )
                                    }
                                    cell {
                                        appCompatTextView {
                                            textSize = 16f
                                            typeface = ctx.getFontBold()
                                            setCompoundDrawablesWithDefaultIntrinsicBounds(
                                                tintedVectorDrawable(
                                                    R.drawable.ic_pdf_file,
                                                    ContextCompat.getColor(ctx, R.color.colorFischerRed)
                                                )
                                            )
                                            compoundDrawablePadding = dip(4)
                                            gravity = Gravity.CENTER_VERTICAL
                                            verticalPadding = dip(4)
                                            toSelectableItem()

                                            // A row bound to a null item gets null text and no new
                                            // click listener; a non-null row dispatches
                                            // DownloadPdf for its own use case.
                                            onUpdate { useCase ->
                                                text = useCase?.pdfNames?.first()
                                                if (useCase != null) {
                                                    setOnClickListener {
                                                        renderContext.dispatch(Action.DownloadPdf(useCase))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            ).lparams(width = matchParent, height = matchParent) {
                                // Weight 1 lets the list fill the height left over by the header
                                // and the contact bar.
                                weight = 1f
                            }

                            linearLayout {
                                backgroundColorResource = R.color.colorFischerRed
                                gravity = Gravity.CENTER_VERTICAL
                                padding = dip(4)
                                // Tapping anywhere on the bar dispatches OpenContact.
                                setOnClickAction(Action.OpenContact)
                                toSelectableItem()

                                appCompatImageView {
                                    imageResource = R.drawable.ic_mail
                                    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.white))
                                }.lparams {
                                    rightMargin = dip(4)
                                }
                                appCompatTextView {
                                    textResource = R.string.contact_email_title
                                    textColorResource = R.color.colorTextWhite
                                }
                            }.lparams(width = matchParent, height = dip(40)) {
                                verticalMargin = dip(16)
                            }
                        }

                        progressBar {
                            isIndeterminate = true
                            // The bar is visible only while processState equals
                            // ProcessState.Loading and hidden in every other state.
                            onStateChanged { state ->
                                visibility = (state.processState == ProcessState.Loading).toVisibility()
                            }
                        }.lparams {
                            gravity = Gravity.CENTER
                        }
                    }
                },
                execute = { action ->
                    when (action) {
                        is Action.DownloadPdf -> downloadPdf(this, action.firestopAdviseUseCase)
                        Action.OpenContact -> openContact(this)
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )

            // Every lifecycle event listed maps to null, so the soldering forwards no action to
            // this component; when soldering itself is null, nothing is attached.
            soldering?.solder(component, {
                when (this) {
                    is FragmentAction.OnCreate -> null
                    is FragmentAction.OnStart -> null
                    is FragmentAction.OnResume -> null
                    is FragmentAction.OnPause -> null
                    is FragmentAction.OnStop -> null
                    is FragmentAction.OnDestroyView -> null
                    is FragmentAction.OnDestroy -> null
                    is FragmentAction.OnActivityResult -> null
                    is FragmentAction.OnConfigurationChanged -> null
                    is FragmentAction.OnBackPressed -> null
                }
            })

            return component
        }

        private fun <F: Fragment> downloadPdf(
            context: ExecutionContext<ExecuteArgs<F>, UseCasesFragment.State, UseCasesFragment.Action>,
            useCase: FirestopAdviseUseCase
        ): Task<Unit> {
            // Without an attached activity the handler returns context.toUnitTask() and downloads
            // nothing.
            val activity = context.args.fragment.activity ?: return context.toUnitTask()

            // Both fields are required: a missing approval, a null pdfNames or an empty name list
            // throws here, before any task is created.
            val approval = useCase.approval ?: error("approval must not be null")
            val pdfName = useCase.pdfNames?.first() ?: error("pdf name must not be null")

            val fileName = "$pdfName.pdf"
            // The stored path is built from the first pdf name, so a name X gives
            // filesDir/firestop/X.pdf.
            val file = File(activity.filesDir, "/firestop/$fileName")

            // An existing file is reused without a network call. Otherwise the PDF is downloaded
            // under a cancellation token and its response bytes are written to that path before it
            // is opened.
            val pdfFileProvider =
                if (file.exists()) {
                    Task.forResult(file)
                } else {
                    val pdfTask = context.executeCancellableOperation {
                        token ->
                        context.args.adviserService.pdf(approval, pdfName, token)
                    }
                    // save response body to file
                    pdfTask.onSuccessResult {
                        response ->
                        val bytes = response.bytes()
                        file.saveBytesToFile(bytes)
                    }
                }

            // Both branches end here: a faulted task shows the connection error toast, and
            // otherwise the task's result is opened as a PDF.
            return pdfFileProvider.continueWithHandlingUpdateNeeded(context.args.fragment.requireActivity()) {
                pdfTask ->
                if (pdfTask.isFaulted) {
                    Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    activity.openPdf(pdfTask.result)
                }
            }.toUnitTask()
        }

        /**
         * Reads adviserRequest from the store and sends it to the contact endpoint under the
         * operation's token. If the activity is still attached, the returned email, subject and
         * body are passed to sendEmail; errors go to the fragment's handleError.
         */
        private fun <F: Fragment> openContact(
            context: ExecutionContext<ExecuteArgs<F>, UseCasesFragment.State, UseCasesFragment.Action>
        ): Task<Unit> =
            context.executeCancellableOperation {
                    token ->
                context.store.read { it.adviserRequest }.onSuccessResultTask { adviserRequest ->
                    context.args.adviserService.contact(adviserRequest, token)
                }.onSuccessResult {
                    context.args.fragment.activity?.sendEmail(
                        arrayOf(it.email),
                        it.subject,
                        it.body
                    )
                }.continueWithHandlingUpdateNeeded(context.args.fragment.requireActivity()) {
                    context.args.fragment.handleError(it)
                }
            }
    }
}
