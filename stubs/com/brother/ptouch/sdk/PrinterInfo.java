// Stand-in for the Brother label printer SDK's PrinterInfo (com.brother.ptouch.sdk): the settings of one printer session.
package com.brother.ptouch.sdk;

public class PrinterInfo {

    public enum Model { RJ_4230B }

    public enum Port { BLUETOOTH }

    public enum ErrorCode {
        ERROR_NONE,
        ERROR_COMMUNICATION_ERROR,
        ERROR_CONNECT_SOCKET_FAILED,
        ERROR_BROTHER_PRINTER_NOT_FOUND,
        ERROR_CANCEL,
        ERROR_TEMPLATE_NOT_EXIST,
        ERROR_WRONG_TEMPLATE_KEY,
        ERROR_WRONG_LABEL
    }

    public Model printerModel;
    public Port port;
    public String macAddress;
    public String workPath;
    private String localName;

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
