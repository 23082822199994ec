/*
 * Holds the integer ids of the app's animation resources, one constant per entry. Code passes an
 * id to an Android loader such as AnimationUtils.loadAnimation or
 * Activity.overridePendingTransition rather than using the number directly. All 45 values share
 * the 0x7f04 prefix, and their low halves run from 0x0000 to 0x002c with no gap, in the same order
 * as the alphabetical field names.
 */
package com.ellaza.rainbowbus;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it,
 * and a changed id reaches only callers that are recompiled. The numbers must also match the ids
 * in the packaged resource table, or lookups fail with Resources.NotFoundException.
 */
public final class R$anim {
    public static final int anim=0x7f040000;
    public static final int anin_null=0x7f040001;
    public static final int bus=0x7f040002;
    public static final int dialog_enter_anim=0x7f040003;
    public static final int dialog_exit_anim=0x7f040004;
    public static final int exchange=0x7f040005;
    public static final int input_ani_in=0x7f040006;
    public static final int input_ani_out=0x7f040007;
    public static final int list_anim=0x7f040008;
    public static final int list_anim_layout=0x7f040009;
    public static final int listview_item_delete_anim=0x7f04000a;
    public static final int popup_out=0x7f04000b;
    public static final int push_bottom_in=0x7f04000c;
    public static final int push_bottom_in2=0x7f04000d;
    public static final int push_bottom_out=0x7f04000e;
    public static final int push_left_in=0x7f04000f;
    public static final int push_left_out=0x7f040010;
    public static final int push_right_in=0x7f040011;
    public static final int push_right_out=0x7f040012;
    public static final int realtime_refresh=0x7f040013;
    public static final int realtimelist_shake=0x7f040014;
    public static final int realtimelist_shake_cycle=0x7f040015;
    public static final int realtimelist_tip=0x7f040016;
    public static final int right_in=0x7f040017;
    public static final int right_out=0x7f040018;
    public static final int scale_fade_in=0x7f040019;
    public static final int scale_fade_out=0x7f04001a;
    public static final int scale_hold=0x7f04001b;
    public static final int scale_in=0x7f04001c;
    public static final int scale_out=0x7f04001d;
    public static final int tip=0x7f04001e;
    public static final int translate_down=0x7f04001f;
    public static final int translate_up=0x7f040020;
    /**
     * The umeng_ entries from here to the end continue the same unbroken run, 0x7f040021 to
     * 0x7f04002c, and are looked up like any other id in this class.
     */
    public static final int umeng_fb_slide_in_from_left=0x7f040021;
    public static final int umeng_fb_slide_in_from_right=0x7f040022;
    public static final int umeng_fb_slide_out_from_left=0x7f040023;
    public static final int umeng_fb_slide_out_from_right=0x7f040024;
    public static final int umeng_share_popup_enter=0x7f040025;
    public static final int umeng_share_popup_exit=0x7f040026;
    public static final int umeng_socialize_fade_in=0x7f040027;
    public static final int umeng_socialize_fade_out=0x7f040028;
    public static final int umeng_socialize_shareboard_animation_in=0x7f040029;
    public static final int umeng_socialize_shareboard_animation_out=0x7f04002a;
    public static final int umeng_socialize_slide_in_from_bottom=0x7f04002b;
    public static final int umeng_socialize_slide_out_from_bottom=0x7f04002c;
}
