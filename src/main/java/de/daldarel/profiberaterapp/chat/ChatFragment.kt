/*
 * Runs a live chat with agents over a web socket, built as a flux component: State holds the
 * session info, agent name and the controller child's state, Action lists every event, and
 * createComponent wires a renderer and an executor that sends each action to one companion
 * function. Socket messages become actions in setWebSocketListener. Those actions write ChatItems
 * through ChatItemDao and then invalidate the paged list's data source so the lists reload.
 * ChatInfo (session index, active flag, timestamp) is stored as JSON in default shared preferences
 * and read back in initState. OnCreate must run first to register the result launchers. OnResume
 * then either refreshes the welcome message or resumes the active session.
 */
package de.daldarel.profiberaterapp.chat

import android.content.SharedPreferences
import androidx.core.content.edit
import android.Manifest
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.format.DateUtils
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import bolts.CancellationTokenSource
import bolts.Task
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.ScaleTreatment
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.chat.adapter.PagedChatAdapter
import de.daldarel.profiberaterapp.chat.components.ChatMessage
import de.daldarel.profiberaterapp.chat.components.ControllerComponent
import de.daldarel.profiberaterapp.chat.database.ChatItemDao
import de.daldarel.profiberaterapp.chat.database.ChatItemSessionViewModel
import de.daldarel.profiberaterapp.chat.database.ChatItemViewModel
import de.daldarel.profiberaterapp.chat.database.DbChatItem
import de.daldarel.profiberaterapp.chat.database.insertChatItemsWithDayStatusItem
import de.daldarel.profiberaterapp.chat.database.updateAgentIdTypingMessage
import de.daldarel.profiberaterapp.chat.database.updateUploadMessageSucceeded
import de.daldarel.profiberaterapp.chat.database.updateWelcomeMessage
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.chat.model.HasUid
import de.daldarel.profiberaterapp.chat.model.WebSocketMessage
import de.daldarel.profiberaterapp.chat.services.ChatService
import de.daldarel.profiberaterapp.chat.services.WebSocketMessageListener
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.push.MessagingService
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.daldarel.profiberaterapp.push.isNotificationChannelType
import de.daldarel.profiberaterapp.util.HasSharedPreferencesKey
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.createFile
import de.daldarel.profiberaterapp.util.uriForFile
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.navigation.getNavigationController
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.AlertDialogProvider
import de.pelnora.common.util.MimeType
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.connectivity.Connectivity
import de.pelnora.common.util.connectivity.ConnectivityArgs
import de.pelnora.common.util.connectivity.ConnectivityService
import de.pelnora.common.util.connectivity.ConnectivityState
import de.pelnora.common.util.connectivity.registerConnectivityObserver
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.getFileName
import de.pelnora.common.util.extensions.getMimeType
import de.pelnora.common.util.extensions.handleProgress
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.showDialog
import de.pelnora.common.util.extensions.showDialogTask
import de.pelnora.common.util.extensions.showError
import de.pelnora.common.util.extensions.hideKeyboard
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.getNavigationController
import java.io.File
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlin.jvm.internal.Ref
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import okhttp3.WebSocket
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.koin.android.ext.android.inject

/**
 * Key for the current agent's display name in default shared preferences, used by putAgent,
 * getAgent and removeAgent.
 */
const val AGENT = "AGENT"

/**
 * Key for chat messages kept in default shared preferences; in this file it is only ever removed,
 * by clearNotifications through removeChatMessages.
 */
const val CHAT_MESSAGES = "CHAT_MESSAGES"

/**
 * The core-ktx edit block applies the change asynchronously by default, so a read right after may
 * still run before the write reaches disk, though the in-memory value is already updated.
 */
fun SharedPreferences.putAgent(agentName: String) {
	edit {
		putString(AGENT, agentName)
	}
}

/**
 * Yields an empty string when no agent is stored; the elvis also covers the platform type that
 * getString returns.
 */
fun SharedPreferences.getAgent() = getString(AGENT, "") ?: ""

fun SharedPreferences.removeAgent() {
	edit {
		remove(AGENT)
	}
}

/**
 * Called by clearNotifications once the chat notification is cancelled.
 */
fun SharedPreferences.removeChatMessages() {
	edit {
		remove(CHAT_MESSAGES)
	}
}

/**
 * The fragment only builds the initial state and the args; all behaviour lives in the companion's
 * createComponent and the functions it dispatches to.
 */
class ChatFragment : FluxFragment<ChatFragment.State>() {

    /**
     * Only on first creation does this read preferences: agentName falls back to an empty string
     * and chatInfo to ChatInfo.DEFAULT when nothing is stored. A restored State is used as is, so
     * its chatInfo wins over whatever the preferences hold.
     */
    override fun initState(savedInstanceState: State?): State {
        return savedInstanceState ?: State(
            title = getString(R.string.title_chat),
            controllerComponentState = ControllerComponent.State(),
            agentName = PreferenceManager.getDefaultSharedPreferences(activity).getAgent(),
            chatInfo = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(ChatInfo.DEFAULT.key, null)?.let { json ->
                    moshi.adapter<ChatInfo>(ChatInfo::class.java).fromJson(json) as ChatInfo
                } ?: ChatInfo.DEFAULT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val chatService by inject<ChatService>()
        val chatItemDao by inject<ChatItemDao>()
        // ViewModelProvider(this) scopes ChatItemViewModel to this fragment, so the same LiveData
        // instance survives configuration changes and is shared by the render and execute args
        // below.
        val dbChatItemLiveData = ViewModelProvider(this)[ChatItemViewModel::class.java].dbChatItemLiveData
        val catalogService by inject<CatalogService>()
        val supportedLocale by inject<Locale>()
        val alertDialogProvider by inject<AlertDialogProvider>()
        val connectivityService by inject<ConnectivityService>()

        // RenderArgs gets its own ChatInfo read from preferences at this moment; it is not
        // State.chatInfo and does not follow later session changes made through the store.
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            RenderArgs(
                fragment = this,
                alertDialogProvider = alertDialogProvider,
                dbChatItemLiveData = dbChatItemLiveData,
                catalogService = catalogService,
                chatInfo = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString(ChatInfo.DEFAULT.key, null)?.let { json ->
                        moshi.adapter<ChatInfo>(ChatInfo::class.java).fromJson(json) as ChatInfo
                    } ?: ChatInfo.DEFAULT
            ),
            ExecuteArgs(
                fragment = this,
                activity = activity as MainActivity,
                chatService = chatService,
                alertDialogProvider = alertDialogProvider,
                chatItemDao = chatItemDao,
                dbChatItemLiveData = dbChatItemLiveData,
                supportedLocale = supportedLocale,
                connectivityService = connectivityService,
            ),
            ::createComponent
        )
        // The component is initialised before the base onCreate runs, so its args and capacitor
        // already exist when the fragment lifecycle starts.
        super.onCreate(savedInstanceState)
        // Needed so the menu that MenuCreator supplies through the soldering in createComponent is
        // shown.
        setHasOptionsMenu(true)
    }

    /**
     * Session bookkeeping. isActive is true while a session runs or is paused, sessionIndex picks
     * the session whose items are stored and shown, and timestamp is the base for the one-day
     * expiry. Parcelize lets it ride inside State, and JsonClass gives the Moshi adapter used for
     * the shared-preferences copy.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ChatInfo(
        val isActive: Boolean = false,
        val sessionIndex: Int,
        val timestamp: Long
    ): Parcelable, HasSharedPreferencesKey {
        /**
         * The key is a constant, so it is left out of the parcel; the JSON adapter writes only the
         * three constructor fields, so it is not in the JSON either.
         */
        @IgnoredOnParcel
        override val key: String = KEY

        /**
         * For example, sessionIndex 3 gives "session_3". That id is stored on every DbChatItem and
         * used in DAO queries, so changing the format cuts off items already stored.
         */
        fun sessionId(): String = "session_$sessionIndex"

        // A session is considered expired one day after its timestamp.
        fun sessionExpired(): Boolean {
            // Example: a timestamp 25 hours old gives a diff of about 90,000,000 ms, which is over
            // 86,400,000, so the session counts as expired; exactly 24 hours old is not yet
            // expired.
            val diff = System.currentTimeMillis() - timestamp
            return diff > DateUtils.DAY_IN_MILLIS
        }

        companion object {
            /**
             * Shared-preferences key under which the JSON form of ChatInfo is stored and read.
             */
            val KEY = "CHAT_INFO"
            /**
             * DEFAULT is built once, when the companion is first initialised, so its timestamp is
             * that moment and not the moment each fallback uses it. It is inactive and on session
             * 1.
             */
            val DEFAULT = ChatInfo(false, 1, System.currentTimeMillis())
        }
    }

    /**
     * Screen state kept across recreation. connectivity is replaced through copyState by the
     * connectivity observer, and processState with cancellation is replaced by cancellable
     * operations such as transcript sharing.
     */
    @Parcelize
    data class State(
        override val title: String,
    val controllerComponentState: ControllerComponent.State,
    val agentName: String = "",
    val showAdviserRequest: Boolean = false,
        val chatInfo: ChatInfo,
        override val connectivity: Connectivity = Connectivity.Cellular.Unknown,
        override val processState: ProcessState = ProcessState.Idle,
        @Transient
        override val cancellation: @WriteWith<NullParceler> CancellationTokenSource? = null
    ) : FluxComponent.TitledState, Parcelable, ConnectivityState<State>, CancellationState<State> {
        /**
         * Lets the ConnectivityState machinery swap in a new connectivity without knowing the
         * other fields.
         */
        override fun copyState(connectivity: Connectivity): State =
            copy(connectivity = connectivity)

        /**
         * Lets CancellationState helpers such as handleProgress record a running operation and its
         * cancellation source in one copy.
         */
        override fun copyState(
            processState: ProcessState,
            cancellation: CancellationTokenSource?
        ): State = copy(
            processState = processState,
            cancellation = cancellation
        )
    }

    /**
     * Every event the executor handles. Lifecycle events arrive through FragmentActionMapper,
     * socket events through setWebSocketListener, and the rest come from the controller, the menu
     * and dialogs. OnStart is mapped to no work.
     */
    sealed class Action : FluxComponent.Action {
        class AddMessages(val messages: List<ChatItem>) : Action()
        object OnStart : Action()
        object ResetChatConnection : Action()
        object OnCreate : Action()
        class OnHangUp(val hungUp: WebSocketMessage.HungUp) : Action()
        class UploadFailed(val onUploadFailed: WebSocketMessage.UploadFailed) : Action()
        class ScrollToEnd(val open: Boolean) : Action()
        object ShowAdviserRequest : Action()
        object OnResume : Action()
        object OnPause : Action()
        object OnBackPressed : Action()
        object ClearDatabase : Action()
        object ChangeUsername : Action()
        class MessageReceived(val agentMessage: WebSocketMessage.AgentContentMessage.AgentMessage) : Action()
        class AttachmentReceived(val agentMessage: WebSocketMessage.AgentContentMessage.AgentAttachment) :
            Action()

        class MessageUploadSucceeded(val confirmation: WebSocketMessage.Confirmation) :
            Action()

        class FileUploadSucceeded(val uploadSucceeded: WebSocketMessage.UploadSucceeded) :
            Action()

        class IsTyping(val isTyping: Boolean) : Action()
        object OpenCamera : Action()
        object OnAddClicked : Action()
        class SendMessage(val message: ChatMessage) : Action()
        object UserStartTyping : Action()
        object StartChat : Action()
        object CloseChat : Action()
        object StartChatDialog : Action()
        object PauseChat : Action()
        object StopChat : Action()
        object SetSoftInputMode : Action()
        object RevertSoftInputMode : Action()
        object OpenChatConnection : Action()
        object CloseConnection : Action()
        object ShareChatTranscript : Action()
        object ClearNotifications : Action()
    }

    /**
     * Dependencies for the executor. As a LifecycleOwner it reports the activity's lifecycle, not
     * the fragment's, so anything observed with these args as owner follows the activity.
     */
    class ExecuteArgs<F : Fragment>(
        override val fragment: F,
        val activity: MainActivity,
        val chatService: ChatService,
        val alertDialogProvider: AlertDialogProvider,
        val chatItemDao: ChatItemDao,
        val dbChatItemLiveData: LiveData<PagedList<ChatItem>>,
        val supportedLocale: Locale,
        override val connectivityService: ConnectivityService
    ) : HasFragment<F>, ConnectivityArgs, LifecycleOwner {
        override val lifecycle: Lifecycle
            get() = activity.lifecycle
    }

    /**
     * Dependencies for the renderer only; chatInfo here is the snapshot taken in onCreate.
     */
    class RenderArgs<F : Fragment>(
        val fragment: F,
        val alertDialogProvider: AlertDialogProvider,
        val dbChatItemLiveData: LiveData<PagedList<ChatItem>>,
        val catalogService: CatalogService,
        val chatInfo: ChatInfo
    )

    companion object {
        /**
         * Fragment-result key used by changeUsername. EnterNameDialog sets its result under the
         * same literal string, so both must stay equal.
         */
        const val REQUEST_KEY_CHAT_USERNAME = "REQUEST_KEY_CHAT_USERNAME"

        /**
         * Builds the child controller component first, then the shared reference holders, the
         * component with its renderer and executor, and finally solders lifecycle and menu events
         * to actions when a soldering context is given.
         */
        fun <F : Fragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<A, out E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            // The child controller component sees controllerComponentState and shares these args;
            // its actions reach the chat through ControllerActionDispatcher.
            val controllerComponent = capacitor.createChildComponent<ControllerComponent.State, ControllerComponent.Action>(
                { ControllerComponent.createComponent<A, F, E>(it) },
                ControllerComponentStateSelector,
                ChatStateWithControllerComponent,
                ControllerActionDispatcher
            )

            // Late-initialised views, launchers and listeners shared by render and executor
            val snackbarManager = Ref.ObjectRef<SnackBarManager>()
            val unregistrar = Ref.ObjectRef<Unregistrar>()
            val sessionRecyclerView = Ref.ObjectRef<RecyclerView>()
            val chatHistoryRecyclerView = Ref.ObjectRef<RecyclerView>()
            // Filled by openCamera just before the camera launches and read by the TakePicture
            // callback registered in onCreate; both must see the same holder.
            val cameraPictureUri = Ref.ObjectRef<Uri>()
            // Both launchers are filled by the OnCreate action; OnAddClicked and OpenCamera throw
            // through lateinitValue if they run first.
            val openCameraLauncher = Ref.ObjectRef<ActivityResultLauncher<Uri>>()
            val openDocumentLauncher = Ref.ObjectRef<ActivityResultLauncher<Array<String>>>()
            // Holds the LiveData of the session currently shown, which resumeChat swaps; this is
            // separate from args.dbChatItemLiveData, which backs the history list and is
            // invalidated after writes.
            val dbChatItemLiveData = Ref.ObjectRef<LiveData<PagedList<ChatItem>>?>()
            val currentChatSessionAdapter = Ref.ObjectRef<PagedChatAdapter>()

            // The renderer builds the views and fills the shared references with the lists,
            // adapter and snackbar manager.
            val component = capacitor.createComponent(
                render = CreateComponentRenderer(
                    controllerComponent,
                    chatHistoryRecyclerView,
                    sessionRecyclerView,
                    snackbarManager,
                    currentChatSessionAdapter,
                    dbChatItemLiveData
                ),
                execute = { action ->
                    when (action) {
                        is Action.AddMessages -> addMessages(this, *(action.messages.toTypedArray()))
                        is Action.AttachmentReceived -> onReceiveAttachment(this, action.agentMessage)
                        // Handlers may return a Task or anything else. The let after the when
                        // turns a Task into a Task<Unit> and any other value into
                        // TaskExtensions.unit, so the dispatcher waits only on handlers that
                        // return a Task.
                        Action.ChangeUsername -> changeUsername(this)
                        Action.ClearDatabase -> clearDatabase(this)
                        Action.ClearNotifications -> clearNotifications(this)
                        Action.CloseChat -> closeChat(this)
                        Action.CloseConnection -> closeConnection(this)
                        is Action.FileUploadSucceeded -> updateDatabase(this, action.uploadSucceeded)
                        is Action.IsTyping -> isTyping(this, action.isTyping)
                        is Action.MessageReceived -> onReceiveMessage(this, action.agentMessage)
                        is Action.MessageUploadSucceeded -> updateDatabase(this, action.confirmation)
                        Action.OnAddClicked -> openAttachmentDialog(this, openDocumentLauncher, cameraPictureUri, openCameraLauncher)
                        Action.OnBackPressed -> onBackPressed(this)
                        // Must run while the fragment is being created, because AndroidX throws if
                        // registerForActivityResult is called once the fragment is started.
                        Action.OnCreate -> onCreate(this, openCameraLauncher, openDocumentLauncher, cameraPictureUri)
                        is Action.OnHangUp -> onHungUp(this, action.hungUp)
                        Action.OnPause -> onPause(this)
                        // The reference holders are passed so that resumeChat can replace the
                        // observed session LiveData and reach the adapter the renderer created.
                        Action.OnResume -> onResume(this, unregistrar, dbChatItemLiveData, currentChatSessionAdapter)
                        // Nothing to do on start; the resume path does the work.
                        Action.OnStart -> Unit
                        Action.OpenCamera -> openCamera(this, cameraPictureUri, openCameraLauncher)
                        Action.OpenChatConnection -> openConnection(this)
                        Action.PauseChat -> pauseChat(this)
                        Action.ResetChatConnection -> resetConnection(this)
                        Action.RevertSoftInputMode -> revertSoftInputMode(this, unregistrar)
                        is Action.ScrollToEnd -> scrollToEnd(sessionRecyclerView, chatHistoryRecyclerView, action.open)
                        is Action.SendMessage -> (action.message as? ChatMessage.TextMessage)?.let { message ->
                            processMessage(this, ChatItem.ChatMessageItem.TextItem(message.message))
                        }
                        Action.SetSoftInputMode -> setSoftInputMode(this, unregistrar)
                        Action.ShareChatTranscript -> showShareChatTranscriptSelectDialog(this)
                        Action.ShowAdviserRequest -> showAdviserRequest(this, snackbarManager)
                        Action.StartChat -> startChat(this, unregistrar, dbChatItemLiveData, currentChatSessionAdapter)
                        Action.StartChatDialog -> startChatDialog(this)
                        Action.StopChat -> stopChat(this)
                        is Action.UploadFailed -> onUploadFailed(this, action.onUploadFailed)
                        Action.UserStartTyping -> userStartTyping(this)
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )
            // Lifecycle events, the chat menu and its items become actions.
            soldering?.solder(
                component,
                FragmentActionMapper,
                MenuCreator,
                onOptionsItemSelected = MenuItemActionMapper
            )
            // Callers receive the component even when no soldering context was given, in which
            // case lifecycle and menu events are not turned into actions.
            return component
        }

        /**
         * Reads a holder as a lateinit property would: for example, scrollToEnd before the
         * renderer filled sessionRecyclerView throws UninitializedPropertyAccessException naming
         * that holder.
         */
        private fun <T> Ref.ObjectRef<T>.lateinitValue(name: String): T =
            element ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

        /**
         * Shows a pending adviser request once. If text is stored under
         * ADVISER_CURRENT_REQUEST_CHAT, an indefinite snackbar offers to send it. Any dismissal
         * removes the key, so it is not offered again. OK sends the text as a chat message, and a
         * timer dismisses the snackbar after 30 s. Throws if the renderer has not yet filled
         * snackbarManager.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> showAdviserRequest(context: ExecutionContext<out E, State, Action>, snackbarManager: Ref.ObjectRef<SnackBarManager>) {
            PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity).getString("ADVISER_CURRENT_REQUEST_CHAT", null)?.let { adviserRequest ->
                snackbarManager.lateinitValue("snackbarManager").showError(R.string.chat_send_adviser_params, duration = Snackbar.LENGTH_INDEFINITE) { snackbar -> snackbar.apply {
                    view.id = R.id.snackbar
                    addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        // Runs for every kind of dismissal (action, swipe, timeout), so the stored
                        // request is removed whether or not it was sent.
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity)
                                .edit { remove("ADVISER_CURRENT_REQUEST_CHAT") }
                        }
                    })
                    setBehavior(BaseTransientBottomBar.Behavior())
                    view.find<TextView>(com.google.android.material.R.id.snackbar_text).also { tv ->
                        tv.compoundDrawablePadding =
                            tv.context.dip(8)
                    }
                    // Sending goes through the SendMessage action, so the text is stored locally
                    // and then sent like a typed message; the snackbar then dismisses, which
                    // triggers the key removal above.
                    setAction(android.R.string.ok) {
                        context.dispatch(
                            Action.SendMessage(ChatMessage.TextMessage(adviserRequest))
                        )
                    }
                    setActionTextColor(Color.WHITE)
                    // The Timer runs the task on its own thread after 30,000 ms and cancels
                    // itself, so the timer thread ends after the single run.
                    Timer().let { timer ->
                        timer.schedule(timerTask {
                            dismiss()
                            timer.cancel()
                        }, 30_000L)
                    }
                } }
            }
        }

        /**
         * Registers a keyboard listener and keeps its Unregistrar for revertSoftInputMode. Opening
         * the keyboard hides the bottom bar and scrolls both lists at once; closing shows the bar
         * and scrolls after 50 ms. ADJUST_RESIZE makes the window shrink above the keyboard. Does
         * nothing when the host is not a MainActivity.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> setSoftInputMode(context: ExecutionContext<out E, State, Action>, softInputModeUnregister: Ref.ObjectRef<Unregistrar>) {
            (context.args.fragment.activity as? MainActivity)?.let { activity ->
                softInputModeUnregister.element = KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
                    activity.changeBottomBarVisibility(!isOpen)
                    context.dispatch(Action.ScrollToEnd(isOpen))
                }
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }

        /**
         * Unregisters the keyboard listener and lets MainActivity restore its input mode;
         * lateinitValue throws if setSoftInputMode never ran.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> revertSoftInputMode(context: ExecutionContext<out E, State, Action>, softInputModeUnregister: Ref.ObjectRef<Unregistrar>) {
            context.store.read { _ ->
                softInputModeUnregister.lateinitValue("unregistrar").unregister()
                (context.args.fragment.activity as MainActivity).resetSoftInputMode()
            }
        }

        // Without a local history every item is taken; otherwise only agent, status and pause/resume items.
        private fun filter(item: ChatItem, timestampFromServer: String?): Boolean =
            timestampFromServer == null || item.gravity == Gravity.START || item.gravity == Gravity.CENTER_HORIZONTAL ||
                    ((item as? ChatItem.ChatMessageItem.TextItem)?.message?.let { WebSocketMessage.isPauseOrResumeChatMessage(it) } ?: false)

        /**
         * Pulls server history newer than what is stored. The start point is the server timestamp
         * of the newest agent or status item of the current session, or else the newest item of
         * any session. A null timestamp asks for the full history and keeps every item; otherwise
         * filter keeps only agent, status and pause/resume items, because the user's own messages
         * are already stored locally. New items go into the current session, and then the list is
         * invalidated.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> updateChatHistory(context: ExecutionContext<out E, State, Action>) {
            synchronized(context) {
                context.store.readTask { state ->
                    Task.callInBackground {
                        // Example: an empty table gives null from both queries, so
                        // timestampFromServer is null and the whole history is fetched.
                        val timestampFromServer = (context.args.chatItemDao.queryLatestAgentOrStatusEntry(
                            state.chatInfo.sessionId()
                        ) ?: context.args.chatItemDao.queryLatestEntry())?.chatItem?.timestampFromServer
                        val chatService = context.args.chatService
                        val fragmentContext = context.args.fragment.requireContext()
                        // Without a chat token no request is made and the chain finishes with a
                        // null result, still reaching the invalidation below.
                        chatService.chatToken(fragmentContext)?.let { chatToken ->
                            chatService.history(chatToken, timestampFromServer)
                                .onSuccessResult(Task.BACKGROUND_EXECUTOR) { chatHistory ->
                                    context.args.chatItemDao.insertChatItemsWithDayStatusItem(
                                        context.args.supportedLocale,
                                        *chatHistory.sessions.flatMap { it.messages }.map { it.toChatItem() }
                                            .filter { item -> filter(item, timestampFromServer) }
                                            .map { item ->
                                                DbChatItem(
                                                    sessionId = state.chatInfo.sessionId(),
                                                    chatItem = item
                                                )
                                            }.toTypedArray()
                                    )
                                }
                        }
                    }.onSuccessTask { it.result }.continueWith {
                        // Wait until the paged list has its data source before invalidating it
                        while (context.args.dbChatItemLiveData.value?.dataSource == null) {
                            // Polls every 10 ms, blocking the thread that runs this continuation,
                            // until the paged list exists and has a data source to invalidate.
                            Thread.sleep(10L)
                        }
                        context.args.dbChatItemLiveData.value?.dataSource?.invalidate()
                        // Errors from the token, history or insert steps are reported only after
                        // the list has been invalidated.
                        if (it.isFaulted) context.args.fragment.handleError(it)
                    }
                }
            }
        }

        /**
         * Completes through a TaskCompletionSource. ShareChatTranscriptAction gets the source and
         * completes it, and handleProgress mirrors the operation in the store's processState. With
         * no activity or no chat token the let chain yields null, and the elvis completes the task
         * at once.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> shareChatTranscript(context: ExecutionContext<out E, State, Action>, lastSessionOnly: Boolean) =
            TaskExtensions.newTask<Unit> {
                val tcs = this
                context.args.fragment.activity?.let { activity ->
                    context.args.chatService.chatToken(activity)?.let { chatToken ->
                        context.executeCancellableOperation(
                            ShareChatTranscriptAction(context, chatToken, lastSessionOnly, tcs, activity)
                        ).handleProgress(context.store)
                    }
                } ?: tcs.setResult(Unit)
            }

        /**
         * Asks whether to share the session history. Yes leads to the select dialog, and No or
         * cancel finish at once. trySetResult is used so that a second completion attempt is
         * ignored instead of throwing.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> showShareChatTranscriptDialog(context: ExecutionContext<out E, State, Action>) =
            TaskExtensions.newTask<Unit> {
                val tcs = this
                context.args.fragment.activity?.let { activity ->
                    activity.showDialogTask(
                        AlertDialogBuilder(
                            titleId = R.string.chat_session_history_title,
                            messageId = R.string.chat_session_history_message,
                            onPositiveButton = {
                                showShareChatTranscriptSelectDialog(context).continueWith {
                                    tcs.trySetResult(Unit)
                                }
                            },
                            negativeLabelId = R.string.no,
                            onNegativeButton = {
                                tcs.trySetResult(Unit)
                            },
                            onCancel = {
                                tcs.trySetResult(Unit)
                            }
                        ),
                        CancellationTokenSource().token
                    )
                } ?: Task.forResult(Unit)
            }

        /**
         * Lets the user share all sessions (positive button) or only the last one (negative
         * button); cancel or dismissing finishes without sharing. The task completes only after
         * sharing finishes.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> showShareChatTranscriptSelectDialog(context: ExecutionContext<out E, State, Action>) =
            TaskExtensions.newTask<Unit> {
                val tcs = this
                context.args.fragment.activity?.let { activity ->
                    activity.showDialogTask(
                        AlertDialogBuilder(
                            titleId = R.string.chat_session_history_title,
                            messageId = R.string.chat_session_history_select_session,
                            positiveLabelId = R.string.chat_session_history_all,
                            onPositiveButton = {
                                shareChatTranscript(context, lastSessionOnly = false).continueWith {
                                    tcs.trySetResult(Unit)
                                }
                            },
                            negativeLabelId = R.string.chat_session_history_last,
                            onNegativeButton = {
                                shareChatTranscript(context, lastSessionOnly = true).continueWith {
                                    tcs.trySetResult(Unit)
                                }
                            },
                            neutralLabelId = R.string.cancel,
                            onNeutralButton = {
                                tcs.trySetResult(Unit)
                            },
                            onCancel = {
                                tcs.trySetResult(Unit)
                            },
                            customize = AlertDialogBuilder.BUTTONS_ALIGN_CENTERED
                        ),
                        CancellationTokenSource().token
                    )
                } ?: Task.forResult(Unit)
            }

        /**
         * Installs this chat's listener as the service's single listener, replacing any earlier
         * one; openConnection calls it each time. A successful connect triggers a history sync
         * through updateChatHistory.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> setWebSocketListener(context: ExecutionContext<out E, State, Action>) {
            context.args.chatService.webSocketMessageListener = (object : WebSocketMessageListener {
                override fun onError(task: Task<*>) {
                    context.args.fragment.handleError(task)
                }

                override fun onConnected() {
                    updateChatHistory(context)
                }

                override fun onMessage(webSocketMessage: WebSocketMessage) {
                    // Each relevant socket message becomes an action so its handling runs through
                    // the executor; agent typing and pausing both map to IsTyping, and message
                    // kinds the app sends itself are ignored.
                    when (webSocketMessage) {
                        is WebSocketMessage.HungUp -> context.dispatch(Action.OnHangUp(webSocketMessage))
                        is WebSocketMessage.AgentContentMessage.AgentMessage -> context.dispatch(Action.MessageReceived(webSocketMessage))
                        is WebSocketMessage.AgentContentMessage.AgentStartsPausing -> context.dispatch(Action.IsTyping(false))
                        is WebSocketMessage.AgentContentMessage.AgentStartsTyping -> context.dispatch(Action.IsTyping(true))
                        is WebSocketMessage.Connected -> {
                            // The token from the server is kept under CHAT_TOKEN, but only while
                            // the fragment is attached; when its context is null the token is
                            // dropped.
                            context.args.fragment.context?.let { fragmentContext ->
                                PreferenceManager.getDefaultSharedPreferences(fragmentContext).edit {
                                    putString("CHAT_TOKEN", webSocketMessage.chatToken)
                                }
                            }
                        }

                        is WebSocketMessage.AgentContentMessage.AgentAttachment -> context.dispatch(Action.AttachmentReceived(webSocketMessage))
                        is WebSocketMessage.UploadSucceeded -> context.dispatch(Action.FileUploadSucceeded(webSocketMessage))
                        is WebSocketMessage.UploadFailed -> context.dispatch(Action.UploadFailed(webSocketMessage))
                        is WebSocketMessage.Confirmation -> context.dispatch(Action.MessageUploadSucceeded(webSocketMessage))
                        is WebSocketMessage.Connect,
                        is WebSocketMessage.Reconnect,
                        is WebSocketMessage.HangUp,
                        is WebSocketMessage.ChatMessage -> {
                            /* Don't care */
                        }

                        is WebSocketMessage.UserStartsTyping -> {
                            /* Don't care */
                        }
                    }
                }

                // A paused close leads to PauseChat and any other close to StopChat. Afterwards
                // the controller loses focus, isActive keeps only a paused session alive, and
                // the timestamp is reset, which starts a new one-day expiry window. The result is
                // persisted so initState can restore it.
                override fun onClose(code: Int, reason: String, isPaused: Boolean): Task<Unit> =
                    context.dispatch(if (isPaused) Action.PauseChat else Action.StopChat).continueWith {
                        context.store.transform { state: State ->
                            state.copy(
                                controllerComponentState = state.controllerComponentState.copy(hasFocus = false),
                                chatInfo = state.chatInfo.copy(isActive = isPaused, timestamp = System.currentTimeMillis())
                            )
                        }.onSuccessResult { state ->
                            PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity)
                                .edit {
                                    putString(state.chatInfo.key, moshi.adapter(ChatInfo::class.java).toJson(state.chatInfo))
                                }
                        }
                        // Runs after the close action and the state transform have been started,
                        // whatever their outcome.
                        context.args.fragment.hideKeyboard()
                    }
            })
        }

        /**
         * Installs the socket listener, then updates the state. An active session older than one
         * day is marked inactive with a fresh timestamp and not focused. Otherwise the open is
         * logged, the controller gets focus and the session is marked active. Example: a session
         * paused two days ago is deactivated here instead of resumed.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> openConnection(context: ExecutionContext<out E, State, Action>) {
            setWebSocketListener(context)

            context.store.transform { state: State ->
                if (state.chatInfo.isActive && state.chatInfo.sessionExpired()) state.copy(
                    chatInfo = state.chatInfo.copy(
                        isActive = false,
                        timestamp = System.currentTimeMillis()
                    )
                ) else {
                    context.args.fragment.logEvent("open_chat")
                    state.copy(
                        controllerComponentState = state.controllerComponentState.copy(hasFocus = true),
                        chatInfo = state.chatInfo.copy(isActive = true)
                    )
                }
            }
        }

        /**
         * Internal so code outside this class in the module can end the connection; it is also the
         * CloseConnection action's handler.
         */
        internal fun <E : ExecuteArgs<F>, F : Fragment> closeConnection(context: ExecutionContext<out E, State, Action>): Task<Unit> =
            context.args.chatService.closeConnection()

        /**
         * Used on back press and in onPause for active sessions; the service then reports a paused
         * close to onClose, which leads to PauseChat.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> pauseConnection(context: ExecutionContext<out E, State, Action>): Task<Unit> =
            context.args.chatService.pauseConnection()

        /**
         * Resolves to the new socket, or null; used after changing the user name and before
         * resending a failed message.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> resetConnection(context: ExecutionContext<out E, State, Action>): Task<WebSocket?> =
            context.args.chatService.resetConnection(context.args.fragment.requireContext())

        /**
         * Clears chat-notification traces. If the launching intent targets the chat channel its
         * channelId extra is removed, and on Android O and later every active notification on the
         * chat channel is cancelled.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> removeNotificationExtra(context: ExecutionContext<out E, State, Action>) {
            context.args.fragment.activity?.let { activity ->
                val supportedLocale = de.daldarel.profiberaterapp.configuration.supportedLocale
                activity.intent?.let { intent ->
                    if (intent.isNotificationChannelType(
                            NotificationChannelType.ChatChannel,
                            supportedLocale
                        )
                    ) intent.removeExtra("channelId")
                }
                // Runs only on O and later releases, where channel ids of active notifications
                // can be read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager =
                        activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.activeNotifications.forEach { sbn ->
                        if (sbn.notification.channelId == NotificationChannelType.ChatChannel.channelId(
                                supportedLocale
                            )
                        ) {
                            notificationManager.cancel(sbn.id)
                        }
                    }
                }
            }
        }

        /**
         * With an active session, back asks how to leave: yes ends the chat through
         * CloseConnection, pause pauses the socket directly, and cancel does nothing. Without an
         * active session, MainActivity's default back handling runs.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onBackPressed(context: ExecutionContext<out E, State, Action>) {
            context.store.read { state: State ->
                if (state.chatInfo.isActive) {
                    context.args.fragment.activity?.showDialog(
                        AlertDialogBuilder<Unit>(
                            titleId = R.string.chat_end_session_title,
                            messageId = R.string.chat_end_session_message,
                            positiveLabelId = R.string.yes,
                            onPositiveButton = {
                                context.dispatch(Action.CloseConnection)
                            },
                            negativeLabelId = R.string.chat_pause,
                            onNegativeButton = {
                                pauseConnection(context)
                            },
                            neutralLabelId = android.R.string.cancel,
                            onNeutralButton = {},
                            customize = AlertDialogBuilder.BUTTONS_ALIGN_CENTERED
                        )
                    )
                } else (context.args.fragment.activity as? MainActivity)?.defaultBehavior()
            }
        }

        /**
         * Deletes every stored chat item of every session on a background thread, then invalidates
         * the paged list so the screen empties.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> clearDatabase(context: ExecutionContext<out E, State, Action>) =
            Task.callInBackground {
                context.args.chatItemDao.truncateDatabase()
                context.args.dbChatItemLiveData.value?.dataSource?.invalidate()
            }

        /**
         * Runs on the UI thread. The result listener is registered before the dialog is shown.
         * Registering again replaces the listener for the same key, so repeated calls do not stack
         * resets. A confirmed name resets the connection; cancelling sets no result and resets
         * nothing.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> changeUsername(context: ExecutionContext<out E, State, Action>): Task<EnterNameDialog> =
            Task.call({
                EnterNameDialog().also { dialog ->
                    context.args.fragment.setFragmentResultListener(REQUEST_KEY_CHAT_USERNAME) { _, _ ->
                        context.dispatch(Action.ResetChatConnection)
                    }
                    context.getNavigationController()?.showDialog(dialog)
                }
            }, Task.UI_THREAD_EXECUTOR)

        /**
         * Stores one item under the current session id on a background thread, then invalidates
         * the list. The continuation hands the finished task to handleError, so a failed insert is
         * reported and the returned task still completes.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> addMessage(context: ExecutionContext<out E, State, Action>, item: ChatItem): Task<Unit> =
            context.store.readTask { state ->
                Task.callInBackground {
                    context.args.chatItemDao.insertChatItemsWithDayStatusItem(
                        context.args.supportedLocale,
                        DbChatItem(sessionId = state.chatInfo.sessionId(), chatItem = item)
                    )
                    context.args.dbChatItemLiveData.value?.dataSource?.invalidate()
                }.continueWith {
                    context.args.fragment.handleError(it)
                }
            }

        /**
         * Same as addMessage but writes all items in one DAO call, keeping their order, for
         * example an agent header followed by that agent's message.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> addMessages(context: ExecutionContext<out E, State, Action>, vararg items: ChatItem): Task<Unit> =
            context.store.readTask { state ->
                Task.callInBackground {
                    context.args.chatItemDao.insertChatItemsWithDayStatusItem(
                        context.args.supportedLocale,
                        *items.map { item ->
                            DbChatItem(
                                sessionId = state.chatInfo.sessionId(),
                                chatItem = item
                            )
                        }.toTypedArray()
                    )
                    context.args.dbChatItemLiveData.value?.dataSource?.invalidate()
                }.continueWith {
                    context.args.fragment.handleError(it)
                }
            }

        /**
         * A send reported as not sent resets the connection and then retries, up to attempts 1 to
         * 3, so at most four sends in all. Example: attempt 3 failing still resets but stops
         * there. Each retry is started without being chained, so the returned value only says
         * whether this attempt's chain faulted; errors are passed to handleError.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> sendMessage(context: ExecutionContext<out E, State, Action>, item: ChatItem.ChatMessageItem, attemptsToSend: Int = 0): Task<Boolean> =
            context.args.chatService.sendMessage(context.args.fragment.requireContext(), item)
                .onSuccessResult { isSent ->
                    if (!isSent) {
                        resetConnection(context).onSuccess {
                            if (attemptsToSend < 3) sendMessage(context, item, attemptsToSend + 1)
                            Unit
                        }
                    }
                }.continueWith {
                    context.args.fragment.handleError(it)
                    !it.isFaulted
                }

        /**
         * The message is stored locally first, so it shows at once. The send follows through
         * continueWithTask, so it runs even when the insert failed.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> processMessage(context: ExecutionContext<out E, State, Action>, item: ChatItem.ChatMessageItem): Task<Boolean> =
            addMessage(context, item)
                .continueWithTask { sendMessage(context, item) }

        /**
         * Bot messages never produce an agent header. Otherwise the new name goes into state. If
         * it differs from the previous one, it is persisted and returned so the caller stores a
         * header before the message; if not, null is returned. Example: previous "X" and message
         * from "Y" returns the item, and the next "Y" message returns null.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> addAgentItemIfAgentChanged(context: ExecutionContext<out E, State, Action>, agentItem: ChatItem.AgentItem): Task<ChatItem.AgentItem?> =
            if (agentItem.bot) Task.forResult(null)
            else {
                // Captured inside the transform and read in the continuation; the transform's
                // result already holds the new name, so this local is the only record of the old
                // one.
                var currentAgentName: String? = null

                context.store.transform { state: State ->
                    currentAgentName = state.agentName
                    state.copy(agentName = agentItem.name)
                }.continueWith { task ->
                    if (currentAgentName != task.result.agentName) {
                        val sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity)
                        sharedPreferences.putAgent(agentItem.name)
                        agentItem
                    } else null
                }
            }

        /**
         * Stores an agent message with the server timestamp and START gravity. updateChatHistory's
         * filter keeps START items and uses the timestamp for later syncs. When the agent changed,
         * header and message are stored together.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onReceiveMessage(context: ExecutionContext<out E, State, Action>, agentMessage: WebSocketMessage.AgentContentMessage.AgentMessage) {
            addAgentItemIfAgentChanged(context, ChatItem.AgentItem(agentMessage)).onSuccessResult { agent ->
                val contentMessage =
                    agentMessage.toChatItem()
                        .apply {
                            timestampFromServer = agentMessage.timestamp
                            gravity = Gravity.START
                        }
                agent?.let {
                    addMessages(context, it, contentMessage)
                } ?: addMessage(context, contentMessage)
            }
        }

        /**
         * Chooses how an agent attachment is stored: JPEG and PNG become image items, PDF becomes
         * an agent file item with title and MIME type, and any other type becomes a text item
         * showing only the title. Headers and ordering work as in onReceiveMessage.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onReceiveAttachment(context: ExecutionContext<out E, State, Action>, agentMessage: WebSocketMessage.AgentContentMessage.AgentAttachment) {
            addAgentItemIfAgentChanged(context, ChatItem.AgentItem(agentMessage)).onSuccessResult { agent ->
                val contentMessage = when (agentMessage.mimeType) {
                    MimeType.Image.Jpeg() -> ChatItem.ChatMessageItem.ImageItem(agentMessage.url)

                    MimeType.Image.Png() -> ChatItem.ChatMessageItem.ImageItem(agentMessage.url)
                    MimeType.Application.Pdf() -> ChatItem.ChatMessageItem.AgentFileItem(
                        agentMessage.url,
                        agentMessage.title,
                        agentMessage.mimeType
                    )

                    else -> ChatItem.ChatMessageItem.TextItem(agentMessage.title)
                }.apply {
                    timestampFromServer = agentMessage.timestamp
                    gravity = Gravity.START
                }

                agent?.let {
                    addMessages(context, it, contentMessage)
                } ?: addMessage(context, contentMessage)
            }
        }

        /**
         * Updates the agent typing entry of the current session on a background executor;
         * requireContext throws if the fragment is detached by then.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> isTyping(context: ExecutionContext<out E, State, Action>, isTyping: Boolean) {
            context.store.read(Task.BACKGROUND_EXECUTOR) { state: State ->
                context.args.chatItemDao.updateAgentIdTypingMessage(
                    isTyping,
                    state.chatInfo.sessionId(),
                    context.args.fragment.requireContext()
                )
            }
        }

        /**
         * A hang-up without text leaves no trace in the chat; with text, a centred status item is
         * added.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onHungUp(context: ExecutionContext<out E, State, Action>, hungUp: WebSocketMessage.HungUp) {
            val text = hungUp.message
            if (null != text) addMessage(context, ChatItem.StatusItem(text, Gravity.CENTER_HORIZONTAL))
        }

        /**
         * The failure text is stored as a centred status item.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onUploadFailed(context: ExecutionContext<out E, State, Action>, uploadFailed: WebSocketMessage.UploadFailed) {
            addMessage(context, ChatItem.StatusItem(uploadFailed.message, Gravity.CENTER_HORIZONTAL))
        }

        /**
         * Serves both message confirmations and file upload successes, marking the stored item
         * with that uid as delivered. Runs on the dispatching thread.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> updateDatabase(context: ExecutionContext<out E, State, Action>, uploadSucceeded: HasUid) {
            context.args.chatItemDao.updateUploadMessageSucceeded(uploadSucceeded.uid)
        }

        private fun <E : ExecuteArgs<F>, F : Fragment> userStartTyping(context: ExecutionContext<out E, State, Action>) {
            context.args.chatService.userStartsTyping()
        }

        /**
         * Clears chat notifications first. With no active session, the welcome message is
         * refreshed on a background thread and the list invalidated. With an active or paused
         * session, resumeChat reconnects.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onResume(context: ExecutionContext<out E, State, Action>, unregistrar: Ref.ObjectRef<Unregistrar>, dbChatItemLiveData: Ref.ObjectRef<LiveData<PagedList<ChatItem>>?>, currentChatSessionAdapter: Ref.ObjectRef<PagedChatAdapter>) {
            removeNotificationExtra(context)
            context.store.read { state: State ->
                if (!state.chatInfo.isActive) Task.callInBackground {
                    context.args.chatItemDao.updateWelcomeMessage(context.args.fragment.requireContext())
                    context.args.dbChatItemLiveData.value?.dataSource?.invalidate()
                }
                else resumeChat(context, unregistrar, dbChatItemLiveData, currentChatSessionAdapter)
            }
        }

        /**
         * Sets up keyboard handling, then rebinds the session list. Observers of the previous
         * session LiveData are removed, and a new ChatItemSessionViewModel for the current
         * sessionIndex is created directly rather than through ViewModelProvider, so each call
         * builds a new one. Its pages go to the session adapter. Afterwards the connection state
         * is opened and any pending adviser request is offered.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> resumeChat(context: ExecutionContext<out E, State, Action>, unregistrar: Ref.ObjectRef<Unregistrar>, dbChatItemLiveData: Ref.ObjectRef<LiveData<PagedList<ChatItem>>?>, currentChatSessionAdapter: Ref.ObjectRef<PagedChatAdapter>) {
            setSoftInputMode(context, unregistrar)
            context.store.read { state: State ->
                dbChatItemLiveData.element?.removeObservers(context.args.fragment)
                dbChatItemLiveData.element =
                    ChatItemSessionViewModel(
                        context.args.fragment.requireActivity().application,
                        state.chatInfo.sessionIndex
                    )
                        .dbChatItemLiveData.also {
                            it.observe(context.args.fragment) { pagedList ->
                                currentChatSessionAdapter.lateinitValue("currentChatSessionAdapter").submitList(pagedList)
                            }
                        }
            }.continueWith {
                openConnection(context)
                context.dispatch(Action.ShowAdviserRequest)
            }
        }

        /**
         * Only an active session is paused; an inactive chat has nothing to pause.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onPause(context: ExecutionContext<out E, State, Action>) {
            context.store.read { state: State ->
                if (state.chatInfo.isActive) pauseConnection(context)
            }
        }

        /**
         * Posts to the main looper and scrolls both lists to adapter position 0. There is no delay
         * when the keyboard opens and 50 ms when it closes. Throws via lateinitValue if the
         * renderer has not filled the list holders.
         */
        private fun scrollToEnd(sessionRecyclerView: Ref.ObjectRef<RecyclerView>, chatHistoryRecyclerView: Ref.ObjectRef<RecyclerView>, isOpen: Boolean) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    val newY = 0
                    sessionRecyclerView.lateinitValue("sessionRecyclerView").layoutManager?.smoothScrollToPosition(
                        sessionRecyclerView.lateinitValue("sessionRecyclerView"),
                        null,
                        newY
                    )
                    chatHistoryRecyclerView.lateinitValue("chatHistoryRecyclerView").layoutManager?.smoothScrollToPosition(
                        chatHistoryRecyclerView.lateinitValue("chatHistoryRecyclerView"),
                        null,
                        newY
                    )
                },
                if (isOpen) 0L else 50L
            )
        }

        /**
         * Ends a session. The stored agent is removed first, then the transcript-sharing question
         * is shown. Only after that dialog finishes is the state cleared of agent name and marked
         * inactive, and closeChat then persists the inactive ChatInfo. Swapping these steps would
         * persist a still-active session.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> stopChat(context: ExecutionContext<out E, State, Action>): Task<Unit> {

            PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity).removeAgent()

            return showShareChatTranscriptDialog(context)
                .continueWithTask {
                    context.store.transform { state: State ->
                        state.copy(agentName = "", chatInfo = state.chatInfo.copy(isActive = false))
                    }
                        .continueWithTask {
                            closeChat(context)
                        }
                }

        }

        /**
         * Changes no state itself. closeChat persists the current ChatInfo, and onClose afterwards
         * marks it active with a new timestamp and persists again.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> pauseChat(context: ExecutionContext<out E, State, Action>) {
            closeChat(context)
        }

        /**
         * Clears the typing indicator and hides the keyboard, then saves the current ChatInfo as
         * JSON under its key so initState can restore it.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> closeChat(context: ExecutionContext<out E, State, Action>): Task<Unit> {
            context.dispatch(Action.IsTyping(false))
            context.args.fragment.hideKeyboard()
            return context.store.read { state: State ->
                PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity)
                    .edit {
                        putString(
                            state.chatInfo.key,
                            moshi.adapter(ChatInfo::class.java).toJson(state.chatInfo)
                        )
                    }
            }
        }

        /**
         * Starts a new session. sessionIndex is incremented, for example session_1 to session_2,
         * and persisted inside the same transform, so new items land in a fresh session id.
         * resumeChat then binds the list to that session and opens it.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> startChat(context: ExecutionContext<out E, State, Action>, unregistrar: Ref.ObjectRef<Unregistrar>, dbChatItemLiveData: Ref.ObjectRef<LiveData<PagedList<ChatItem>>?>, currentChatSessionAdapter: Ref.ObjectRef<PagedChatAdapter>) {
            context.store.transform { state: State ->
                state.copy(chatInfo = state.chatInfo.copy(sessionIndex = state.chatInfo.sessionIndex + 1))
                    .also { newState ->
                        PreferenceManager.getDefaultSharedPreferences(context.args.fragment.activity)
                            .edit {
                                putString(newState.chatInfo.key, moshi.adapter(ChatInfo::class.java).toJson(newState.chatInfo))
                            }
                    }
            }.continueWith {
                resumeChat(context, unregistrar, dbChatItemLiveData, currentChatSessionAdapter)
            }
        }

        /**
         * Only the positive button does anything: it dispatches StartChat.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> startChatDialog(context: ExecutionContext<out E, State, Action>) {
            context.args.alertDialogProvider.showDialog(
                AlertDialogBuilder<Unit>(
                    titleId = R.string.chat_new_session_title,
                    messageId = R.string.chat_new_session_message,
                    onPositiveButton = {
                        context.dispatch(Action.StartChat)
                    }
                )
            )
        }

        private fun <E : ExecuteArgs<F>, F : Fragment> openAttachmentDialog(context: ExecutionContext<out E, State, Action>, documentsLauncher: Ref.ObjectRef<ActivityResultLauncher<Array<String>>>, cameraPictureUri: Ref.ObjectRef<Uri>, cameraLauncher: Ref.ObjectRef<ActivityResultLauncher<Uri>>) =
            arrayOf<CharSequence>(
                context.args.fragment.getString(R.string.chat_add_docs),
                context.args.fragment.getString(R.string.chat_open_camera),
                context.args.fragment.getString(R.string.chat_open_gallery)
            ).let { options ->
                AlertDialog.Builder(context.args.fragment.requireContext())
                    .setItems(options) { _, pos ->
                        val selected = options[pos]
                        when {
                            selected == context.args.fragment.getString(R.string.chat_add_docs) -> {
                                documentsLauncher.lateinitValue("openDocumentLauncher").launch(arrayOf("application/*"))
                            }

                            selected == context.args.fragment.getString(R.string.chat_open_camera) -> openCamera(
                                context,
                                cameraPictureUri,
                                cameraLauncher
                            )

                            selected == context.args.fragment.getString(R.string.chat_open_gallery) -> {
                                documentsLauncher.lateinitValue("openDocumentLauncher").launch(arrayOf("image/*"))
                            }
                        }
                    }
                    .show()
            }

        /**
         * Asks for the camera permission through Dexter. When granted, a new file
         * filesDir/chat/<current millis>.jpg is created, and its content URI is stored in the
         * shared holder before launching, since the TakePicture callback reads it there. A denial
         * shows one of two toasts, depending on whether it is permanent.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> openCamera(context: ExecutionContext<out E, State, Action>, cameraPictureUri: Ref.ObjectRef<Uri>, cameraLauncher: Ref.ObjectRef<ActivityResultLauncher<Uri>>) {
            context.args.fragment.requireActivity().also { hostActivity ->
                Dexter.withContext(hostActivity)
                    .withPermissions(Manifest.permission.CAMERA)
                    .withListener(object : BaseMultiplePermissionsListener() {
                        override fun onPermissionsChecked(multiplePermissions: MultiplePermissionsReport?) {
                            when {
                                multiplePermissions?.areAllPermissionsGranted() == true -> {
                                    cameraPictureUri.element =
                                        File(
                                            context.args.fragment.requireActivity().filesDir,
                                            "chat/${System.currentTimeMillis()}.jpg"
                                        )
                                            .createFile()
                                            .uriForFile(hostActivity)

                                    cameraLauncher.lateinitValue("openCameraLauncher")
                                        .launch(cameraPictureUri.lateinitValue("cameraPictureUri"))
                                }

                                else -> {
                                    when {
                                        multiplePermissions?.isAnyPermissionPermanentlyDenied == true -> Toast.makeText(
                                            hostActivity,
                                            hostActivity.getString(R.string.permission_denied_permanently),
                                            Toast.LENGTH_LONG
                                        ).show()

                                        else -> Toast.makeText(
                                            hostActivity,
                                            hostActivity.getString(R.string.permission_denied_some),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permissions: MutableList<PermissionRequest>?,
                            token: PermissionToken?
                        ) {
                            // The base listener is called first, then a toast explains why the
                            // camera is needed.
                            super.onPermissionRationaleShouldBeShown(permissions, token)

                            Toast.makeText(
                                hostActivity,
                                hostActivity.getString(R.string.chat_camera_permission_rationale),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }).check()
            }
        }

        /**
         * Cancels the single chat notification by its fixed id and removes the stored chat
         * messages; does nothing when the fragment is detached.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> clearNotifications(context: ExecutionContext<out E, State, Action>) {
            context.args.fragment.context?.also { fragmentContext ->
                val notificationManager = fragmentContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(MessagingService.CHAT_NOTIFICATION_ID)
                PreferenceManager.getDefaultSharedPreferences(fragmentContext).removeChatMessages()
            }
        }

        /**
         * Registers the connectivity observer and both activity result launchers, storing the
         * launchers in the shared holders. A taken picture is sent as an image item using the URI
         * saved by openCamera. Each picked document keeps a persistable read grant. Images are
         * sent directly, and any other file is sent only after the user confirms.
         */
        private fun <E : ExecuteArgs<F>, F : Fragment> onCreate(
            context: ExecutionContext<out E, State, Action>,
            cameraLauncher: Ref.ObjectRef<ActivityResultLauncher<Uri>>,
            documentsLauncher: Ref.ObjectRef<ActivityResultLauncher<Array<String>>>,
            cameraPictureUri: Ref.ObjectRef<Uri>
        ) {
            context.registerConnectivityObserver()
            context.args.fragment.apply {
                registerForActivityResult(
                    ActivityResultContracts.TakePicture()
                ) { pictureTaken ->
                    if (pictureTaken) {
                        processMessage(
                            context,
                            ChatItem.ChatMessageItem.ImageItem(
                                cameraPictureUri.lateinitValue("cameraPictureUri").toString()
                            )
                        )
                    }
                }.also {
                    cameraLauncher.element = it
                }
                registerForActivityResult(
                    ActivityResultContracts.OpenMultipleDocuments()
                ) { uris ->
                    for (uri in uris) {
                        Log.i(ChatFragment::class.simpleName, "Files selected: $uri")
                        context.args.fragment.requireContext().also { fragmentContext ->
                            try {
                                // Keeps read access to the document after restarts; without it the
                                // stored URI could no longer be opened later.
                                fragmentContext.contentResolver.takePersistableUriPermission(
                                    uri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                                val mimeType = uri.getMimeType(fragmentContext)
                                if (mimeType != null && mimeType.startsWith("image/")) {
                                    processMessage(
                                        context,
                                        ChatItem.ChatMessageItem.ImageItem(
                                            uri.toString()
                                        )
                                    )
                                } else AlertDialog.Builder(fragmentContext)
                                    .setMessage(
                                        fragmentContext.getString(
                                            R.string.chat_file_dialog,
                                            uri.getFileName(fragmentContext)
                                        )
                                    )
                                    .setPositiveButton(
                                        fragmentContext.getString(R.string.chat_file_send)
                                    ) { _, _ ->
                                        processMessage(
                                            context,
                                            ChatItem.ChatMessageItem.FileItem(uri.toString()).apply {
                                                // The Uri object is kept on the item because the
                                                // file-click handler in makePagedChatAdapter opens
                                                // item.uri.
                                                this.uri = uri
                                            }
                                        )
                                    }
                                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .create()
                                    .show()
                            } catch (e: Exception) {
                                // Any failure for this URI, such as a refused persistable grant,
                                // is only recorded as a Crashlytics custom key; that file is
                                // skipped and the loop continues with the next.
                                FirebaseCrashlytics.getInstance().setCustomKey(
                                    "open_document_file",
                                    e.message ?: "Exception with no message.."
                                )
                            }
                        }
                    }
                }.also {
                    documentsLauncher.element = it
                }
            }
        }

        /**
         * Builds the adapter with three callbacks. A product-variant click pushes its detail
         * screen, and the catalog service is supplied lazily. An item click opens images in the
         * media gallery, local files after a storage permission check, and agent files through an
         * app chooser.
         */
        internal fun makePagedChatAdapter(context: RenderContext<out RenderArgs<*>, State, Action>, viewContext: Context): PagedChatAdapter {
            return PagedChatAdapter({ productVariant ->
                context.args.fragment.getNavigationController()?.push(
                    ProductVariantFragment.newInstance(productVariant)
                )
            }, { context.args.catalogService }, { item ->
                when (item) {
                    is ChatItem.ChatMessageItem.ImageItem -> MediaGalleryActivity.start(
                        context.view.context, arrayOf<Media>(
                            Media.Image((when {
                                item.imagePath.startsWith("http://") ||
                                        item.imagePath.startsWith("https://") -> MediaItem.Image.Remote(
                                    item.imagePath,
                                    ScaleTreatment.ASPECT_FIT
                                )

                                else -> MediaItem.Image.Local(
                                    item.imagePath,
                                    ScaleTreatment.ASPECT_FIT
                                )
                            }).url)))

                    is ChatItem.ChatMessageItem.FileItem -> Dexter.withContext(context.args.fragment.activity)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(object : PermissionListener {
                            override fun onPermissionGranted(
                                response: PermissionGrantedResponse?
                            ) {
                                // Items without a stored Uri open nothing even when the permission
                                // is granted.
                                item.uri?.let { uri ->
                                    viewContext.startActivity(
                                        Intent(Intent.ACTION_VIEW)
                                            .setData(uri)
                                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    )
                                }
                            }

                            override fun onPermissionDenied(
                                response: PermissionDeniedResponse?
                            ) {
                                Toast.makeText(
                                    viewContext,
                                    viewContext.getString(R.string.permission_denied_some),
                                    Toast.LENGTH_LONG
                                ).show()
                            }

                            override fun onPermissionRationaleShouldBeShown(
                                permission: PermissionRequest?,
                                token: PermissionToken?
                            ) {
                                // Goes on with the request so the system permission dialog still
                                // appears.
                                token?.continuePermissionRequest()
                            }
                        }).check()

                    is ChatItem.ChatMessageItem.AgentFileItem ->
                        try {
                            viewContext.startActivity(
                                Intent.createChooser(
                                    Intent(Intent.ACTION_VIEW).apply {
                                        setDataAndType(
                                            Uri.parse(item.urlString), item.mimeType
                                        )
                                    },
                                    viewContext.getString(R.string.chat_file_open_with)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // Shown when no installed app can view the file's URI and MIME type.
                            Toast.makeText(
                                viewContext,
                                viewContext.getString(R.string.chat_file_no_app),
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    // Other items open nothing.
                    else -> Unit
                }
            })
        }
    }
}
