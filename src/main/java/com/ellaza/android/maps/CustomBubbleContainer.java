/*
 * Keeps a bubble view pinned above a geographic point on a MapView. updatePosition projects the
 * point through the map's camera, centers the bubble horizontally and puts its bottom edge at the
 * projected pixel, less caller-given offsets. It then writes that position into whichever
 * LayoutParams type the parent supplied. The bubble is hidden whenever the projected point falls
 * outside the map view's size. Setting visibility to GONE clears the point, and the bubble starts
 * hidden.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CustomBubbleContainer extends LinearLayout {
    /**
     * Records whether the last projection fell inside the map view.
     */
    boolean inView;

    private Camera3D camera;

    private MapView mapView;

    /**
     * Stays -1 until the first in-view update resolves it: 0 relative, 1 linear, 2 absolute, 3
     * frame.
     */
    int layoutType = -1;

    LinearLayout.LayoutParams linearParams;
    RelativeLayout.LayoutParams relativeParams;
    AbsoluteLayout.LayoutParams absoluteParams;
    FrameLayout.LayoutParams frameParams;
    
    public boolean alwaysMark = false;
    
    /**
     * Read from the map view once, while mvWidth is still 0.
     */
    private int mvWidth;
    private int mvHeight;
    
    public GeoPoint point;
    public Bundle data;
    /**
     * Subtracted from the computed left and top; set through the three-argument setVisibility.
     */
    private int offsetX;
    private int offsetY;

    CustomBubbleContainer(Context context, MapView mapView) {
        super(context);
        camera = mapView.getCamera();
        this.mapView = mapView;
        super.setVisibility(GONE);
    }

    /**
     * Keeps a typed reference to the current params, so later updates change margins or x/y in
     * place.
     */
    private int initCustomBubbleParams() {
        int childType = -1;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            childType = 0;
            relativeParams = (RelativeLayout.LayoutParams) params;
        } else if (params instanceof LinearLayout.LayoutParams) {
            childType = 1;
            linearParams = (LinearLayout.LayoutParams) params;
        } else if (params instanceof AbsoluteLayout.LayoutParams) {
            childType = 2;
            absoluteParams = (AbsoluteLayout.LayoutParams) params;
        } else if (params instanceof FrameLayout.LayoutParams) {
            childType = 3;
            frameParams = (FrameLayout.LayoutParams) params;
        }
        return childType;
    }

    void updatePosition() {
        if (point != null) {
            Point pt = new Point();
            try {
                camera.to3DView(point, pt);
            } catch (Exception e) {
                // The projection is tried again in 100 ms on the view's thread, which is not held up
                // meanwhile; the retry places the bubble, as this call never set pt.
                postDelayed(new Runnable() {
                    public void run() {
                        updatePosition();
                    }
                }, 100);
                return;
            }
            final int height = getHeight();
            final int width = getWidth();
            // Example: pt (300, 200), a 100×50 bubble and no offsets give left 250 and top 150, so
            // the bubble sits centered just above the point.
            int left = pt.x - width / 2;
            int top = pt.y - height;
            left -= offsetX;
            top -= offsetY;
            if(mvWidth==0){
                mvWidth = mapView.getWidth();
                mvHeight = mapView.getHeight();
            }
            // The check uses the projected point, not the bubble's edges, so a bubble can be
            // partly off-screen and still be shown.
            if (pt.x >= 0 && pt.x <= mvWidth && pt.y >= 0 && pt.y <= mvHeight) {
                inView = true;
                super.setVisibility(VISIBLE);
                switch (layoutType) {
                case 0:
                    relativeParams.leftMargin = left;
                    relativeParams.topMargin = top;
                    setLayoutParams(relativeParams);
                    break;
                case 1:
                    linearParams.leftMargin = left;
                    linearParams.topMargin = top;
                    setLayoutParams(linearParams);
                    break;
                case 2:

                    absoluteParams.x = left;
                    absoluteParams.y = top;
                    setLayoutParams(absoluteParams);
                    break;
                case 3:
                    frameParams.leftMargin = left;
                    frameParams.topMargin = top;
                    setLayoutParams(frameParams);
                    break;
                default:
                    // This runs on the first in-view update and then repeats the update with the
                    // resolved type.
                    layoutType = initCustomBubbleParams();
                    // With none of the four types known, -1 stays and there is nothing to place.
                    if (layoutType != -1) {
                        updatePosition();
                    }
                }
            } else {
                inView = false;
                super.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Ignored entirely while no point is set.
        if (point != null) {
            super.setVisibility(visibility);
            if (visibility == VISIBLE) {
                // Repositioning may hide the bubble again at once if the point is off-screen.
                updatePosition();
            } else if (visibility == GONE) {
                point = null;
            }
        }
    }

    public void setVisibility(int visibility, int dx, int dy) {
        // Stored before visibility is applied, so the update that follows uses them.
        offsetX = dx;
        offsetY = dy;
        setVisibility(visibility);
    }
}
