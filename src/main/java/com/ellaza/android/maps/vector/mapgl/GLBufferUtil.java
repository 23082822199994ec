/*
 * Static helpers that move GL geometry between Java arrays, direct NIO buffers and zip entries.
 * Buffers are direct and use native byte order. serialize copies a buffer's whole capacity into a
 * zip entry behind a four-byte length, and deserialize reads a given byte count back into a new
 * direct buffer. initGrids and the setGrid overloads fill index, vertex and texture arrays for
 * quads of four vertices. Most methods catch exceptions, print them and return null or leave
 * partial output.
 */
package com.ellaza.android.maps.vector.mapgl;

import com.ellaza.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.ShortBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.khronos.opengles.GL10;

public class GLBufferUtil {
	/**
	 * Returns null instead of throwing when the direct allocation runs out of memory, after
	 * requesting a garbage collection, so every caller must handle null.
	 */
	public static ByteBuffer allocateDirect(int capacity) {
		ByteBuffer buffer = null;
		try {
			buffer = ByteBuffer.allocateDirect(capacity);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// 内存溢出时清理内存，返回 null
			System.gc();
		}
		return buffer;
	}

	/**
	 * Raw bits keep NaN payloads, so the ints read back as exactly the same floats.
	 */
	public static int[] convert(float[] floats) {
		int[] ints = new int[floats.length];
		for (int i = 0, t = ints.length; i < t; i++) {
			ints[i] = Float.floatToRawIntBits(floats[i]);
		}
		return ints;
	}

	public static ByteBuffer deserialize(DataInputStream inputStream, int size) {
		ByteBuffer vbb = null;
		if (inputStream != null && size > 0) {
			try {
				// Native order makes later int, short or float views match the platform layout. A
				// null from allocateDirect makes order throw NullPointerException, which the catch
				// turns into a null result.
				vbb = allocateDirect(size).order(ByteOrder.nativeOrder());
				byte[] data = new byte[size];
				// If the stream ends before size bytes, readFully throws and the method returns
				// null.
				inputStream.readFully(data);
				// The put leaves the position at size, so rewinding to 0 lets readers start at the
				// first byte.
				vbb.put(data, 0, data.length);
				((Buffer) vbb).position(0);
			} catch (Exception e) {
				e.printStackTrace();
				vbb = null;
			}
		}
		return vbb;
	}

	/**
	 * Reads exactly size bytes and decodes them as UTF-8; a short or null stream, or a negative
	 * size, is caught and gives null.
	 */
	public static String deserializeString(DataInputStream inputStream, int size) {
		String buf = null;
		try {
			byte[] data = new byte[size];
			inputStream.readFully(data);
			buf = new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * Writes six indices per quad, two triangles sharing the edge base+1 to base+2, where base is
	 * (i + vertexNumber) * 4. For vertexNumber 1 and i 0, base is 4 and the indices are 4, 5, 6,
	 * 5, 7, 6. count needs 6 * vertexCount slots; if it is shorter the exception is caught and
	 * filling stops.
	 */
	public static void initGrids(char[] count, int vertexCount, int vertexNumber) {
		int p = 0;
		for (int i = 0, i2; i < vertexCount; i++) {
			i2 = i * 4;
			int i3 = i2 + vertexNumber * 4;
			// The char casts keep only the low 16 bits, so indices above 65535 wrap around.
			char cL0T = (char) (i3 + 0);
			char cR0T = (char) (i3 + 1);
			char cR0B = (char) (i3 + 2);
			char cL1T = (char) (i3 + 3);
			// two triangles per quad of four vertices
			try {
				count[p++] = cL0T;
				count[p++] = cR0T;
				count[p++] = cR0B;
				count[p++] = cR0T;
				count[p++] = cL1T;
				count[p++] = cR0B;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Writes values[offset] to values[offset + num - 1] as raw bits through an int view that
	 * starts at the buffer's position and uses its byte order. The buffer's own position does not
	 * move. For offset 2 and num 3 it writes values[2..4].
	 */
	public static void put(ByteBuffer buffer, float[] values, int offset,
			int num) {
		try {
			int[] buff = new int[num];
			for (int i = 0; i < num; i++) {
				buff[i] = Float.floatToRawIntBits(values[offset + i]);
			}
			buffer.asIntBuffer().put(buff);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void serialize(ZipOutputStream zip, String text, String name) {
		serialize(zip, serializeString(text), name);
	}

	public static void serialize(ZipOutputStream zip, ByteBuffer buffer,
			String name) {
		serialize(zip, serialize(buffer), name);
	}

	/**
	 * Nothing is written for a null or empty array; otherwise the entry holds the length as a
	 * big-endian int followed by the bytes.
	 */
	public static void serialize(ZipOutputStream zip, byte[] buff, String name) {
		try {
			if (buff != null && buff.length > 0) {
				int sz = buff.length;
				ZipEntry ze = new ZipEntry(name);
				ze.setSize(sz);
				zip.putNextEntry(ze);
				ByteArrayOutputStream bufferos = new ByteArrayOutputStream();
				DataOutputStream os = new DataOutputStream(bufferos);
				os.writeInt(buff.length);
				os.write(buff);
				byte[] bb = bufferos.toByteArray();
				zip.write(bb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static byte[] serialize(ByteBuffer buffer) {
		byte[] buff = null;
		if (buffer != null) {
			try {
				// Copies the full capacity from position 0, whatever the old position and limit
				// were. A limit below capacity makes get throw, which gives null. On success the
				// position is left at capacity.
				int sz = buffer.capacity();
				if (sz > 0) {
					byte[] data = new byte[sz];
					((Buffer) buffer).position(0);
					buffer.get(data, 0, data.length);
					buff = data;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return buff;
	}

	public static byte[] serializeString(String text) {
		byte[] buff = null;
		try {
			// Strings that StringUtil.isValid rejects give null, so the zip overload writes no
			// entry for them.
			if (StringUtil.isValid(text)) {
				buff = text.getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buff;
	}

	/**
	 * Each block holds four vertices, taking 12 floats of coordinates and 8 of texture
	 * coordinates; the slot is blockBegin + vertexInBlockCurrent * 2. For blockBegin 1,
	 * vertexInBlockCurrent 1 and blockCurrent 2, the slot is 3, so x, y, z go to vertices[33..35]
	 * and u, v go to uv[22..23].
	 */
	public static void setGrid(float vertices[], float uv[], int blockCurrent,
			int blockBegin, int vertexInBlockCurrent, float c1x, float c1y,
			float c1z, float uc1x, float uc1y) {
		int vertexBlockCurrent = blockBegin
				+ (vertexInBlockCurrent * 2);
		int cc3 = vertexBlockCurrent * 3 + blockCurrent
				* 12;

		// vertex coords
		vertices[cc3 + 0] = c1x;
		vertices[cc3 + 1] = c1y;
		vertices[cc3 + 2] = c1z;
		// texture coords
		int cc2 = vertexBlockCurrent * 2 + blockCurrent
				* 8;
		uv[cc2 + 0] = uc1x;
		uv[cc2 + 1] = uc1y;

	}

	/**
	 * Same layout as the float overload, with blockTotal as the block index and blockShift +
	 * blockCurrent * 2 as the slot.
	 */
	public static void setGrid(short[] vertices, float[] texcoords,
			int blockTotal, int blockShift, int blockCurrent, short c1, short c2,
			short c3, float tc1, float tc2) {

		int cc3 = ((blockShift) + (blockCurrent * 2))
				* 3 + blockTotal * 12;
		// vertex coords
		vertices[cc3 + 0] = c1;
		vertices[cc3 + 1] = c2;
		vertices[cc3 + 2] = c3;
		// texture coords
		int cc2 = ((blockShift) + (blockCurrent * 2))
				* 2 + blockTotal * 8;
		texcoords[cc2 + 0] = tc1;
		texcoords[cc2 + 1] = tc2;

	}

	public static void texImage2D(GL10 gl, int target, int level,
			BitmapArray bitmapArray, int border) {
		try {
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA,
					bitmapArray.width, bitmapArray.height, 0, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, bitmapArray.buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole capacity from position 0, then rewinds to 0 again. A limit below capacity
	 * throws BufferUnderflowException, which is not caught here.
	 */
	public static char[] toArray(CharBuffer value) {
		char[] array = null;
		if (value != null) {
			array = new char[value.capacity()];
			((Buffer) value).position(0);
			value.get(array);
			((Buffer) value).position(0);
		}
		return array;
	}

	public static short[] toArray(ShortBuffer value) {
		short[] array = null;
		if (value != null) {
			array = new short[value.capacity()];
			((Buffer) value).position(0);
			value.get(array);
			((Buffer) value).position(0);
		}
		return array;
	}
}
