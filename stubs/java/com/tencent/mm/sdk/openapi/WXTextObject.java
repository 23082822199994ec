/*
 * Stand-in for the WeChat SDK: text carried by a message.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
