/*
 * Empty AbstractFragment subclass with no behaviour of its own.
 */
package com.ellaza.rainbowbus.fragments;

public class AlertDialogFragment extends AbstractFragment {
}
