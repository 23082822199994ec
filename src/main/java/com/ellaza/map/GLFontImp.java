/*
 * Renders single glyphs with an Android Paint into a square ARGB bitmap and reports their sizes as
 * GlyhData and GLFontMetrics. putSize must run first, because it creates the bitmap, canvas and
 * paint that every other method uses. getGlyphData clears that shared bitmap and draws one
 * character into it, so each call overwrites the previous glyph. getFontMetrics and getRect call
 * each other, and the metrics are cached after the first call.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GLFontImp {
	private int mSize = 0;
	Bitmap bitmap = null;
	Canvas canvas;
	Paint paint;
	GLFontMetrics metrics;
	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public GLFontImp() {

	}

	public GLFontMetrics getFontMetrics() {
		if (null == metrics) {
			metrics = new GLFontMetrics();
			Paint.FontMetrics fm = paint.getFontMetrics();
			metrics.ascent = (int) (-fm.ascent);
			metrics.bitDepth = 8;
			metrics.lineHeight = (int) (-fm.ascent + fm.descent);
			// getRect calls back into getFontMetrics, which now returns the cached object because
			// metrics is already set and lineHeight is already filled in.
			Rect rc = getRect(new String("."));
			metrics.ellipsisWidth = rc.width();

		}
		return metrics;
	}

	/**
	 * ch holds one character, two units for one outside the basic plane, and must not be empty.
	 */
	public GlyhData getGlyphData(String ch) {
		int c = (int) paint.measureText(ch);
		GlyhData g = new GlyhData();
		// Clears the bitmap to fully transparent so pixels from the previous glyph do not remain.
		bitmap.eraseColor(0x00FFFFFF);
		Rect rcAll = new Rect();
		paint.getTextBounds(ch, 0, ch.length(), rcAll);
		// Glyphs with no ink, such as a space, get zero-height bounds, so the box is given the
		// font size as its height.
		if (rcAll.height() == 0) {
			rcAll.bottom = rcAll.top + this.mSize;
		}
		g.blackBoxX = rcAll.width();
		g.blackBoxY = rcAll.height();
		g.originX = rcAll.left;
		// Bounds are relative to the baseline with top negative above it, so originY is the
		// distance from the box top down to the baseline.
		g.originY = -rcAll.top;
		g.cellIncX = c;
		g.cellIncY = 0;
		// Drawing at minus the bounds offset puts the glyph's ink at the bitmap's top-left corner.
		canvas.drawText(ch, -rcAll.left, -rcAll.top, paint);
		return g;

	}

	public Rect getRect(String ch) {
		Rect r = new Rect();
		r.right = (int) paint.measureText(ch);
		r.bottom = this.getFontMetrics().lineHeight;
		return r;
	}

	public void putSize(int size) {
		mSize = size;
		// Rounds the size up to a multiple of four: size 13 gives (16>>2)<<2 = 16, and size 16
		// stays 16.
		int bitmapW = ((3 + size) >> 2) << 2;
		int bitmapH = ((3 + size) >> 2) << 2;
		bitmap = Bitmap.createBitmap(bitmapW, bitmapH,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0.1F);
		canvas.setBitmap(bitmap);
		paint.setTextSize(size);
	}
}
