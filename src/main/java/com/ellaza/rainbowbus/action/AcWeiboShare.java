/*
 * Declares an empty class that has no fields or methods.
 */
package com.ellaza.rainbowbus.action;

public class AcWeiboShare {
}
