package de.daldarel.profiberaterapp.util

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import de.daldarel.profiberaterapp.ProfiApplication
import de.pelnora.common.util.updateLocale

/**
 * Abstract base class for different [Activity] models. This class is used to inject this [Activity] as current one in the [ProfiApplication]
 */
abstract class ProfiActivity : AppCompatActivity() {

  /**
   * Used to initialize the locale of this application for this [Activity]
   */
  override fun attachBaseContext(newBase: Context) {
    // The wrapped context is handed to super, so this activity's resources use the context
    // returned by updateLocale.
    super.attachBaseContext(newBase.updateLocale())
  }

  /**
   * On resume of this activity, the activity must be set as current one in the application
   */
  override fun onResume() {
    super.onResume()
    (application as ProfiApplication).currentActivity = this
  }

  /**
   * On pause of this activity, the current reference of the activity in the application will be removed
   */
  override fun onPause() {
    super.onPause()
    (application as ProfiApplication).let {
      // Cleared only if it still points here, because another activity may already have resumed
      // and set itself as current.
      it.currentActivity =
        if (it.currentActivity == this) null else it.currentActivity
    }
  }
}
