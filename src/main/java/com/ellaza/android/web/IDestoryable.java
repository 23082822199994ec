/*
 * Single-method contract for objects that release their resources through destory().
 */
package com.ellaza.android.web;

public interface IDestoryable {

	public void destory();
}
