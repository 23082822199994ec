/*
 * Holds section data as parallel arrays (ends, pixels, states) plus a mode that records which
 * arrays carry data. Instances can only be built by the private constructor, and the public fields
 * can be changed freely afterwards.
 */
package com.ellaza.navi;

import java.util.Arrays;

public class TmcSections {

	public class Mode {
		public static final int none = 0x0;
		public static final int percent = 0x1;
		public static final int pixel = 0x2;
	}
	public class State {
		public static final int unknown = 0x0;
		public static final int light = 0x1;
		public static final int medium = 0x2;
		public static final int heavy = 0x3;
		public static final int blocked = 0x4;
		public static final int none = 0x5;
	}
	public int mode;
	public float[] ends;
	public int[] pixels;
	public int[] states;
	public int length;


	/**
	 * Mode is derived from array sizes. Empty states gives none whatever the other arrays hold;
	 * non-empty states with empty pixels gives percent; otherwise pixel. For example, 3 states and
	 * 0 pixels gives percent. states and pixels must be non-null here.
	 */
	private TmcSections(float[] ends, int[] pixels, int[] states) {


		this.ends = ends;
		this.pixels = pixels;
		this.states = states;
		// length always mirrors states.length, not ends or pixels.
		this.length = states.length;

		if(states.length == 0){
			mode = Mode.none;
		}else{
			if(pixels.length == 0){
				mode = Mode.percent;		
			}else{
				mode = Mode.pixel;	
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Arrays.toString prints a null array as "null", so this works even after a field has been
		// set to null.
		builder.append("TmcSections [mode=").append(mode).append(", ends=")
				.append(Arrays.toString(ends)).append(", pixels=")
				.append(Arrays.toString(pixels)).append(", states=")
				.append(Arrays.toString(states)).append(", length=")
				.append(length).append("]");
		return builder.toString();
	}
	
	
}
