/*
 * Holds one integer resource id; Resources.getInteger returns its actual value.
 */
package com.ellaza.rainbowbus;

public final class R$integer {
    public static final int animation_time=0x7f0b0000;
}
