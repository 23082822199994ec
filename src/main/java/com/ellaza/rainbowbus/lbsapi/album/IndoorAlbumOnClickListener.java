/*
 * Callback contract for reacting when a photo, identified by its id, is clicked.
 */
package com.ellaza.rainbowbus.lbsapi.album;

public interface IndoorAlbumOnClickListener {
	
	public void onItemClick(String photoId);

}
