/*
 * Declares a fragment type that adds nothing to AbstractFragment.
 */
package com.ellaza.rainbowbus.fragments;

public class FmShareToFragment extends AbstractFragment {

}
