package de.pelnora.common.recycler

import android.view.ViewManager

/**
 * A layout that takes the views built in it as list sections instead of plain children.
 */
interface RecyclerViewLayout : ViewManager
