/*
 * Lazy-list item body that shows the fragment's editable image header at full width and
 * building-photo height, using the state's site-picture flag and image URI. The click handler is
 * kept in the composer's remembered slot, so the same instance reaches the header across
 * recompositions until onEvent changes.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BUILDING_PHOTO_HEIGHT
import de.pelnora.common.navigation.ScreenPropertiesImpl

internal class ItemContent(
    private val fragment: CdEditSiteFragment,
    private val state: State,
    private val onEvent: (Event) -> Unit,
    private val dirty: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // With p3 = 0x10 and a skipping composer, the body is skipped. With p3 = 0x11, 0x11 and
        // 0x51 gives 0x11, which is not 16, so the header is composed.
        if ((p3 and 0x51) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            val modifier: Modifier = Modifier.fillMaxWidth().height(BUILDING_PHOTO_HEIGHT)
            val hasImageBoolean: Boolean = this.state.`data`.hasSitePicture
            // May be null and is passed to the header as is.
            val imageUri: Uri? = this.state.`data`.siteImageUri
            // Click handler is remembered and only recreated when onEvent changes
            p2.startReplaceableGroup(1157296644)
            val changed: Boolean = p2.changed(onEvent)
            var onClick: Any? = p2.rememberedValue()
            // Composer.Empty marks a slot that was never written, so the first composition always
            // builds ItemHeaderClick and later passes reuse it unless changed is true.
            if (changed || onClick === Composer.Empty) {
                onClick = ItemHeaderClick(onEvent)
                p2.updateRememberedValue(onClick)
            }
            p2.endReplaceableGroup()
            // The remembered slot is untyped. Here only ItemHeaderClick values are written into it
            // before this cast.
            @Suppress("UNCHECKED_CAST")
            fragment.EditableImageHeader(
                modifier,
                hasImageBoolean,
                imageUri,
                onClick as () -> Unit,
                p2,
                (ScreenPropertiesImpl.`$stable` shl 12) or 0x206 or ((dirty shl 6) and 0xe000)
            )
        }
    }
}
