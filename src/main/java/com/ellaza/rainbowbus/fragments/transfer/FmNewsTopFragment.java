/*
 * Declares an empty fragment that gets all its behaviour from AbstractFragment.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.fragments.AbstractFragment;

public class FmNewsTopFragment extends AbstractFragment{
}
