/*
 * Draws the string given to SetText with its own Paint, wrapping it character by character at the
 * measured width instead of using TextView's layout. onMeasure sets the wrap width from the width
 * spec and then counts the wrapped lines to get the height. onDraw repeats the same wrapping to
 * split the string into lines and draw each one. The public static m_iTextWidth and m_iTextHeight
 * are shared by all instances and hold the values from the most recent measure or draw.
 */
package com.ellaza.rainbowbus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

import java.util.Vector;

public class RainbowBusTextView extends TextView {

	private Paint mPaint = null;
	public static int m_iTextHeight;
	public static int m_iTextWidth;
	private int mWrapWidth;
	private String string ="";
	private float LineSpace=0;
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	public RainbowBusTextView(Context context, AttributeSet set) {
		super(context, set);
		// The context must be an Activity; any other Context fails this cast.
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		TypedArray a = context.obtainStyledAttributes(set, R.styleable.RainbowBusTextView);
		
		// Styled attributes are read by index: 0 is the maximum width (default 320), 2 the text
		// size, 3 the color, 4 the line spacing, and 1 the typeface choice. For the typeface, 0 to
		// 3 select default, sans serif, serif and monospace, and other values fall back to
		// default.
		int maxWidth = a.getInt(0, 320);
		float textSize = a.getDimension(2, 24.0f);
		int fontColor = a.getColor(3, 0xaa000000);
		float lineSpace = a.getDimension(4, 15.f);
		int pairOfType = a.getColor(1, 0);
		a.recycle();
		m_iTextWidth = maxWidth;
		mWrapWidth = maxWidth;
		LineSpace=lineSpace;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(fontColor);
		mPaint.setTextSize(textSize);
		
		switch (pairOfType) {
		case 0:
			mPaint.setTypeface(Typeface.DEFAULT);
			break;
		case 1:
			mPaint.setTypeface(Typeface.SANS_SERIF);
			break;
		case 2:
			mPaint.setTypeface(Typeface.SERIF);
			break;
		case 3:
			mPaint.setTypeface(Typeface.MONOSPACE);
			break;
		default:
			mPaint.setTypeface(Typeface.DEFAULT);
			break;
		}

	}

	
	private void initHeight(){
		m_iTextHeight=0;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Line height is the glyph extent from top to descent plus the line spacing; for example,
		// top = -30.2 and descent = 7.5 give ceil(37.7) = 38, and adding 15 gives 53.
		int iItemHeight = (int) Math.ceil(fm.descent - fm.top) + (int)LineSpace;
		int j = 0;
		int m = 0;
		int k = 0; 
		
		// When a character pushes the line past mWrapWidth, the line ends before it and i--
		// re-reads that character on the next line. A character alone on its line always stays.
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			float[] widths = new float[1];
			String srt = String.valueOf(c);
			mPaint.getTextWidths(srt, widths);
			j = (int) Math.ceil(widths[0]);

			switch (c) {
			// A newline closes the current line. A string ending in a newline adds no empty line
			// after it, and an empty string gives k = 0 and a height of 2.
			case '\n':
				k++;
				m = 0;
				break;
			default:
				m += j;
				// With a wrap width of 100 and 30-pixel characters, "abcd" wraps at d (m = 120),
				// and d is counted again on the second line. That gives k = 2 and a height of 2 *
				// 53 + 2.
				if (m > mWrapWidth && m > j) {
					k++;
					m = 0;
					i--;
				} else {
					if (i == string.length() - 1) {
						k++;
					}
				}
				break;
			}
		}
		
		//由于FontMetrics的top和descent是在baseLine之上和之下的高度，
		//因此这个高度是在实际的绘制高度上再加上一点偏移。
		m_iTextHeight = k * iItemHeight + 2;
		
	}
	
	/**
	 * Uses the wrap width set by measureWidth, so measureWidth must run first.
	 */
	private int measureHeight(int measureSpec) {		
		initHeight();
		return m_iTextHeight;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
 
		//得到android系统设置的模式
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
 
		//AT_MOST或EXACTLY时使用系统给定的宽度，否则使用默认值500
		if ((specMode == MeasureSpec.AT_MOST)|| specMode==MeasureSpec.EXACTLY)
		{
			result = specSize;
		} else
		{	 
			result = 500;
		}
      
		m_iTextWidth = result;
		mWrapWidth = result;
		
		return result;
	}


	public void SetText(String strContent) {
		string = strContent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
	
		// Text set through TextView's own setText is still drawn here by the superclass,
		// underneath these lines.
		super.onDraw(canvas);
		
		// The first baseline sits 20 pixels from the top, scaled by scaledDensity, and each later
		// baseline is one line height lower.
		int paddingTop = (int)(20*displayMetrics.scaledDensity);
		
        Vector<String> vLinesContent = new Vector<String>();

        Paint.FontMetrics fm = mPaint.getFontMetrics();

        int iItemHeight = (int) Math.ceil(fm.descent - fm.top) + (int)LineSpace;

        int j = 0;
        int m = 0;
        int k = 0;

        int PreWord = 0;
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            
            float[] widths = new float[1];
            String srt = String.valueOf(c);
            mPaint.getTextWidths(srt, widths);
            j = (int) Math.ceil(widths[0]);

            switch (c) {
            case '\n':
                k++;
                m = 0;
                // The newline itself is left out, and the next line starts after it.
                vLinesContent.addElement(string.substring(PreWord, i));
                PreWord = i + 1;
                break;

            default:
                m += j;
                if (m > mWrapWidth && m > j) {
                	// The overflowing character is left out of this line; through PreWord = i and
                	// i--, it starts the next one.
                	vLinesContent.addElement(string.substring(PreWord, i));
                    PreWord = i;
                    k++;
                    m = 0;
                    i--;
                } else {
                    if (i == string.length() - 1) {
                        k++;
                        vLinesContent.addElement(string.substring(PreWord, string.length()));
                    }
                }
                break;
            }
        }
        
        //由于FontMetrics的top和descent是在baseLine之上和之下的高度，
        //因此这个高度是在实际的绘制高度上再加上一点偏移。
        m_iTextHeight = k * iItemHeight + 2;

        k = 0;
        for (int i = 0; i < vLinesContent.size(); i++ ) {
			canvas.drawText(vLinesContent.elementAt(i), 2, paddingTop + (k++) * iItemHeight, mPaint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first, and its result is then replaced by the width from the spec
		// and the height from the line count.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
		
		// Each measure pass replaces the layout params with fixed-size LinearLayout.LayoutParams
		// equal to the measured size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
	}
	
}
