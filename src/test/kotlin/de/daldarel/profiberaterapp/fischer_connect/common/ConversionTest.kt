/*
 * Checks Percent and Double formatting under the English and German default locales, restoring the
 * previous default in finally so tests run later in the same JVM get it back.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.app.Application
import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversionTest {

    /** A disc's 99.0 shows as "99 %": the trailing zeros and the locale's decimal separator go. */
    @Test
    fun aWholeValueLosesTheLocalesDecimalSeparator() {
        val default = Locale.getDefault()
        try {
            Locale.setDefault(Locale.ENGLISH)
            assertEquals("99 %", Percent(99f).format())
            // In English 99.5 keeps its dot and drops the unused second digit.
            assertEquals("99.5", 99.5.format(2))
            Locale.setDefault(Locale.GERMANY)
            assertEquals("99 %", Percent(99f).format())
            // In German a whole 99.0 loses both the comma and the zeros.
            assertEquals("99", 99.0.format(2))
        } finally {
            Locale.setDefault(default)
        }
    }
}
