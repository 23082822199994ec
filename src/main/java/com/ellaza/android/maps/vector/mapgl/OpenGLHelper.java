/*
 * Copies the current GL framebuffer into the given bitmap. It returns false when gl is not a GL11
 * or an exception is thrown. It reads RGBA bytes sized to the bitmap, writes the rows flipped,
 * then swaps red and blue in 16-bit form.
 */
package com.ellaza.android.maps.vector.mapgl;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLHelper {
	public static boolean snapshot(GL10 gl, Bitmap b) {
		int W = 0;
	    int H = 0;
		try {
	        if( gl instanceof GL11 ) {
	            W = b.getWidth();
	            H = b.getHeight();
	            int minit = W*H;
	            ByteBuffer pixelsBuffer = GLBufferUtil.allocateDirect(4*minit);
	            pixelsBuffer.order(ByteOrder.nativeOrder());
	            ((GL11) gl).glReadPixels(0, 0, W, H, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelsBuffer);
	            int pixelsBufferArray[] = new int[minit];
	            pixelsBuffer.asIntBuffer().get(pixelsBufferArray);
	            // rows are read bottom-up, so write them flipped
	            b.setPixels(pixelsBufferArray,minit-W, -W, 0, 0, W, H);
	            // One short per pixel assumes a two-byte pixel format such as RGB_565.
	            short pixelsArray[] = new short[minit];
	            ShortBuffer sb = ShortBuffer.wrap(pixelsArray);
	            b.copyPixelsToBuffer(sb);
	            for (int i = 0; i < minit; ++i) {
	                //BGR-565 to RGB-565
	                short v = pixelsArray[i];
	                // For example, v=0x001F becomes 0xF800, moving the low five bits to the top.
	                pixelsArray[i] = (short) (((v&0x1F) << 11) | (v&0x07E0) | ((v&0xF800) >> 11));
	            }
	           sb.rewind();
	           b.copyPixelsFromBuffer(sb);
	            return true;
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
    }
}
