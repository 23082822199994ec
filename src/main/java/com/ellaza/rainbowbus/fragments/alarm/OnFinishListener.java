/*
 * Single-method callback; implementers run their completion handling in onFinished.
 */
package com.ellaza.rainbowbus.fragments.alarm;

public interface OnFinishListener {
    void onFinished();
}
