package de.daldarel.profiberaterapp.scanner

/**
 * --------------------------------------------------------
 * This sealed interface describes all possible camera control events.
 * --------------------------------------------------------
 */
sealed interface CameraControl : MultiScannerViewModel.Event {
  /**
   * Objects carry no data; each toggle is a single shared event instance.
   */
  object ToggleFlashlight : CameraControl
  object ToggleLensFacing : CameraControl
}
