/*
 * Callback that receives a lifecycle event together with a Bundle and an extra string.
 */
package com.ellaza.rainbowbus.data;

import android.os.Bundle;

public interface DataChangeListener {

	public void onDataChangeListener(LifecycleEvent event,Bundle data,String extra);

}
