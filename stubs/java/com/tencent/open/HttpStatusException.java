/*
 * Stand-in for the Tencent QQ open SDK: an API answer with a bad HTTP status.
 */
package com.tencent.open;

public class HttpStatusException extends Exception {
}
