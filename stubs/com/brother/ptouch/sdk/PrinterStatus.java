// Stand-in for the Brother label printer SDK's PrinterStatus (com.brother.ptouch.sdk): the outcome of one printer command.
package com.brother.ptouch.sdk;

public class PrinterStatus {

    public PrinterInfo.ErrorCode errorCode;

    public PrinterStatus(PrinterInfo.ErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
