// Stand-in for the Brother label printer SDK's TemplateInfo (com.brother.ptouch.sdk): a template stored on the printer.
package com.brother.ptouch.sdk;

public class TemplateInfo {

    public int key;
}
