/*
 * Attribute-id arrays for three custom views, each paired with index constants that give an
 * attribute's position in its array. In Android's obtainStyledAttributes(attrs, FButton) pattern,
 * the returned TypedArray is read at these indices. For example, FButton_cornerRadius = 4 reads
 * the fifth slot, whose id here is 0x7f010004.
 */
package com.ellaza.rainbowbus;

public final class R$styleable {
    public static final int[] FButton={ 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
    public static final int[] RainbowBusTextView = { 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
    public static final int[] RoundImageView = { 0x7f010005, 0x7f010006 };

    /**
     * Every index must stay below its array's length: 0–4 for FButton and RainbowBusTextView, and
     * 0–1 for RoundImageView.
     */
    public static final int FButton_buttonColor = 1;
    public static final int FButton_cornerRadius = 4;
    public static final int FButton_shadowColor = 2;
    public static final int FButton_shadowEnabled = 0;
    public static final int FButton_shadowHeight = 3;
    public static final int RainbowBusTextView_lineSpacingExtra = 4;
    public static final int RainbowBusTextView_textColor = 3;
    public static final int RainbowBusTextView_textSize = 2;
    public static final int RainbowBusTextView_textwidth = 0;
    public static final int RainbowBusTextView_typeface = 1;
    public static final int RoundImageView_borderRadius = 0;
    public static final int RoundImageView_type = 1;
}
