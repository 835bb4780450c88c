package de.daldarel.profiberaterapp

import android.content.ContentProvider
import android.content.pm.PackageManager

/**
 * The app as Robolectric's tests start it (robolectric.properties): Android creates the manifest's
 * content providers (FirebaseInitProvider, PicassoProvider, FileProvider) before
 * Application.onCreate, while Robolectric's tests create none; so this creates them first.
 */
class TestProfiApplication : ProfiApplication() {
    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it) }
        super.onCreate()
    }
}
