// Stand-in for the old YouTube player's controls (com.pierfrancescosoffritti.youtubeplayer.ui).
package com.pierfrancescosoffritti.youtubeplayer.ui;

public interface PlayerUIController {

    void showFullscreenButton(boolean show);
}
