/*
 * Holds the ids of twelve custom attributes, 0x7f010000 through 0x7f01000b, with none skipped. A
 * view reads the matching values from the TypedArray returned by obtainStyledAttributes, not from
 * these numbers.
 */
package com.ellaza.rainbowbus;

public final class R$attr {
    public static final int borderRadius=0x7f010005;
    public static final int buttonColor=0x7f010001;
    public static final int cornerRadius=0x7f010004;
    public static final int lineSpacingExtra=0x7f01000b;
    public static final int shadowColor=0x7f010002;
    public static final int shadowEnabled=0x7f010000;
    public static final int shadowHeight=0x7f010003;
    public static final int textColor=0x7f01000a;
    public static final int textSize=0x7f010009;
    public static final int textwidth=0x7f010007;
    public static final int type=0x7f010006;
    public static final int typeface=0x7f010008;
}
