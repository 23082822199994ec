/*
 * Stand-in for the Baidu Frontia SDK: the application base class, with nothing of its own.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
