/*
 * Stand-in for the DiDi taxi SDK's web screen: a plain activity that loads nothing.
 */
package com.sdu.didi.openapi;

import android.app.Activity;

public class DiDiWebActivity extends Activity {
}
