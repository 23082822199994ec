/*
 * Feeds a single bitmap to the image viewer's gallery through an adapter with one row.
 * ImageLoadCallback builds a new instance for each outcome: the downloaded image, a local file or
 * the error image. getView inflates item_image once and keeps its ImageViewTouchBase in a
 * ViewHolder tag. It sets the bitmap on that view every time it is called.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.ImageViewTouchBase;

class BitmapAdapter extends BaseAdapter {
    final ImageViewerFragment owner;
    private Context context;
    private Bitmap bitmap;

    public BitmapAdapter(ImageViewerFragment owner, Context context, Bitmap bitmap) {
        this.owner = owner;
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public int getCount() {
        // There is always exactly one row, so position is never used, and getItem and getItemId
        // return fixed placeholders.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            holder.imageView = (ImageViewTouchBase) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setImageBitmap(bitmap, true, true);
        return convertView;
    }
}
