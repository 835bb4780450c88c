package de.daldarel.profiberaterapp.customer_rating

import android.content.SharedPreferences
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.navigation.NavigationController

@JsonClass(generateAdapter = true)
data class RatingStatus(val hasRated: Boolean = false, val appStartCount: Int = 1) {
    companion object {
        private const val KEY = "APP_EVALUATION_STATUS"

        /**
         * Shows the rating dialog if [shouldShowDialog] says so, passing the associated
         * [RatingStatus.appStartCount]. [updateCounter] is then called.
         *
         * @param defaultSharedPreferences [SharedPreferences] with default internal app preferences.
         * @param navigationController the [NavigationController] object
         */
        fun showRatingDialog(
            defaultSharedPreferences: SharedPreferences,
            navigationController: NavigationController
        ) {
            // The check runs before updateCounter increments. On the 1st start the default (count
            // 1) is stored and false is returned, then the count is raised to 2. The 2nd start
            // sees 2 and does not show. The 3rd start sees 3 and shows the dialog.
            val res = shouldShowDialog(defaultSharedPreferences)

            if (res.first)
                navigationController.showDialog(RatingStarsDialogFragment.openDialog(res.second))
            // The count is raised whether or not the dialog is shown, so after count 6 it is never
            // shown again.
            updateCounter(defaultSharedPreferences)
        }

        /**
         * Set the [hasRated] of the [RatingStatus] object stored in the preferences to true. This sign
         * the customer has rated, after that [showRatingDialog] will no longer show the dialog.
         *
         * @param defaultSharedPreferences [SharedPreferences] with default internal app preferences.
         */
        fun setRated(defaultSharedPreferences: SharedPreferences) {
            // The status is read, modified and written back, so appStartCount is kept. apply()
            // updates the in-memory preferences at once, so later reads see the change.
            val status = readRatingStatus(defaultSharedPreferences).copy(hasRated = true)
            defaultSharedPreferences.edit()
                .putString(KEY, moshi.adapter<RatingStatus>(RatingStatus::class.java).toJson(status)).apply()
        }

        /**
         * Increment the [RatingStatus.appStartCount] value in the preferences.
         *
         * @param defaultSharedPreferences [SharedPreferences] with default internal app preferences.
         */
        fun updateCounter(defaultSharedPreferences: SharedPreferences) {
            val status = readRatingStatus(defaultSharedPreferences)
            defaultSharedPreferences.edit()
                .putString(
                    KEY,
                    moshi.adapter<RatingStatus>(RatingStatus::class.java)
                        .toJson(status.copy(appStartCount = status.appStartCount + 1))
                ).apply()
        }

        /**
         * Check if we should show the dialog to the user or not. If the [RatingStatus.hasRated] is
         * false and its [RatingStatus.appStartCount] is 3 or 6, the function returns true.
         *
         * @param defaultSharedPreferences [SharedPreferences] with default internal app preferences.
         *
         * @return a [Pair] with a boolean and an int. The boolean is true if the dialog should be shown,
         * false otherwise. The int is the value of the appStartCount (0 if the dialog is not shown).
         */
        private fun shouldShowDialog(defaultSharedPreferences: SharedPreferences): Pair<Boolean, Int> {
            // With no stored status, the default is written and false is returned. The getString
            // fallback below is never used because the key is known to exist.
            if (defaultSharedPreferences.contains(KEY)) {
                val status =
                    moshi.adapter<RatingStatus>(RatingStatus::class.java).fromJson(
                        defaultSharedPreferences.getString(
                            KEY,
                            moshi.adapter<RatingStatus>(RatingStatus::class.java).toJson(RatingStatus())
                        )!!
                    )!!
                // Only the exact counts 3 and 6 match. The count grows by one per start, so each
                // value is hit once.
                if (!status.hasRated && (status.appStartCount == 3 || status.appStartCount == 6)) {
                    return Pair(true, status.appStartCount)
                }
            } else {
                defaultSharedPreferences.edit()
                    .putString(
                        KEY,
                        moshi.adapter<RatingStatus>(RatingStatus::class.java).toJson(RatingStatus())
                    ).apply()
            }

            return Pair(false, 0)
        }

        private fun readRatingStatus(defaultSharedPreferences: SharedPreferences): RatingStatus {
            // A missing key yields the default without storing it. The caller's write stores it.
            return if (defaultSharedPreferences.contains(KEY)) {
                moshi.adapter<RatingStatus>(RatingStatus::class.java).fromJson(
                    defaultSharedPreferences.getString(
                        KEY,
                        moshi.adapter<RatingStatus>(RatingStatus::class.java).toJson(RatingStatus())
                    )!!
                )!!
            } else {
                RatingStatus()
            }
        }
    }
}
