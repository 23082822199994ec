/*
 * Declares an empty public class with no fields or methods.
 */
package com.ellaza.android.maps.vector;

public class GLRawImage {
}
