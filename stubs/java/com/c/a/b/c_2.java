/*
 * Stand-in for the obfuscated image library's display options (names as the code calls them): the
 * code only declares a field of this type.
 */
package com.c.a.b;

public class c_2 {
}
