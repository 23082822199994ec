/*
 * Exposes a constant integer identifier for the activity_main menu resource.
 */
package com.ellaza.rainbowbus;

public final class R$menu {
    public static final int activity_main = 0x7f0d0000;
}
