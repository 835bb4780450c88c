/*
 * A LazyListScope lambda with an empty body, so running it adds nothing to the list.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.lazy.LazyListScope

val UiEmpty4: LazyListScope.() -> Unit = { }
