/*
 * Draws a string as vertical columns of centered glyphs. setText and setTextSize run GetTextInfo
 * to count columns and resize the view to that width. They only do so once mTextHeight is
 * positive, and only onMeasure sets it, through measureHeight. onDraw can paint a cropped
 * background, then splits the text into up to three columns of 6, 6 and the remaining characters.
 * Each column's glyphs are spread evenly from mFontHeight down to mTextHeight. When the laid-out
 * width changes, onMeasure sends LAYOUT_CHANGED to an optional Handler.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TextViewVertical
 * @Description: 用于竖排文字
 */
public class TextViewVertical extends View {

    public static final int LAYOUT_CHANGED = 1;

    /**
     * 当前X点坐标
     */
    private int mTextPosx = 0;

    /**
     * 当前Y点坐标
     */
    private int mTextPosy = 0;

    /**
     * 文字所占的宽度
     */
    private int mTextWidth = 0;

    /**
     * 文字所占的高度
     */
    private int mTextHeight = 0;

    /**
     * 文字的绘制高度
     */
    private int mFontHeight = 0;

    /**
     * 文字大小
     */
    private float mFontSize = 24;

    /**
     * 实际文字的行数
     */
    private int mRealLine = 0;

    /**
     * 每列文字的宽度
     */
    private int mLineWidth = 0;

    /**
     * Cached by setText and used as the loop bound in GetTextInfo.
     */
    private int TextLength = 0;
    /**
     * Last laid-out width seen by onMeasure; a different width triggers LAYOUT_CHANGED.
     */
    private int oldwidth = 0;
    private String text = "";

    /**
     * 实际显示的文字
     */
    private String RealText = "";
    private Paint paint;
    private Matrix matrix;
    private Handler mHandler = null;

    /**
     * 背景图片
     */
    BitmapDrawable backgroundDrawable=getBackground() instanceof BitmapDrawable ? (BitmapDrawable)getBackground() : null;

    /**
     * Its fields start at zero, so measureHeight yields 0 until setDisplayMetrics supplies real
     * metrics before measurement.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    public TextViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewVertical(Context context) {
        super(context);
        init(null);
    }

    /**
     * @Title: GetTextInfo
     * @Description: 计算文字所占面积
     */
    private void GetTextInfo() {
        // The only place mFontSize reaches the paint, so a size set earlier takes effect only when
        // this runs.
        paint.setTextSize(mFontSize);
        if (mLineWidth == 0) {
            float[] widths = new float[1];
            paint.getTextWidths("正", widths);
            // Computed only while no width is set, e.g. a glyph 24 wide gives ceil(24 * 1.1 + 2) =
            // ceil(28.4) = 29.
            this.mLineWidth = (int) Math.ceil(widths[0] * 1.1 + 2);
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // E.g. top -28 and descent 7 give ceil(35) * 0.9 = 31.5, truncated to 31.
        this.mFontHeight = (int) (Math.ceil(fontMetrics.descent	- fontMetrics.top) * 0.9);
        mRealLine = 0;
        int y = 0;
        // Counts columns. A newline starts a new column. When a character would overflow
        // mTextHeight, a new column starts and index-- retries the same character. A character
        // taller than mTextHeight stays alone in its column, so the retry always advances.
        for (int index = 0; index < this.TextLength; index++) {
            if (this.text.charAt(index) == '\n') {
                mRealLine++;
                y = 0;
                continue;
            }
            y += this.mFontHeight;
            if (y > mTextHeight && y > this.mFontHeight) {
                mRealLine++;
                y = 0;
                index--;
            } else if (index == this.TextLength - 1) {
                mRealLine++;
            }
        }
        // One column is added after the loop, e.g. 3 characters of height 31 in a height of 100
        // reach y = 93, count 1 on the last character, and end with 2 columns.
        mRealLine += 1;
        this.mTextWidth = this.mLineWidth * mRealLine;
        // Re-measures and lays out in place, keeping the left edge and moving the right edge to
        // the new text width; mTextWidth is now nonzero, so the nested onMeasure does not call
        // back into this method.
        measure(this.mTextWidth, getHeight());
        layout(getLeft(), getTop(), getLeft() + this.mTextWidth, getBottom());
    }

    /**
     * @Title: draw
     * @Description: 绘制竖排字
     * @param canvas
     * @param content
     */
	private void draw(Canvas canvas, String content) {

		//将文字按每6个字符切割成最多3段的字符串列表
		  List<String> strList = new ArrayList<String>();
			//将X,Y坐标复位
			this.mTextPosy = this.mFontHeight;
			// With centered alignment the first column's middle sits at x = mLineWidth; each later
			// column moves one more mLineWidth right.
			this.mTextPosx = this.mLineWidth;
			
    		// E.g. 14 characters give segments of 6, 6 and 2; 13 give 6, 6 and 1; 12 or fewer give
    		// at most two segments.
    		if(content.length()>6&&content.length()<13){
    			strList.add(content.substring(0,6));
    			strList.add(content.substring(6,content.length()));
    		}else if(content.length()>12){
    			strList.add(content.substring(0,6));
    			strList.add(content.substring(6,12));
    			strList.add(content.substring(12,content.length()));
    		}else{
    			strList.add(content);
    		}
    		
    		for(int i=0;i<strList.size();i++){
    			if(i==0){
    				String text = strList.get(i);
    				// A single-character segment can only be the last one, since earlier segments
    				// hold 6, so the break never skips a column; empty text skips the loop below
    				// and draws nothing.
    				if((text.length() - 1)==0){
    					canvas.drawText(text, this.mLineWidth,this.mFontHeight, this.paint);
    					break;
    				}
    				// E.g. height 300, font height 30 and 6 characters give (270) / 5 = 54,
    				// placing glyphs at 30, 84, 138, 192, 246.
    				int gapheight = (this.mTextHeight - this.mFontHeight) / (text.length() - 1);
    				for (int k = 0; k < text.length(); k++) {
    					char curChar = text.charAt(k);
    					if (k != 0) {
    						this.mTextPosy += gapheight;
    					}
    					if (k == (text.length() - 1)) {
    						// The last glyph is pinned to the bottom, which absorbs the remainder
    						// lost by integer division.
    						this.mTextPosy = mTextHeight;
    					}
    					canvas.drawText(String.valueOf(curChar), this.mTextPosx,this.mTextPosy, this.paint);
    				}
    			}else if (i==1){
    				// Each new column restarts at the top.
    				this.mTextPosy = this.mFontHeight;
    				this.mTextPosx += mLineWidth;
    				String text = strList.get(i);
    				if((text.length() - 1)==0){
    					canvas.drawText(text, this.mTextPosx, this.mFontHeight, this.paint);
    					break;
    				}
    				int gapheight = (this.mTextHeight - this.mFontHeight) / (text.length() - 1);
    				for (int k = 0; k < text.length(); k++) {
    					char curChar = text.charAt(k);
    					if (k != 0) {
    						this.mTextPosy += gapheight;
    					}
    					if (k == (text.length() - 1)) {
    						this.mTextPosy = mTextHeight;
    					}
    					canvas.drawText(String.valueOf(curChar), this.mTextPosx,this.mTextPosy, this.paint);
    				}
    				
    			}else if(i==2){
    				this.mTextPosy = this.mFontHeight;
    				this.mTextPosx += mLineWidth;
    				String text = strList.get(i);
    				if((text.length() - 1)==0){
    					canvas.drawText(text, this.mTextPosx, this.mFontHeight, this.paint);
    					break;
    				}
    				int gapheight = (this.mTextHeight - this.mFontHeight) / (text.length() - 1);
    				for (int k = 0; k < text.length(); k++) {
    					char curChar = text.charAt(k);
    					if (k != 0) {
    						this.mTextPosy += gapheight;
    					}
    					if (k == (text.length() - 1)) {
    						this.mTextPosy = mTextHeight;
    					}
    					canvas.drawText(String.valueOf(curChar), this.mTextPosx,this.mTextPosy, this.paint);
    				
    				}
    			}
    		}
    }


    /**
     * @Title: init
     * @Description: 初始化
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        this.setClickable(true);
        this.matrix = new Matrix();
        paint = new Paint();
        // Centered alignment makes each x passed to drawText the middle of the glyph; STROKE draws
        // glyph outlines.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#575757"));
        if (attrs != null) {
            try {
                // Reads the unprefixed attribute as a plain number; a missing value or one with
                // units such as "24sp" throws, and the catch keeps the default of 24.
                float textSize = Float.parseFloat(attrs.getAttributeValue(null, "textSize"));
                mFontSize = textSize;
            } catch (Exception e) {
            }
        }
    }

    private int measureHeight(int mmeasureSpec) {
        int specMode = MeasureSpec.getMode(mmeasureSpec);
        int specSize = MeasureSpec.getSize(mmeasureSpec);
        // Ignores the measure spec; the height is always 100 scaled pixels, e.g. 300 px at a
        // scaled density of 3.0.
        mTextHeight = (int) (100 * mDisplayMetrics.scaledDensity);
        return mTextHeight;
    }

    public String getText() {
        return RealText;
    }

    public int getTextWidth() {
        return mTextWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Captured once at construction, so a background set later is not drawn here.
        if(backgroundDrawable!=null){
        	// Crops the background from its top-left corner to the text area, or less if the image is smaller.
        	Bitmap src = backgroundDrawable.getBitmap();
        	Bitmap b = Bitmap.createBitmap(src, 0, 0, Math.min(mTextWidth, src.getWidth()), Math.min(mTextHeight, src.getHeight()));
        	// matrix is the identity, so the crop is drawn at the view's origin.
        	canvas.drawBitmap(b, matrix,paint);
        }
        draw(canvas, this.text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureHeight(heightMeasureSpec);
        if (this.mTextWidth == 0) {
            GetTextInfo();
        }
        int width = this.mTextWidth;
        // Five extra pixels below the text area.
        height += 5;
        setMeasuredDimension(width, height);
        // Compares the current laid-out width, not the one just measured, so the Handler hears of
        // a change after layout.
        if (oldwidth != this.getWidth()) {
            oldwidth = this.getWidth();
            if (mHandler != null) {
            	mHandler.sendEmptyMessage(LAYOUT_CHANGED);
            }
        }
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        mDisplayMetrics = displayMetrics;
    }

    /**
     * @Title: setHandler
     * @Description: 设置Handler
     * @param mHandler
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * @Title: setLineWidth
     * @Description: 设置单个文字所占宽度
     * @param lineWidth
     */
    public void setLineWidth(int lineWidth) {
        // A nonzero value overrides the computed width; 0 lets GetTextInfo compute it again.
        this.mLineWidth = lineWidth;
    }

    /**
     * @Title: setText
     * @Description: 设置需要绘制的文字
     * @param text
     */
    public final void setText(String text) {
        this.RealText = text;
        this.text = text;
        // text must not be null.
        this.TextLength = text.length();
        // Before the first measure the height is 0, so the sizing waits until onMeasure runs
        // GetTextInfo.
        if (mTextHeight > 0) {
            GetTextInfo();
        }
    }

    public final void setTextARGB(int a, int r, int g, int b) {
        paint.setARGB(a, r, g, b);
    }

    public final void setTextColor(int p_iColor) {
        paint.setColor(p_iColor);
    }

    public final void setTextSize(float p_fSize) {
        // Compared against the paint, which holds the size last applied by GetTextInfo; the column
        // width keeps its earlier nonzero value.
        if (p_fSize != paint.getTextSize()) {
        	mFontSize = p_fSize;
            if (mTextHeight > 0) {
                GetTextInfo();
            }
        }
    }
    
    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
        }
    }

}
