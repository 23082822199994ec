package com.ellaza.rainbowbus.adapter;

/**
 * The list adapters of the older screens: the same striped rows as CBaseAdapter.
 */
public abstract class AbstractListAdapter extends CBaseAdapter {
}
