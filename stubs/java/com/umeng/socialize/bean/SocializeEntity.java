/*
 * Stand-in for the Umeng share SDK: the shared item that a result refers to. The stand-in
 * shares nothing, so none is made.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
