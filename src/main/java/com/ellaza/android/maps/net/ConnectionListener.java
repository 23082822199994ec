/*
 * Callback interface that receives the Context and Intent of forwarded system broadcasts.
 */
package com.ellaza.android.maps.net;

import android.content.Context;
import android.content.Intent;

public interface ConnectionListener {

	void onReceive(Context context, Intent intent);
}
