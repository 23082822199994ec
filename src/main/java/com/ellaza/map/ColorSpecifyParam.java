package com.ellaza.map;

/**
 * The colours of a ColorfulPolylineOverlay: a palette and, for each segment, the index of its
 * colour in it, with the mode that merges neighbouring segments.
 */
public class ColorSpecifyParam {
	public byte[] segColorIndices;
	public int[] pallette;
	public int mergeMode;
}
