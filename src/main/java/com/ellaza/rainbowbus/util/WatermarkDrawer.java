/*
 * Composes images on bitmaps: drawShareBanner paints a banner resource, a user avatar and a
 * wrapped share sentence, addCornerBadge overlays a status icon on a picture's bottom-right
 * corner, and drawWrappedText lays text out line by line inside a box. The Paint field p is
 * created in drawShareBanner and reused by drawWrappedText and measureCharWidth, so those two need
 * drawShareBanner to have run on the same instance first.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ellaza.rainbowbus.R;

public class WatermarkDrawer {

	private Paint p;

	/**
	 * Returns the advance width of one character at p's current text size.
	 */
	private float measureCharWidth(char c) {
		float[] w = new float[1];
		p.getTextWidths(String.valueOf(c), w);
		return w[0];
	}

	/**
	 * 生成分享图
	 * 
	 * @param userheadBitmap
	 *            用户头像，为空时使用默认头像
	 * @param context
	 * @param userName
	 *            用户名
	 * @return 生成的图片
	 */
	public Bitmap drawShareBanner(Bitmap userheadBitmap, Context context,
			String userName) {
		Bitmap thumb_banner = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.thumb_banner);

		// With no avatar supplied, the default head image is decoded instead.
		if (userheadBitmap == null) {
			userheadBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.head_default);
		}

		int WIDTH = thumb_banner.getWidth();
		int HEIGHT = thumb_banner.getHeight();
		// Only the avatar width is used: the avatar is drawn at x 32 and the text at width + 35,
		// leaving a 3 px gap.
		int USERHEAD_WIDTH = userheadBitmap.getWidth();
		userheadBitmap.getHeight();

		// 生成背景图大小
		Bitmap newb = Bitmap.createBitmap(WIDTH, HEIGHT,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);

		// A new Paint is made for each banner; the banner is drawn first and the avatar on top of
		// it.
		p = new Paint();

		//背景图
		cv.drawBitmap(thumb_banner, 0, 0, p);
		// 头像
		cv.drawBitmap(userheadBitmap, 32, 30, p);

		// 开启文字抗锯齿
		p.setFlags(Paint.ANTI_ALIAS_FLAG);

		/** 分享文字位置与样式信息设置 **/
		String addContent = userName
				+ ": “我加入了彩虹公交绿色出行计划! 低碳出行，需要大家共同参与!”";
		
		// The box is 297 px wide and 118 px high with 24 px text and 5 px spacing, so limitLine =
		// 118 / 24 = 4; the first wrapped line lands at baseline 25 + 5 + 1 * 24 = 54.
		drawWrappedText(cv, addContent, USERHEAD_WIDTH + 35,
				25, 297, 118, 24, 0xFF121212, 5);

		/** 用户名显示 **/
		p.setColor(0xFF0D7FA9); // 用户名字体颜色
		// Redraws the name and colon at the same x and baseline 54 as the first wrapped line,
		// recolouring the name at the start of the sentence.
		cv.drawText(userName + ":", USERHEAD_WIDTH + 35,
				54, p); // 画文字

		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}
	
	/**
	 * 添加右下角标志
	 * @param isCompleted 是否是完成状态 true为已经完成，false为完成中
	 * @return w+rightIcon.width/2,h+rightIcon.height/2 
	 */
	public Bitmap addCornerBadge(Bitmap pict,Context context, boolean isCompleted){
		
		Bitmap rightIcon=null;
		if(isCompleted){
			// isCompleted picks the completed or the in-progress badge resource.
			rightIcon= BitmapFactory.decodeResource(context.getResources(), R.drawable.line_completed);
		}else{
			rightIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_completing); 
		}
		
		
		// Null is returned when pict is null or the badge cannot be decoded.
		Bitmap result=null;
		int w_pict=0,h_pict=0,w_rightIcon=0,h_rightIcon=0;
        Paint paint;
        // 存储新合成的图片
        if(pict!=null&&rightIcon!=null){
	        w_pict = pict.getWidth();
			h_pict = pict.getHeight();
			w_rightIcon = rightIcon.getWidth();
			h_rightIcon = rightIcon.getHeight();
			// 角标占的长宽为其自身的1/2
        	result = Bitmap.createBitmap(w_pict+w_rightIcon/2,h_pict+h_rightIcon/2,
        			Bitmap.Config.ARGB_8888);
        	// The canvas grows by half the badge size and the badge is centred on the picture's
        	// bottom-right corner. Example: a 200x100 picture with a 40x40 badge gives a 220x120
        	// result with the badge at (180, 80).
        	result.eraseColor(Color.TRANSPARENT);
        	Canvas canvas = new Canvas(result);
        	paint = new Paint();
            canvas.drawBitmap(pict, 0, 0, paint);  
            // 为下标点距离左上点的距离
            canvas.drawBitmap(rightIcon, w_pict-w_rightIcon/2, h_pict-h_rightIcon/2, paint);    
            canvas.save(Canvas.ALL_SAVE_FLAG);
    		canvas.restore();
    		return result;
        }
        return null;
	}

	/**
	 * 绘制指定区域大小的字符串(自动换行、加省略号)
	 * 
	 * @param canvas
	 * @param content
	 * @param marginLeft
	 * @param marginTop
	 *            相对定位 title副标题的Y坐标 也支持负值
	 * @param width
	 * @param height
	 * @param textSize
	 * @param textColor
	 * @param lineSpace
	 *            行与行间距
	 * 
	 * 
	 */
	public void drawWrappedText(Canvas canvas, String content, int marginLeft,
			int marginTop, int width, int height, int textSize, int textColor,
			int lineSpace) {
		p.setTextSize(textSize);
		p.setColor(textColor);
		StringBuffer buf = new StringBuffer();
		// The line limit is box height divided by text size, ignoring lineSpace; 118 / 24 gives 4.
		int limitLine = height / textSize;
		int curLine = 0;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			buf.append(c);

			// A newline ends the line at once; it stays in buf, is drawn with the line, and no
			// lineSpace is added for it.
			if (c == '\n') {
				curLine++;
				canvas.drawText(buf.toString(), marginLeft, marginTop
						+ curLine * textSize, p);
				buf = new StringBuffer();
			} else {
				float curWidth = p.measureText(buf.toString());
				// The next character's width is added to test whether another one fits; at the
				// last index c2 is the current character, so it is counted twice.
				char c2 = content.charAt(i == content.length() - 1 ? i : i + 1);
				float cw2 = measureCharWidth(c2);
				// 换行
				if (curWidth + cw2 >= width) {
					curLine++;
					// On the limitLine-th wrap with characters still left, the last three
					// characters become "..." and drawing stops, so at most limitLine lines are
					// drawn.
					if (curLine == limitLine && i != content.length() - 1) {
						buf.replace(buf.length() - 3, buf.length(), "...");
						canvas.drawText(buf.toString(), marginLeft, marginTop
								+ curLine * textSize, p);
						break;
					} else {
						// 行间距逐行累加
						marginTop += lineSpace;
						canvas.drawText(buf.toString(), marginLeft, marginTop
								+ curLine * textSize, p);
						buf = new StringBuffer();
					}
				} else if (i == content.length() - 1)// 最后一行没有超过最大值
				{
					// A final piece that never filled a line is drawn one line below the last
					// wrapped line, because curLine was not incremented for it.
					marginTop += lineSpace;
					canvas.drawText(buf.toString(), marginLeft, marginTop
							+ (curLine + 1) * textSize, p);
				}
			}
		}
	}

}
