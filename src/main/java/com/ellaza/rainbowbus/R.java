package com.ellaza.rainbowbus;

public final class R {
}
