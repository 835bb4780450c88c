package de.daldarel.profiberaterapp.util.compose.gallery

import android.os.Parcelable

import kotlin.jvm.JvmInline

import kotlinx.parcelize.Parcelize

/**
 * Identifies a video.
 *
 * @param value The string value identifying the video.
 */
@Parcelize
@JvmInline
value class VideoId(val value: String) : Parcelable
