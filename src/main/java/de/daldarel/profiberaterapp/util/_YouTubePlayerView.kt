/*
 * Declares a YouTubePlayerView subclass that also implements _FrameLayoutExtensions and adds no
 * members of its own.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView
import de.pelnora.common.util.extensions._FrameLayoutExtensions

class _YouTubePlayerView(context: Context) : YouTubePlayerView(context), _FrameLayoutExtensions
