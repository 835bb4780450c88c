package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.net.Uri
import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem

class SensorDiscViewModel {

    /**
     * Sealed, so a `when` over Event without an else branch must list every subtype; adding an
     * event stops such a `when` compiling until it is handled.
     */
    sealed interface Event {

        /**
         * Events without data are objects and compare by identity; events with data are data
         * classes and compare by their fields.
         */
        sealed interface Ui : Event {

            object OnDismiss : Ui

            object CloseSpotlight : Ui

            object BackPressed : Ui

            object CollapseBottomSheet : Ui

            object QuestionMarkMenuIconPressed : Ui

            object EditMarkerPositionClicked : Ui

            object StartNfcScanning : Ui

            object ResetReferenceValuesMenuItemClicked : Ui

            object SetTareValueButtonClicked : Ui

            object SetTareValueMenuItemClicked : Ui

            data class NameChanged(val name: Name) : Ui

            /**
             * Torque is nullable, so handlers must accept this event carrying no value.
             */
            data class TorqueValueChanged(val torque: Torque?) : Ui

            data class MeasurementClicked(val measurement: CmSensorDiscMeasurementListItem) : Ui

            data class DeleteMeasurementClicked(val item: CmSensorDiscMeasurementListItem) : Ui

            /**
             * Each scan ends in either a canceled or a scanned event; only the scanned one carries
             * a MeasurementResult.
             */
            object TareValueScanCanceled : Ui

            object CurrentValueScanCanceled : Ui

            data class TareValueScanned(val measurementResult: MeasurementResult) : Ui

            data class CurrentValueScanned(val measurementResult: MeasurementResult) : Ui

            object InvalidReferenceValueConfirmed : Ui

            object ChartClicked : Ui

            object ScanCurrentValueClicked : Ui

            object HideDialog : Ui

            data class OpenMediaGallery(val sensorDiscId: SensorDiscId) : Ui

            object AddPicture : Ui

            data class ChangePicture(val uri: Uri) : Ui

            data class UploadPicture(val picture: Picture) : Ui

            object ConfirmDeletePicture : Ui

            object DeletePictureConfirmed : Ui
        }
    }
}
