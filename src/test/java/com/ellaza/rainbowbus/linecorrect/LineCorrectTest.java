package com.ellaza.rainbowbus.linecorrect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.editline.task.LineDataDBService;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.fragments.transfer.FmLineDetailFragment;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.DragListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A line correction edited in LineCorrectFragment, kept as a draft, then sent to the replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class LineCorrectTest extends ScreenCase {

	private LineCorrectFragment fragment;

	private void openCorrection() throws Exception {
		activity.mainEditor.putString("userId", "1001").putString("nickname", "莉莉").commit();
		List<JSONObject> stations = new ArrayList<JSONObject>();
		for (String name : new String[] { "中心广场", "虹桥", "火车站" }) {
			stations.add(new JSONObject().put("stationName", name).put("stationLonlat", "116.39 39.90")
					.put("isUpdateLocation", false).put("isUpdateName", false).put("isNewStation", false));
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("from", "FmLineDetailFragment");
		map.put("lineName", "1路");
		map.put("listStation", stations);
		map.put("lineInfo", new JSONObject().put("isNormalTimeType", true).put("originalTime", "06:00")
				.put("destinationTime", "22:00").put("interval", "10").put("ticketPrice", "1.00").toString());
		manager.replaceFragmentAddBackStack(new LineCorrectFragment(), map);
		fragment = shown(LineCorrectFragment.class);
	}

	private void click(View view) {
		view.performClick();
		idle();
	}

	/** Deletes the first station through the station menu until one is left. */
	private void cutToOneStation() throws Exception {
		ListView list = (ListView) fragment.getView().findViewById(R.id.lv_correct_stations);
		for (int left = 2; left >= 1; left--) {
			list.performItemClick(list.getChildAt(0), 0, 0);
			idle();
			click(fragment.stationDialog.findViewById(R.id.btn_station_delete));
			int remaining = left;
			waitFor(() -> fragment.stations.size() == remaining);
		}
	}

	/** Types text into the input dialog that a field opened, and confirms it. */
	private void enter(View field, String text) {
		click(field);
		fragment.inputView.setText(text);
		click(fragment.inputView.getRootView().findViewById(R.id.btn_input_confirm));
	}

	@Test
	public void theLineDetailsCorrectionStartsFromTheLinesTimes() throws Exception {
		server("/admin.example/api/ugc/register.do", "userId=1001&telephone=13800000001");
		activity.mainEditor.putString("userId", "1001").putBoolean("FirstLoadErrorDialog", true).commit();
		OUTRoute[] route = new OUTRoute[1];
		ActionDataHelper.requestRouteByLine(activity, null, "虹城", "1路(西门-东门)", new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				route[0] = (OUTRoute) result;
			}

			@Override
			public void onError(Exception e) {
			}
		}, null);
		waitFor(() -> route[0] != null);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mOUTRoute", route[0]);
		manager.addFragmentOfLineDetail(map);
		View detail = shown(FmLineDetailFragment.class).getView();
		click(detail.findViewById(R.id.btn_correction));
		click(detail.findViewById(R.id.btnUpdateError));
		waitFor(() -> shown(LineCorrectFragment.class) != null);
		JSONObject times = shown(LineCorrectFragment.class).lineInfo;
		assertTrue(times.getBoolean("isNormalTimeType"));
		assertEquals("05:30", times.getString("originalTime"));
		assertEquals("23:00", times.getString("destinationTime"));
		assertEquals("5", times.getString("interval"));
	}

	@Test
	public void anEditedCorrectionIsKeptAsADraftThenSentAndStored() throws Exception {
		openCorrection();
		View view = fragment.getView();
		enter(view.findViewById(R.id.txt_correct_interval), "8");
		assertEquals("8", fragment.lineInfo.getString("interval"));

		click(view.findViewById(R.id.txt_correct_save));
		LineDataDBService drafts = new LineDataDBService();
		waitFor(() -> drafts.getCorrectError("虹城_1路") != null);
		JSONObject draft = new JSONObject(drafts.getCorrectError("虹城_1路").getJsonData());
		assertEquals("8", draft.getJSONObject("lineInfo").getString("interval"));
		assertTrue(draft.getBoolean("isSaveData"));

		click(fragment.btnTitleRight);
		click(fragment.confirmDialog.findViewById(R.id.btn_dialog_one));
		waitFor(() -> drafts.getCorrectError("虹城_1路") == null);

		String query = "lineName=" + URLEncoder.encode("1路", "UTF-8") + "&city=" + URLEncoder.encode("虹城", "UTF-8")
				+ "&page=1&pageSize=10";
		JSONArray stored = new JSONObject(server("/api.example/api/ugc/correctError/queryByLine.do?" + query, null))
				.getJSONObject("data").getJSONArray("correntErrorSet");
		assertEquals(1, stored.length());
		assertEquals("8", stored.getJSONObject(0).getJSONObject("lineInfo").getString("interval"));
		assertEquals("1001", stored.getJSONObject(0).getString("userId"));
	}

	@Test
	public void savingALineCutToOneStationIsRefusedWithANotice() throws Exception {
		openCorrection();
		cutToOneStation();
		click(fragment.getView().findViewById(R.id.txt_correct_save));
		assertEquals("站点不能小于两个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOneStationLeftAfterDeletingCanStillBeDragged() throws Exception {
		openCorrection();
		cutToOneStation();
		DragListView list = fragment.stationList;
		View row = list.getChildAt(0);
		View handle = row.findViewById(R.id.drag_img);
		float x = row.getLeft() + handle.getLeft() + 1, y = row.getTop() + row.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + 5, 0));
		idle();
		assertEquals(1, fragment.stations.size());
		assertEquals("火车站", ((JSONObject) fragment.stations.get(0)).getString("stationName"));
	}

	/** Opens field's input on the new-line screen, types text into it and confirms it. */
	private void type(LineEditFragment edit, int field, String text) {
		click(edit.getView().findViewById(field));
		edit.inputView.setText(text);
		click(edit.inputView.getRootView().findViewById(R.id.dialog_login_btn));
	}

	@Test
	public void aNewStationSavedWithItsPlaceUnmovedStillHoldsTheSubmitBack() throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("lineKey", "9路");
		manager.replaceFragmentAddBackStack(new LineEditFragment(), map);
		LineEditFragment edit = shown(LineEditFragment.class);
		type(edit, R.id.add_station_hint_tv, "西门");
		type(edit, R.id.add_station_hint_tv, "东门");
		type(edit, R.id.edit_line_interval_tv, "8");
		type(edit, R.id.edit_line_ticket_tv, "2");
		edit.firstTimeView.setText("06:00");
		edit.lastTimeView.setText("22:00");
		click(edit.getView().findViewById(R.id.add_and_del_station_tv));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		click(edit.btnTitleRight);
		assertEquals("新增的站点需要修改位置(红色表示还未修改)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDataFactoryShowsTheReportsOfTheCityNowChosen() throws Exception {
		boolean[] sent = new boolean[1];
		new UgcErrorApi().commitReportError(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				sent[0] = true;
			}

			@Override
			public void onError(Exception e) {
			}
		}, new JSONObject().put("city", "虹城").put("lineName", "1路").put("description", "站名错了").toString(), false);
		waitFor(() -> sent[0]);
		assertEquals("1路  站名错了", factoryRow());
		AppUtils.saveCityName(activity, "霞镇");
		assertEquals("本城市还没有报错", factoryRow());
	}

	/** Opens the data factory and gives its first row. */
	private String factoryRow() throws Exception {
		manager.replaceFragmentAddBackStack(new DataFactoryFragment(), null);
		ListView list = (ListView) shown(DataFactoryFragment.class).getView().findViewById(R.id.lv_data_factory);
		waitFor(() -> list.getAdapter() != null);
		return list.getAdapter().getItem(0).toString();
	}
}
