package de.daldarel.profiberaterapp

import com.google.firebase.FirebaseApp
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * The local server of all the app's backends, on the port of the app's "backend.server" setting,
 * which the build gives the test JVM. Each test sets [answer] by path; other requests get 403.
 */
object TestBackend {
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    @Volatile
    var answer: (RecordedRequest) -> MockResponse? = { null }

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return answer(request) ?: MockResponse().setResponseCode(403)
            }
        }
        start(URI(System.getProperty("backend.server")).port)
    }

    /** Starts the server; a test class calls it in its @BeforeClass. */
    fun start() = Unit

    fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    /** Waits up to twenty seconds for a request whose request line starts with [line]. */
    fun awaitRequest(line: String): RecordedRequest? {
        val until = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < until) {
            requests.firstOrNull { it.requestLine.startsWith(line) }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Koin and Firebase live as long as the process; each test starts the app anew. */
    fun reset() {
        try {
            (RuntimeEnvironment.getApplication() as? TestProfiApplication)?.closeActivities()
        } finally {
            stopKoin()
        }
        FirebaseApp.clearInstancesForTest()
        requests.clear()
        answer = { null }
    }
}
