/*
 * Text-bearing message display modes with shared LOCAL, DISPLAY and FLIGHT instances; lacking an
 * equals override, instances compare equal only by reference, even when their text is identical.
 */
package com.milavan.wireless.im.data;

public class MsgDisplayType {

    public static MsgDisplayType LOCAL = construct("Local");
    public static MsgDisplayType DISPLAY = construct("Display");
    public static MsgDisplayType FLIGHT = construct("Flight");
    private String text;

    public MsgDisplayType(String text) {
        this.text = text;
    }

    public static MsgDisplayType construct(String text) {
        return new MsgDisplayType(text);
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
