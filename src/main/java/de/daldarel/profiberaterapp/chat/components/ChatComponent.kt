/*
 * Fixes the context type of reusable chat views to an Android Context.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import de.pelnora.common.util.ReusableComponent

abstract class ChatComponent<D> : ReusableComponent<Context, D>()
