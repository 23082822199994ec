package com.ellaza.map;

/**
 * How a mark's callout (the bubble over it) looks: text sizes and colours, plain and highlighted,
 * the icons on its left and right, and its anchor, the point of the callout (as fractions of its
 * width and height) that stands on the mark.
 */
public class CalloutStyle {
	public int titleSize;
	public int subtitleSize;
	public int titleColor;
	public int subtitleColor;
	public int titleColorHighlighted;
	public int subtitleColorHighlighted;
	public int leftIcon;
	public int rightIcon;
	public Vector2D anchor = new Vector2D();
}
