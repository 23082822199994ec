/*
 * Builds comment-service URLs under search/ to add a POI comment, page through its comments and
 * fetch their count and average score. Each method starts a fresh HttpGetResult with the listener
 * and Context current at call time, then stores a canceller so cancel() reaches only the newest
 * request. addComment has no try around the request, so an exception while building the URL or
 * starting it reaches the caller, whereas the two lookups catch and print it.
 */
package com.ellaza.android.search.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.net.HttpGetResult;
import com.ellaza.android.search.util.Configs;
import com.ellaza.android.search.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommentSearcherImpl implements CommentSearcher {

	private CancelListener cancelListener;
	private Context context;
	protected SearcherListener searcherListener;

	public CommentSearcherImpl(Context context) {
		this.context = context;
	}

	@Override
	public void setOnResultListener(SearcherListener searchListener) {
		this.searcherListener = searchListener;
	}

	private void setCancel(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Does nothing before the first request; afterwards it cancels only the most
	 * recent one.
	 */
	@Override
	public void cancel() {
		if (this.cancelListener != null)
			this.cancelListener.cancel();
	}

	/**
	 * 添加评论
	 * 
	 * @param NID
	 * @param uid
	 * @param scr
	 * @param imei
	 * @param un
	 * @param con
	 */
	@Override
	public void addComment(String NID, String uid, float scr, String imei,
			String un, String con) {

		// con is filtered and then UTF-8 encoded unconditionally, while un is encoded only when
		// non-null; if encoding fails the exception is printed and building continues with
		// whatever value was reached.
		con = Tools.characterFilter(con);
		try {
			con = URLEncoder.encode(con, "utf-8");
			if (un != null)
				un = URLEncoder.encode(un, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer buff = new StringBuffer();
		// scr is always sent as float text, so 4.5f gives scr=4.5 and 3f gives scr=3.0; the other
		// fields are added only when TextUtils.isEmpty says they are non-empty.
		buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
				.append("&tp=41_2&ch=UTF-8");
		// POI的ID
		if (!TextUtils.isEmpty(NID))
			buff.append("&nid=").append(NID);
		// 分值
		buff.append("&scr=").append(scr);
		// 用户ID
		if (!TextUtils.isEmpty(uid))
			buff.append("&uid=").append(uid);

		// IMIE值
		if (!TextUtils.isEmpty(imei))
			buff.append("&imei=").append(imei);

		// 用户昵称
		if (!TextUtils.isEmpty(un))
			buff.append("&un=").append(un);

		// 评论内容
		if (!TextUtils.isEmpty(con))
			buff.append("&con=").append(con);
		Log.i("addComment", buff.toString());

		HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
				context);
		httpGetResult.getDataFromNet(buff.toString(), SearcherListener.ADD_COMMENT, null, null);
		setCancel(new AddCommentCancelListener(this, httpGetResult));
	}

	/**
	 * 获取相关POI评论
	 * 
	 * @param NID
	 * @param pn
	 * @param rn
	 */
	@Override
	public void getCommentList(String NID, int rn, int pn) {
		try {
			StringBuffer buff = new StringBuffer();
			buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
					.append("&tp=41_1&ch=UTF-8")
					.append("&q=").append(NID);
			// A pn of zero means the defaults rn=300 and pn=1, and the rn argument is then
			// ignored: (nid, 20, 0) sends rn=300&pn=1, while (nid, 20, 2) sends rn=20&pn=2.
			if (pn != 0){
				buff.append("&rn=").append(rn).append("&pn=").append(pn);
			}else {
				buff.append("&rn=").append("300").append("&pn=").append("1");
			}
			Log.i("getCommentList", buff.toString());

			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_COMMENT, null, null);
			setCancel(new CommentResultCanceller(this, httpGetResult));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取POI评论总条数和平均分
	 * 
	 * @param NID
	 */
	@Override
	public void getCommentCountAndCentByNid(String NID) {
		try {
			StringBuffer buff = new StringBuffer();
			buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
					.append("&tp=41_5&ch=UTF-8").append("&q=")
					.append(NID);
			Log.i("getCommentCountAndCentByNid", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_COMMENT_COUNT_AND_CENT, null, null);
			setCancel(new CommentCountCancelListener(this, httpGetResult));
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

}
