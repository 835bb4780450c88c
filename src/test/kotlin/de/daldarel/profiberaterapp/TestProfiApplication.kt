package de.daldarel.profiberaterapp

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

/**
 * The app as Robolectric's tests start it (robolectric.properties): Android creates the manifest's
 * content providers (FirebaseInitProvider, PicassoProvider, FileProvider) before
 * Application.onCreate, while Robolectric's tests create none; so this creates them first.
 */
class TestProfiApplication : ProfiApplication() {
    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it) }
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities += activity }
            override fun onActivityDestroyed(activity: Activity) { activities -= activity }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    /**
     * Closes the test's activities and runs what that posts. Compose's main dispatcher lives as long as
     * the JVM: an effect still running (a delay resumes from another thread) would post to it while
     * Robolectric clears the main looper between tests, and then no later screen would recompose.
     */
    fun closeActivities() {
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        activities.toList().forEach { activity ->
            val state = (activity as? LifecycleOwner)?.lifecycle?.currentState
            if (state?.isAtLeast(Lifecycle.State.RESUMED) == true) instrumentation.callActivityOnPause(activity)
            shadowOf(Looper.getMainLooper()).idle()
            if (state?.isAtLeast(Lifecycle.State.STARTED) == true) instrumentation.callActivityOnStop(activity)
            shadowOf(Looper.getMainLooper()).idle()
            instrumentation.callActivityOnDestroy(activity)
            activity.window.decorView.takeIf { it.isAttachedToWindow }?.let { activity.windowManager.removeViewImmediate(it) }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
