// Stand-in for the Brother label printer SDK's Printer (com.brother.ptouch.sdk): a device, not rebuilt; no printer is ever
// reached, so communication fails with ERROR_BROTHER_PRINTER_NOT_FOUND and every command reports ERROR_COMMUNICATION_ERROR.
package com.brother.ptouch.sdk;

import android.bluetooth.BluetoothAdapter;

import java.util.List;

public class Printer {

    private static PrinterStatus result;

    private PrinterInfo printerInfo;
    private BluetoothAdapter bluetoothAdapter;

    /** The status of the last communication attempt, or null before the first one. */
    public static PrinterStatus getResult() {
        return result;
    }

    public boolean setPrinterInfo(PrinterInfo printerInfo) {
        this.printerInfo = printerInfo;
        return true;
    }

    public void setBluetooth(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public boolean startCommunication() {
        result = new PrinterStatus(PrinterInfo.ErrorCode.ERROR_BROTHER_PRINTER_NOT_FOUND);
        return false;
    }

    public boolean endCommunication() {
        return true;
    }

    public PrinterStatus getTemplateList(List<TemplateInfo> templates) {
        return notConnected();
    }

    public PrinterStatus removeTemplate(List<Integer> keys) {
        return notConnected();
    }

    public PrinterStatus transfer(String filePath) {
        return notConnected();
    }

    public boolean startPTTPrint(int templateKey, String encoding) {
        notConnected();
        return false;
    }

    public boolean replaceTextName(String text, String objectName) {
        notConnected();
        return false;
    }

    public PrinterStatus flushPTTPrint() {
        return notConnected();
    }

    private static PrinterStatus notConnected() {
        result = new PrinterStatus(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
        return result;
    }
}
