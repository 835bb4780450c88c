package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

/**
 * Marks the parcelable ids and numbers of stored objects.
 */
interface ObjectId : Parcelable
