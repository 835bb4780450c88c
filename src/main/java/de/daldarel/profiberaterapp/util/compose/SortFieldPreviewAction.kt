package de.daldarel.profiberaterapp.util.compose

/**
 * Leere Aktion für die SortField-Vorschau.
 */
internal object SortFieldPreviewAction : () -> Unit {
    /**
     * Does nothing, so the preview can supply a callback without any effect.
     */
    override fun invoke() = Unit
}
