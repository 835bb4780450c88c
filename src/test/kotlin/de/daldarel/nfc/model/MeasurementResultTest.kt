/*
 * Feeds NDEF messages of text records to MeasurementResult.fromNdefMessage and checks the parsed
 * sensor disc values for each payload format. It also checks temperature compensation, how a
 * failure carries the last read response, and passing a result through an Intent to NfcActivity's
 * activity contract. Koin is started for each test with a compensation provider whose coefficients
 * are fixed, and the compensation test relies on them.
 */
package de.daldarel.nfc.model

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.os.Parcel
import de.daldarel.nfc.NfcActivity
import de.daldarel.nfc.NfcPayload
import de.daldarel.nfc.SensorDiscId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Reading a sensor disc's NDEF text records into measurements, as the NFC tool and NfcActivity do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasurementResultTest {

    @Before
    fun setUp() {
        // Stops any Koin left running first, since starting Koin while it already runs throws.
        stopKoin()
        startKoin {
            modules(module {
                // Gives every hardware version the coefficients 1.5 and 0.2, the rest null, as the
                // compensation test expects.
                single<SensorDiscTemperatureCompensationProvider> {
                    object : SensorDiscTemperatureCompensationProvider {
                        override fun sensorDiscTemperatureCompensation(hardwareVersion: HardwareVersion) =
                            SensorDiscTemperatureCompensation(hardwareVersion.value, 1.5, 0.2, null, null, null, null)
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Each string becomes one English text record, in the given order.
     */
    private fun message(vararg texts: String) =
        NdefMessage(texts.map { NdefRecord.createTextRecord("en", it) }.toTypedArray())

    /**
     * Casts, so a test fails with ClassCastException when parsing yields any other result.
     */
    private fun disc(result: MeasurementResult) = result as MeasurementResult.Success.SensorDisc

    @Test
    fun xoredValuesAreDecodedWithTheUidFromTheRecord() {
        // "0;1;1234;21.5" xored with the reversed last five uid characters and the fixed key
        val result = MeasurementResult.fromNdefMessage(
            message("D0E860569DA25333DCE466459B;Unique Identifier=E0040150ABCDE;")
        )

        // With no calibration date in the record, the date comes back as "-".
        assertEquals(
            MeasurementResult.Success.SensorDisc(
                NfcUnitValue.Voltage(1234), NfcUnitValue.Temperature(21.5), "-", SensorDiscId("E0040150ABCDE")
            ),
            result
        )
    }

    @Test
    fun plainFormatsAreParsed() {
        // First field 1 and a count of 2: the two fields a and b are skipped before voltage,
        // temperature and date; the id comes from the separate UID record.
        val countPrefixed = disc(MeasurementResult.fromNdefMessage(message("1;2;a;b;150;20.5;2022-01-01", "UID=E0040150ABCDE")))
        assertEquals(NfcUnitValue.Voltage(150), countPrefixed.voltage)
        assertEquals(NfcUnitValue.Temperature(20.5), countPrefixed.temperature)
        assertEquals("2022-01-01", countPrefixed.calibrationDate)
        assertEquals(SensorDiscId("E0040150ABCDE"), countPrefixed.sensorDiscId)

        // Revision 3: the six voltages are averaged and truncated
        val rev3 = disc(
            MeasurementResult.fromNdefMessage(
                message("3;6;+000010;+000011;+000010;+000011;+000010;+000011;0021.5;2023-05-01")
            )
        )
        // The values +000010 and +000011, three of each, average to 10.5, which truncates to 10.
        assertEquals(NfcUnitValue.Voltage(10), rev3.voltage)
        assertEquals(NfcUnitValue.Temperature(21.5), rev3.temperature)
        assertEquals("2023-05-01", rev3.calibrationDate)
        // Without a UID record the id falls back to "Unknown".
        assertEquals(SensorDiscId("Unknown"), rev3.sensorDiscId)

        val textView = disc(
            MeasurementResult.fromNdefMessage(message("Sensor\r\nU: 123 uV\r\n-\r\nT: 21,5 C\r\nCal:2021-01-01"))
        )
        // Text format: lines are split on CRLF, and the temperature uses a comma as decimal
        // separator.
        assertEquals(NfcUnitValue.Voltage(123), textView.voltage)
        val negative = MeasurementResult.fromNdefMessage(message("Sensor\r\nU: -123 uV\r\n-\r\nT: 21,5 C\r\nCal:2021-01-01"))
        assertEquals(NfcUnitValue.Voltage(-123), disc(negative).voltage)
        assertEquals(NfcUnitValue.Temperature(21.5), textView.temperature)
        assertEquals("2021-01-01", textView.calibrationDate)
    }

    @Test
    fun unsupportedContentKeepsTheMessageSoReadingGoesOn() {
        // This payload fits none of the formats above, so the result wraps the message unchanged.
        val ndefMessage = message("2;1;5;6")

        val result = MeasurementResult.fromNdefMessage(ndefMessage)

        assertEquals(MeasurementResult.Success.NdefMessageWrapper(ndefMessage), result)
    }

    @Test
    fun voltageIsCompensatedByTheHardwareVersionsPolynomial() {
        val disc = MeasurementResult.Success.SensorDisc(
            NfcUnitValue.Voltage(100), NfcUnitValue.Temperature(10.0), "-", SensorDiscId("E0040150ABCDE")
        )

        // 1.5 + 0.2 * 10 = 3.5, truncated to 3
        assertEquals(NfcUnitValue.Voltage(103), disc.temperatureCompensatedVoltage())
        // Without a temperature there is nothing to compensate, so the result is null.
        assertNull(disc.copy(temperature = null).temperatureCompensatedVoltage())
    }

    @Test
    fun aFailureKeepsTheLastReadResponse() {
        val previous = MeasurementResult.Failure(MeasurementResult.Failure.Error.TagLost, NfcPayload("1;2;a"))
        val current = MeasurementResult.Failure(MeasurementResult.Failure.Error.Timeout)

        // The current failure has no response, so it takes the previous one's.
        assertEquals(
            current.copy(lastReadResponse = NfcPayload("1;2;a")),
            current.keepLastReadResponseIfCurrentIsNull(previous)
        )
        val success = disc(MeasurementResult.fromNdefMessage(message("1;0;150;20.5;2022-01-01")))
        // A success is returned unchanged even when the previous result has a response.
        assertEquals(success, success.keepLastReadResponseIfCurrentIsNull(previous))
    }

    @Test
    fun theResultCrossesTheActivityBoundary() {
        val result = MeasurementResult.fromNdefMessage(message("1;0;150;20.5;2022-01-01"))
        val parcel = Parcel.obtain()
        // Written to and read from a real parcel, so the result's Parcelable implementation is
        // exercised.
        Intent().putExtra("MeasurementResult", result).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val received = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(result, NfcActivity.activityContract.parseResult(Activity.RESULT_OK, received))
        // A cancelled result with no intent yields null.
        assertNull(NfcActivity.activityContract.parseResult(Activity.RESULT_CANCELED, null))
        assertTrue(result is MeasurementResult.Success.SensorDisc)
    }
}
