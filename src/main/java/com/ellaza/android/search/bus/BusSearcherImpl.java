/*
 * Turns bus transfer, line and station searches into GET URLs built on Configs.SERVER_ADDRESS,
 * starts each one through a fresh HttpGetResult bound to the current SearcherListener and Context,
 * and keeps a canceller for it. The listener is read when each request starts, so
 * setOnResultListener must come before a search, and changing it later leaves running requests on
 * the old one. Every search overwrites the stored canceller, so cancel() reaches only the latest
 * started request. Each method catches any exception from building the URL or starting the
 * request, prints it and returns normally.
 */
package com.ellaza.android.search.bus;

import android.content.Context;
import android.util.Log;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.net.HttpGetResult;
import com.ellaza.android.search.util.Configs;
import com.ellaza.android.search.util.Tools;

import java.net.URLEncoder;

public class BusSearcherImpl implements BusSearcher {

	/**
	 * Canceller for the most recently started request; it stays null until a search gets past
	 * getDataFromNet, and the next search replaces it rather than cancelling it.
	 */
	private CancelListener cancelListener;
	private Context context;

	/**
	 * Handed to every HttpGetResult as its result target; it is null until setOnResultListener is
	 * called.
	 */
	protected SearcherListener searcherListener;
	/** 最小换乘 */
	public final static int TYPE_LESSCHANGE = 2;
	/** 最少时间 */
	public final static int TYPE_LESSTIME = 3;
	/** 最少步行 */
	public final static int TYPE_LESSWARK = 0;

	public BusSearcherImpl(Context context) {
		this.context = context;
	}

	@Override
	public void setOnResultListener(SearcherListener searchListener) {
		this.searcherListener = searchListener;
	}

	// 换乘查询
	@Override
	public void searchTransfer(String cityName, int slat, int slon, int elat,
			int elon, int type) {
		try {
			StringBuilder buff = new StringBuilder();
			// The q value lists each point longitude first, as start lon,start lat;end lon,end
			// lat, with every number passed through Tools.getEncryptNum, while type goes unchanged
			// into ltp, so TYPE_LESSTIME gives ltp=3.
			buff.append(Configs.SERVER_ADDRESS).append("bus/?gb=02")
					.append("&ltp=").append(type).append("&ct=")
					.append(Tools.encodeUTF8(cityName)).append("&q=").append(
							Tools.getEncryptNum(slon)).append(",").append(
							Tools.getEncryptNum(slat)).append(";").append(
							Tools.getEncryptNum(elon)).append(",").append(
							Tools.getEncryptNum(elat)).append(
							"&tp=7_1&mapbar=3.6T&ch=UTF-8&st=1");
			Log.i("searchTransfer", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_TRANSFER, null, null);
			// The canceller is stored only after the request has started, so if building the URL
			// or starting throws, cancel() still targets the previous request.
			setCancel(new BusResultCanceller(this, httpGetResult));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 换乘详情查看
	@Override
	public void searchTransferDetail(String cityName, String sqnb,
			String equnb, int expt, int expb) {
		try {
			StringBuilder buff = new StringBuilder();
			// expt goes into he and expb into wi; the start and end codes are not part of the URL.
			buff.append(Configs.SERVER_ADDRESS).append("bus/?gb=02")
					.append("&itl=1").append("&he=".toString())
					.append(expt).append("&wi=").append(expb).append("&ct=").append(
							Tools.encodeUTF8(cityName)).append(
							"&tp=7_2&mapbar=3.6T&ch=UTF-8");
			Log.i("searchTransferDetail", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			// sqnb and equnb travel as the two extra arguments of getDataFromNet instead of as
			// query parameters.
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_TRANSFER_DETAIL, sqnb, equnb);
			setCancel(new TransferDetailCancelListener(this, httpGetResult));

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	// 根据公交路线名字 获取相应公交线路详情
	@Override
	public void searchLineDetailByLine(String busLine, String cityName,
			int expt, int expb) {
		try {
			StringBuilder buff = new StringBuilder();
			// The line name is first passed through Tools.characterFilter and then URL-encoded as
			// UTF-8, while the city name uses Tools.encodeUTF8.
			buff.append(Configs.SERVER_ADDRESS).append("bus/?gb=02")
					.append("&q=").append(
					URLEncoder.encode(Tools.characterFilter(busLine),
							"utf-8")).append("&ct=").append(
					Tools.encodeUTF8(cityName)).append("&he=").append(expt)
					.append("&wi=").append(expb).append(
							"&tp=7_5&mapbar=3.6T&ch=UTF-8&st=1");
			Log.i("searchLineDetailByLine", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_LINE_DETAIL_BY_LINE_NAME, null, null);
			setCancel(new LineDetailCancelListener(this, httpGetResult));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 公交线号查询,根据关键字返回所有公交线路
	@Override
	public void searchLineByKeyword(String cityName, String keyWordString) {
		try {
			StringBuilder buff = new StringBuilder();
			keyWordString = URLEncoder.encode(Tools
					.characterFilter(keyWordString), "utf-8");
			// Unlike the other bus queries this one carries no gb=02 parameter; the keyword was
			// already filtered and encoded just above.
			buff.append(Configs.SERVER_ADDRESS).append("bus/?q=").append(
					keyWordString).append("&ct=").append(
					Tools.encodeUTF8(cityName)).append(
					"&tp=7_4&st=1&ch=UTF-8");

			Log.i("searchLineByKeyword", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_LINE_BY_KEYWORD, null, null);
			setCancel(new LineKeywordCancelListener(this, httpGetResult));
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	// 根据站名查询公交线路
	@Override
	public void searchLineByStation(String cityName, String station) {
		try {
			StringBuilder buff = new StringBuilder();
			station = URLEncoder.encode(Tools.characterFilter(station),
					"utf-8");
			buff.append(Configs.SERVER_ADDRESS).append("bus/?gb=02")
					.append("&ct=").append(Tools.encodeUTF8(cityName))
					.append("&q=").append(station).append("&tp=7_8&ch=UTF-8");

			Log.i("searchLineByStation", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_LINE_BY_STATION, null, null);
			setCancel(new LineStationCancelListener(this, httpGetResult));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据关键字查询 包含此公交线的所有公交站
	@Override
	public void searchStationByLine(String cityName, String busLineString) {
		try {
			StringBuilder buff = new StringBuilder();
			busLineString = URLEncoder.encode(
					Tools.characterFilter(busLineString), "utf-8");
			// Same shape as the station query above, but with tp=7_3 and request code
			// SEARCH_STATION_BY_LINE.
			buff.append(Configs.SERVER_ADDRESS).append("bus/?gb=02")
					.append("&ct=").append(
					Tools.encodeUTF8(cityName)).append("&q=").append(
					busLineString).append("&tp=7_3&ch=UTF-8");

			Log.i("searchStationByLine", buff.toString());

			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_STATION_BY_LINE, null, null);
			setCancel(new StationLineCancelListener(this, httpGetResult));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 根据关键字返回公交站信息
	@Override
	public void searchStationByKeyword(String cityName, String keyWord) {
		try {
			StringBuilder buff = new StringBuilder();
			keyWord = URLEncoder.encode(Tools.characterFilter(keyWord),
					"utf-8");
			buff.append(Configs.SERVER_ADDRESS).append("bus/?gb=02")
					.append("&ct=").append(
					Tools.encodeUTF8(cityName)).append("&q=").append(keyWord)
					.append("&tp=7_7&ch=UTF-8");

			Log.i("searchStationByKeyword", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			// The one-argument form reports under SEARCH_STATIONS and the paged form under
			// SEARCH_STATION_BY_KEYWORD, so the listener can tell the two apart.
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_STATIONS, null, null);
			setCancel(new StationKeywordCancelListener(this, httpGetResult));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据关键字返回 公交站信息（分页查询）
	@Override
	public void searchStationByKeyword(String cityName, String keyWord,
			int rows, int pageNb, int type) {

		try {
			StringBuilder buff = new StringBuilder();
			keyWord = URLEncoder.encode(Tools.characterFilter(keyWord),
					"utf-8");
			// The paged form goes to search/ instead of bus/, with pageNb as pn, rows as rn and
			// type as type; for example rows 10 and pageNb 2 add pn=2&rn=10.
			buff.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
					.append("&pn=").append(pageNb).append("&rn=")
					.append(rows).append("&ct=")
					.append(Tools.encodeUTF8(cityName))
					.append("&q=").append(keyWord).append("&type=").append(
							type).append("&tp=1_12&ch=UTF-8&fd=2");

			Log.i("searchStationByKeyword", buff.toString());
			HttpGetResult httpGetResult = new HttpGetResult(searcherListener,
					context);
			httpGetResult.getDataFromNet(buff.toString(), SearcherListener.SEARCH_STATION_BY_KEYWORD, null, null);
			setCancel(new StationPagedCancelListener(this, httpGetResult));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Overwrites the previous canceller without cancelling it, so an earlier request keeps running
	 * and can no longer be cancelled through this object.
	 */
	private void setCancel(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Does nothing if no search has been started, because cancelListener is set only by setCancel.
	 */
	@Override
	public void cancel() {
		if (this.cancelListener != null) {
			this.cancelListener.cancel();
		}
	}
}
