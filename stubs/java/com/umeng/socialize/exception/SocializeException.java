/*
 * Stand-in for the Umeng share SDK: an error reported to a sign-in listener.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
