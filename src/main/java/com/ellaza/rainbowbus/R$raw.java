/*
 * Maps each raw resource name to a constant integer identifier, so other code can refer to these
 * resources by name.
 */
package com.ellaza.rainbowbus;

public final class R$raw {
    /**
     * Values run consecutively from 0x7f050000, each one above the previous in declaration order.
     */
    public static final int alarm_sound = 0x7f050000;
    public static final int allcity_icon__tic = 0x7f050001;
    public static final int bdspeech_recognition_cancel = 0x7f050002;
    public static final int bdspeech_recognition_error = 0x7f050003;
    public static final int bdspeech_recognition_start = 0x7f050004;
    public static final int bdspeech_recognition_success = 0x7f050005;
    public static final int bdspeech_speech_end = 0x7f050006;
    public static final int citylist = 0x7f050007;
    public static final int gestures = 0x7f050008;
    public static final int subway_poi_info = 0x7f050009;
    public static final int subway_price = 0x7f05000a;
    public static final int zxing_ecode = 0x7f05000b;
}
