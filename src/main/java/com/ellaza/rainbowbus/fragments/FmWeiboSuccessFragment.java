/*
 * Declares an empty fragment type that adds nothing to AbstractFragment.
 */
package com.ellaza.rainbowbus.fragments;

public class FmWeiboSuccessFragment extends AbstractFragment {

}
