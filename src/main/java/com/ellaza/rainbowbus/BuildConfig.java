package com.ellaza.rainbowbus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
