package com.ellaza.mapdal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 *Canvas
 */
public class GLFontImp {
	private static Context mContext = null;
	
	/**
	 * 字号大小
	 */
	private int mSize = 0;
	
	/**
	 * 画布
	 */
	private Bitmap mBitmap = null;
	
    /**
     * 主要画各种图像的接口
     */
	private Canvas mCanvas = null;
	
	/**
	 * 画笔
	 */
	private Paint mPaint = null;
	
	/**
	 * basline
	 */
	private int mAscent = 0;
	
	/**
	 * 中间值为8
	 */
	private int mBitDepth = 0;
	
	/**
	 * 行高
	 */
	private int mLineHeight = 0;

	/**
	 * 简省号点宽度
	 */
	private int mEllipsisWidth = 0;
	
	/**
	 * 设置字号大小
	 * 
	 * @param size 字号大小
	 * @param fontName 字体名称
	 */
	private void putSize(int size, String fontName) {
		// The bitmap side is rounded up to a multiple of 4: size 13 gives 16, size 16 stays 16.
		// setContext must run first, or the asset lookup throws and the default typeface is used.
		mSize = size;
        mBitmap = Bitmap.createBitmap((size + 3)>>2<<2,(size + 3)>>2<<2, Config.ARGB_8888);
        mCanvas = new Canvas();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mCanvas.setBitmap(mBitmap);
        mPaint.setTextSize(size);
        //根据字体是否clearview来选用字库
        if (fontName.equalsIgnoreCase("clearview")) {
        	try {
	        	Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "navicore/res/data/MapbarMiniFont.ttf.png");
	        	if (tf != null) {
	        		mPaint.setTypeface(tf);
	        	} else {
	        		mPaint.setTypeface(Typeface.DEFAULT);
	        	}
        	} catch (Exception e) {
        		mPaint.setTypeface(Typeface.DEFAULT);
        	}	
        } else {
        	mPaint.setTypeface(Typeface.DEFAULT);
        }
        FontMetrics fm = mPaint.getFontMetrics();
        // fm.ascent is negative, so it is negated to get the baseline offset; line height is
        // descent plus that ascent.
        mAscent = (int)(-fm.ascent);
        mBitDepth = 8;
        mLineHeight = (int)(fm.descent + (-fm.ascent));
        mEllipsisWidth = (int)mPaint.measureText(new String("."));
	}
	
	/**
	 * 根据字符获取字模数据返回mBitmap
	 * 
	 * @return 获取字模数据返回的mBitmap
	 */
	private Bitmap getBitmap(){
		return mBitmap;
	}
	
	/**
	 * 字的度量
	 * 
	 * @param fontPointer  字体的native指针
	 */
	private void getFontMetrics(long fontPointer){
		nativeSetFontMetrics(fontPointer, mAscent, mLineHeight, mBitDepth, mEllipsisWidth);
	}
	
	/**
	 * 字的度量
	 * 
	 * @param fontPointer  字体的native指针
	 * @param charactor 字符
	 */
	private void getRect(long fontPointer, String charactor){
		// Width is the advance from measureText, not the ink bounds; height is always the line
		// height.
		nativeSetFontRect(fontPointer, 0, 0, (int)mPaint.measureText(charactor), mLineHeight);
	}

	/**
	 * 绘制字符并返回字模数据
	 * 
	 * @param fontPointer  字体的native指针
	 * @param charactor 字符
	 */
	private void getGlyphData(long fontPointer, String charactor){
		// Bounds cover the whole character, surrogate pairs too. A glyph with zero height, such as a
		// space, gets the font size as its height. Drawing at (-left, -top) puts the glyph's
		// top-left at the bitmap origin. 0xFFFFFF has alpha 0, so the erase leaves the bitmap
		// fully transparent.
		int advanceX = (int)mPaint.measureText(charactor);
		int advanceY = 0;
		mBitmap.eraseColor(0xFFFFFF);
		Rect r = new Rect();
		mPaint.getTextBounds(charactor, 0, charactor.length(), r);
		if (r.height() == 0) {
			r.bottom = r.top + mSize;
		}
		
		mCanvas.drawText(charactor, -r.left, -r.top, mPaint);
		nativeSetGlyphData(fontPointer, r.width(), r.height(),
				advanceX, advanceY, r.left, -r.top);
	}
	
	private static native void nativeSetFontMetrics(final long fontPointer,
			final int baseline, final int lineHeight, final int bitsPerPixel,
			final int ellipsisWidth);
	private static native void nativeSetFontRect(final long fontPointer, final int left,
			final int top, final int width, final int height);	
	private static native void nativeSetGlyphData(final long fontPointer,
				final int glyphWidth, final int glyphHeight,
				final int advanceX, final int advanceY, 
				final int left, final int top);
	
	public static void setContext(Context context) {
		mContext = context;
	}	
}
