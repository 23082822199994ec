package com.ellaza.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ByteArrayUtil {
    
    /**
     * 反转字节数组的元素顺序
     * 
     * @param bs 源字节数组
     * @return 返回翻转后的字节数组
     */
	public static byte[] reverse(byte[] bs) {
		// Returns a new array and leaves the source unchanged; element 0 takes the last byte.
		byte[] bs2 = new byte[bs.length];
		for (int i = 0; i < bs.length; i++) {
			bs2[i] = bs[bs.length - i - 1];
		}
		return bs2;
	}
	
	/**
     * 将整形转换为2位字节数组
     * 
     * @param i 要转换的整数
     * @return 返回对应整数的字节数组
     */
    public static byte[] to2bytes(int i){
        // Big-endian: only the low 16 bits are written, high byte first, so 0x1234 gives {0x12,
        // 0x34}. Null is returned if the write throws.
        byte[] b = null;
        try {
            ByteArrayOutputStream bbuf = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bbuf);
            dout.writeShort(i);
            b = bbuf.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 将整形转换为2位字节数组
     * 
     * @param i 要转换的整数
     * @return 返回对应整数的字节数组
     */
    public static byte[] to2bytes2(int i){
        // Little-endian, low byte first: 0x1234 gives {0x34, 0x12}.
        byte[] b = new byte[2];
        b[0] = (byte) (i & 0xff);
        b[1] = (byte) ((i & 0xff00) >> 8);
        // Bits above 16 are dropped. Larger values still return the truncated bytes after the
        // trace is printed.
        if(i > 65535) {
            new Exception().printStackTrace();
        }
        return b;
    }

    /**
     * 将整形转换为3位字节数组
     * 
     * @param i 要转换的整数
     * @return 返回对应整数的字节数组
     */
    public static byte[] to3bytes2(int i){
        // Little-endian low 24 bits: 0x010203 gives {0x03, 0x02, 0x01}.
        byte[] b = new byte[3];
        b[0] = (byte) (i & 0xff);
        b[1] = (byte) ((i & 0xff00) >> 8);
        b[2] = (byte) ((i & 0xff0000) >> 16);
        return b;
    }

    /**
     * 将整形转换为4位字节数组
     * 
     * @param i 要转换的整数
     * @return 返回对应整数的字节数组
     */
    public static byte[] to4bytes2(int i){
        // Little-endian: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}. The sign-extending shift at
        // [3] has no effect on the result, since the byte cast keeps only 8 bits.
        byte[] b = new byte[4];
        b[0] = (byte) (i & 0xff);
        b[1] = (byte) ((i & 0xff00) >> 8);
        b[2] = (byte) ((i & 0xff0000) >> 16);
        b[3] = (byte) ((i & 0xff000000) >> 24);
        return b;
    }

    /**
     * 以高字节在前的顺序将字节数组转换为int值
     * 
     * @param b 要转换的byte字节数据
     * @param idx 起始位置
     * @return 返回int型数据
     */
    public static int toInt(byte[] b, int idx) {    
        // Masking each byte with 0xFF stops sign extension, so {0x00,0x00,0x01,0x2C} gives 300.
        // Requires idx+3 < b.length.
        return  ((b[idx+0]&0x000000FF)<<24)+
                ((b[idx+1]&0x000000FF)<<16)+  
                ((b[idx+2]&0x000000FF)<<8)+  
                (b[idx+3]&0x000000FF);  
    }
    
    /**
     * 以高字节在前的顺序将字节数组转换为int值
     * 
     * @param b 要转换的byte字节数据
     * @param idx 起始位置
     * @param len 个数,2，3，4
     * @return 返回int型数据
     */
    public static int toInt(byte[] b, int idx, int len) {   
        // Any len other than 2, 3 or 4 reads only b[idx], as an unsigned byte.
        return (len == 2)?
                ((b[idx+0]&0x000000FF)<<8)+
                (b[idx+1]&0x000000FF):
                (len == 3)?
                ((b[idx+0]&0x000000FF)<<16)+
                ((b[idx+1]&0x000000FF)<<8)+  
                (b[idx+2]&0x000000FF):
                (len == 4)?    
                ((b[idx+0]&0x000000FF)<<24)+
                ((b[idx+1]&0x000000FF)<<16)+  
                ((b[idx+2]&0x000000FF)<<8)+  
                (b[idx+3]&0x000000FF):
                (b[idx+0]&0x000000FF) ;
    }
    
    /**
     * 以低字节在前的顺序将字节数组转换为int值
     * 
     * @param b 要转换的byte字节数据
     * @param idx 起始位置
     * @return 返回int型数据
     */
    public static int toInt2(byte[] b, int idx) {   
        // Low byte first: {0x2C,0x01,0x00,0x00} gives 300.
        return  ((b[idx+3]&0xFF)<<24)+  
                ((b[idx+2]&0xFF)<<16)+  
                ((b[idx+1]&0xFF)<<8)+
                (b[idx+0]&0xFF);
    }
    
    /**
     * 以低字节在前的顺序将字节数组转换为int值
     * 
     * @param b 要转换的byte字节数据
     * @param idx 起始位置
     * @param len 个数,2，3，4
     * @return 返回int型数据
     */
    public static int toInt2(byte[] b, int idx, int len) {  
        return (len == 2)?
                ((b[idx+1]&0x000000FF)<<8)+
                (b[idx+0]&0x000000FF):
                (len == 3)?
                ((b[idx+2]&0xFF)<<16)+
                ((b[idx+1]&0xFF)<<8)+
                (b[idx+0]&0xFF):
                (len == 4)?
                ((b[idx+3]&0xFF)<<24)+
                ((b[idx+2]&0xFF)<<16)+  
                ((b[idx+1]&0xFF)<<8)+
                (b[idx+0]&0xFF):    
                (b[idx+0]&0x000000FF) ;
    }
    
    /**
     * 以高字节在前的顺序将字节数组转换为short型
     * 
     * @param b 要转换的byte字节数据
     * @param idx 起始位置
     * @return 返回short型数据
     */
    public static int toShort(byte b[], int idx) {  
        // The short casts make the result signed. {0xFF,0xFE} gives -256 + 254 = -2, so results
        // range from -32768 to 32767.
        short s0 = (short)((b[idx]&0xFF)<<8);
        short s1 = (short)(b[idx+1]&0xFF);
        return (s0+s1);
    }
    
    /**
     * 以低字节在前的顺序将字节数组转换为short型
     * 
     * @param b 要转换的byte字节数据
     * @param idx 起始位置
     * @return 返回short型数据
     */
    public static int toShort2(byte b[], int idx) {  
        short s0 = (short)((b[idx+1]&0xFF)<<8);
        short s1 = (short)(b[idx]&0xFF);
        return (s0+s1);
    }
    
    /**
     * 将整形转换为字节数组
     * 
     * @param b 对应的整数
     * @param idx 返回字节数
     * @return 字节数组,按高字节在前的顺序
     */
    public static byte[] tobytes(int b, int idx){
    	// Builds the little-endian form and reverses it. An idx other than 3 or 4 yields 2 bytes.
    	// tobytes(0x010203, 3) gives {0x01, 0x02, 0x03}.
    	return (idx == 3)?
                reverse(to3bytes2(b)):(idx == 4)?
                reverse(to4bytes2(b)):
                reverse(to2bytes2(b));
    }
}
