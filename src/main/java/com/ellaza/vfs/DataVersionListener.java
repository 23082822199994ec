/*
 * Callback that receives a data version number along with its update time.
 */
package com.ellaza.vfs;

public interface DataVersionListener {
	public void updateDataVersion(int iVersion, long lUpdateTime);

}
