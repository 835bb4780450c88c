package de.daldarel.profiberaterapp.printer

import com.brother.ptouch.sdk.PrinterInfo

/**
 * PrinterException
 * a holder for Brother Printer errors
 * @param message error message
 * @param errorCode error code
 *
 */
class PrinterException(
    override val message: String? = null,
    val errorCode: PrinterInfo.ErrorCode
) : Exception(message)
