/*
 * Stand-in for the Tencent QQ open SDK: an error reported to an IUiListener.
 */
package com.tencent.tauth;

public class UiError {
}
