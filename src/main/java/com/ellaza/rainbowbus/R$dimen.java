/*
 * Holds ids for 18 dimension resources, 0x7f090000 through 0x7f090011, with none missing. Code
 * reads them through Resources.getDimension or getDimensionPixelSize, which convert the stored
 * unit to pixels for the current screen.
 */
package com.ellaza.rainbowbus;

public final class R$dimen {
    public static final int alphabet_size=0x7f09000f;
    public static final int blue_dot_bottom=0x7f09000e;
    public static final int blue_dot_left=0x7f09000b;
    public static final int blue_dot_right=0x7f09000c;
    public static final int blue_dot_top=0x7f09000d;
    public static final int fbutton_default_conner_radius=0x7f090005;
    public static final int fbutton_default_padding_bottom=0x7f090009;
    public static final int fbutton_default_padding_left=0x7f090006;
    public static final int fbutton_default_padding_right=0x7f090007;
    public static final int fbutton_default_padding_top=0x7f090008;
    public static final int fbutton_default_shadow_height=0x7f09000a;
    /**
     * padding_small, padding_medium and padding_large take ids 0x7f090000 to 0x7f090002 in that
     * order, the reverse of this alphabetical listing.
     */
    public static final int padding_large=0x7f090002;
    public static final int padding_medium=0x7f090001;
    public static final int padding_small=0x7f090000;
    public static final int shapre_radius=0x7f090003;
    public static final int tabwidget_height=0x7f090004;
    public static final int umeng_socialize_pad_window_height=0x7f090010;
    public static final int umeng_socialize_pad_window_width=0x7f090011;
}
