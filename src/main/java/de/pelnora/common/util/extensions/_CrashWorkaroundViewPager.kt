/*
 * Gives CrashWorkaroundViewPager the FrameLayout lparams helpers within its own scope.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import de.pelnora.common.util.views.CrashWorkaroundViewPager

class _CrashWorkaroundViewPager(context: Context): CrashWorkaroundViewPager(context), _FrameLayoutExtensions
