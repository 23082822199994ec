/*
 * Holds ids for three array resources, fetched through Resources getters.
 */
package com.ellaza.rainbowbus;

public final class R$array {
    public static final int icon_green_tree_achievement=0x7f0a0000;
    public static final int spinnerLineStation=0x7f0a0002;
    public static final int txt_subwayManager=0x7f0a0001;
}
