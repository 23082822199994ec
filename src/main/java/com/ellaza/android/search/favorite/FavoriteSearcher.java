package com.ellaza.android.search.favorite;

import com.ellaza.android.search.SearcherListener;

/**
 * A user's favourite places; results go to the listener, and cancel reaches the most recent
 * request.
 */
public interface FavoriteSearcher {
	void setOnResultListener(SearcherListener searcherListener);

	void cancel();

	void favoriteAdd(String type, String name, String latlon, String dec, String address, String phone,
			String pid, String userid, String city);

	void favoriteDel(String fid);

	void favoriteSearchUserid(String userid, int pageNum, int pageSize);

	void favoriteSerachFid(String fid);
}
