/*
 * Holds the ImageViewTouchBase of the item_image row, kept as the row's tag so BitmapAdapter skips
 * findViewById on reuse.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.widget.ImageViewTouchBase;

class ViewHolder {
    final BitmapAdapter owner;
    ImageViewTouchBase imageView;

    ViewHolder(BitmapAdapter owner) {
        this.owner = owner;
    }
}
