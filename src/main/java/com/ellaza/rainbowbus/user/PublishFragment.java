/*
 * Lets the user write a post with optional text, an image, and a line or place, and send it to the
 * server. An image comes from the gallery or the camera: onActivityResult hands the work to
 * SaveImageRunnable or CameraImageRunnable, whose results return on handler through
 * PublishMessageHandler. The publish button enforces a 30-second gap since
 * CacheConfig.lastCleanTime. It then submits the post and either waits for the server (when the
 * arguments hold switchRefresh) or stores the post under key 1 of activity.mHt_PublishLists and
 * leaves at once. Server answers come back as handler messages 3 and 4 to onDataLoaded and
 * onPublishFailed.
 */
package com.ellaza.rainbowbus.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.fragments.OnPoiSelectListener;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CacheConfig;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the click listener for all its buttons, the item listener for line results, and the
 * receiver of place choices from the search fragment.
 */
public class PublishFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnPoiSelectListener {
	
	
	/** A handler for messages sent from background */
	Handler handler = new Handler(new PublishMessageHandler(this));
	/** A {@code PublishStateListener} for publish results. */
	private PublishStateListener stateListener;
	/** Argument map. */
	private HashMap argsMap;
	/** A progress view shown while an image is being prepared. */
	View progressView;
	/** A panel for the gallery, camera and close buttons.*/
	View panelView;
	/** A {@code Button} for choosing an image from the gallery. */
	private Button galleryButton;
	/** A {@code Button} for take photo action. */
	private Button cameraButton;	
	/** A {@code Button} for toggle {@link #panelView}.*/
	private Button closePanelButton;
	/** A {@code LinearLayout} for line selection, hidden when a line is passed in. */
	private LinearLayout lineLayout;
	/** A {@code ListView} for line search result. */
	private ListView lineListView;
	/** A {@code ImageView} for location logo. */
	private ImageView locateButton;
	/** A {@code EditText} for input content. */
	private EditText contentEditText;
	/** A {@code Button} for search line or location*/
	private Button poiButton;
	/** A {@code ImageView} for show picture. */
	ImageView pictureView;
	/** Temp {@code LineInfo}. */
	private LineInfo lineInfo; 
	/** Line name passed in the arguments. */
	private String lineName;
	/** A saved {@code PassLine} list. */
	private ArrayList lines = new ArrayList();
	/** Remember the type of selected photo type. -1:unknown, 1:Gallery 2:Camera.*/
	int cameraType = -1;
	/** An captured image file. */
	File tempImageFile;
	/**Remember the current image location.*/
	String imagePath = "";
	/** Skip {@link #loadArguments()} once after returning from an image activity.*/
	private boolean skipResume = false;
	/** Notify the state listener and close the fragment after a successful publish.*/
	private boolean refreshPending;

	/**
	 * Hide the soft keyboard manually.
	 * 
	 */
	private void hideKeyboard(EditText editText) {
		if (editText == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of whatever view has focus, not editText's own token, so nothing
		// happens when no view has focus.
		if (inputMethodManager != null && activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Show a {@code AlertDialog} for confirm(send or cancel) request.
	 * @param option
	 */
	private void showConfirmDialog(String option) {
		// The publish button resubmits the entry stored in activity.mHt_PublishLists under key 1. Cancel
		// only closes the dialog.
		AlertDialog.Builder buitder =  new AlertDialog.Builder(activity);
		buitder.setTitle(option.toString());
		// Publish sits in the negative slot and cancel in the neutral slot, so their placement
		// follows those slots.
		buitder.setNegativeButton("发布", new PublishDialogClickListener(this));
		buitder.setNeutralButton("取消", new DismissDialogListener2(this));
		buitder.show();
	}

	/**
	 * Decode the image at the given path, scaled down to the given bounds,
	 * and set it as the picture view's background.
	 * @return false if decoding failed
	 */
	boolean setScaledBackground(String path, int maxHeight, int maxWidth) {
		boolean result = true;
		BitmapFactory.Options options;
		Bitmap bitmap;
		try {
			options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int width2 = options.outWidth;
			int height2 = options.outHeight;
			options.inJustDecodeBounds = false;
			int scale = 1;
			// Scale is taken from the longer side. For example, 1200x800 with maxWidth 150 gives
			// 1200/150 = 8, or about 150x100. A square image is scaled by its width.
			if (width2 >= height2 && width2 > maxWidth) {
				scale = options.outWidth / maxWidth;
			} else if (width2 < height2 && height2 > maxHeight) {
				scale = options.outHeight / maxHeight;
			}
			scale = (scale <= 0 ? 1 : scale);
			// The decoder rounds inSampleSize down to a power of two, so 8 stays 8 but 6 decodes
			// as 4.
			options.inSampleSize = scale;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(path, options);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			pictureView.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			// Only a thrown exception yields false; the picture view then keeps its previous
			// background.
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Points every clickable view at this fragment's onClick and turns the inherited retweet
	 * button into the publish button. It must run before loadArguments, which uses contentEditText
	 * and lineLayout.
	 */
	private void bindViews(View rootView) {
		contentEditText = (EditText) rootView.findViewById(R.id.publish_content);
		backButton.setVisibility(View.VISIBLE);	
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setText("发布");
		retweetButton.setOnClickListener(this);
		retweetButton.setBackgroundResource(R.drawable.publish_button_off_selector);

		poiButton = (Button) rootView.findViewById(R.id.poi_button);
		poiButton.setOnClickListener(this);
		
		pictureView = (ImageView) rootView.findViewById(R.id.publish_image);
		pictureView.setOnClickListener(this);
		
		// locate button.
		locateButton = (ImageView) rootView.findViewById(R.id.publish_locate);
		locateButton.setOnClickListener(this);
		
		lineLayout = (LinearLayout) rootView.findViewById(R.id.publish_line);
		
		// panel action.
		panelView = rootView.findViewById(R.id.panel);
		panelView.setOnTouchListener(new HidePanelTouchListener(this));
		
		galleryButton = (Button) rootView.findViewById(R.id.obtain_from_gallery);
		galleryButton.setOnClickListener(this);
		
		cameraButton = (Button) rootView.findViewById(R.id.obtain_from_camera);
		cameraButton.setOnClickListener(this);
		
		closePanelButton = (Button) rootView.findViewById(R.id.panel_close);
		closePanelButton.setOnClickListener(this);
		
		lineListView = (ListView) rootView.findViewById(R.id.line_request);
		lineListView.setOnItemClickListener(this);
		
		progressView = rootView.findViewById(R.id.publish_progress);
		
		backButton.setOnClickListener(this);
	}

	/**
	 * Finish with a data refreshing requirement.
	 */
	private void onPublishDone() {
		// The listener is told only when the publish click set refreshPending in switchRefresh
		// mode, and only once.
		if (refreshPending) {
			stateListener.onFinished(true);
			refreshPending = false;
		}
		// Closes through the activity rather than the back stack, the same way the back button
		// does in switchRefresh mode.
		activity.removeFragment(this);
	}
	
	/**
	 * Load the fragment arguments into the form.
	 */
	private void loadArguments() {
		// When an image activity has just returned, the form and the new image are kept; the flag
		// is then cleared so later starts reload.
		if (!skipResume) {
			contentEditText.setText("");
			Bundle args = getArguments();
			// The map must hold mCameraType as an integer string and mImagePath; lineName,
			// lineDetailName and switchRefresh are optional.
			argsMap = (HashMap) args.get("map");
			cameraType = Integer.parseInt(argsMap.get("mCameraType")
					.toString());
			imagePath = argsMap.get("mImagePath").toString();

			// lineName is not cleared when the map lacks it, so a value from an earlier load is
			// kept.
			if (argsMap.get("lineName") != null) {
				lineName = argsMap.get("lineName").toString();
			}
			String lineDetailName = "";
			if (argsMap.get("lineDetailName") != null) {
				lineDetailName = argsMap.get("lineDetailName").toString();
			}
			if (!AppUtils.isEmpty(lineName)) {
				lineLayout.setVisibility(View.GONE);
				lineInfo = new LineInfo(this, lineName, lineDetailName);
			}
			try {
				contentEditText.requestFocus();
				// Types 1 and 2 both show the passed image as a thumbnail bounded to 150x150; -1
				// or any other value shows none.
				switch (cameraType) {
				case 1:
					setScaledBackground(imagePath, 150, 150);
					break;
				case 2:
					setScaledBackground(imagePath, 150, 150);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			skipResume = false;
		}
	}
	
	@Override
	public void onPoiSelected(int requestCode, OUTPoiObject obj) {
		// Request code 3 matches the one passed to addFragmentOfSearchSuggest. A chosen place replaces any
		// line and has an empty detail.
		if (requestCode == 3) {
			poiButton.setText(obj.getName());
			String name = obj.getName();
			lineInfo = new LineInfo(this, name, "");
		}
	}

	/**
	 * set a publish state listener. 
	 * @param listener
	 */
	public void setStateListener(PublishStateListener listener) {
		stateListener = listener;
	}

	/**
	 * Show a failure message to user. 
	 * @param e
	 */
	public void onPublishFailed(Exception e) {
		// Offers the stored post for resending and reports false to the listener. Failed
		// nearby-line requests also land here, since they share message 4.
		showConfirmDialog("抱歉，发布失败！");
		if (stateListener != null) {
			stateListener.onFinished(false);
		}
	}
	
	/**
	 * Reached through message 3 for publish responses, dialog resends and nearby-line results. A
	 * ResponseCode is treated as a publish, and anything else is taken as the PassLine list.
	 */
	public void onDataLoaded(Object result) {
		super.onResult2(result);
		if (result instanceof ResponseCode) {
			ResponseCode response = (ResponseCode) result;
			// Only code 200 counts as success; other codes end here without notifying the
			// listener.
			if (response != null
					&& response.getCode().equalsIgnoreCase("200")) {
				// In switchRefresh mode the fragment closes now. Otherwise it left right after
				// submitting, so only the listener is told.
				if (argsMap.get("switchRefresh") != null) {
					onPublishDone();
				} else {
					if (stateListener != null) {
						stateListener.onFinished(true);
					}
				}
			}
		} else {
			lineListView.setVisibility(View.VISIBLE);
			// The adapter and onItemClick share this list, so list positions map straight to
			// PassLine entries.
			lines = (ArrayList) result;
			lineListView.setAdapter(new LineListAdapter(this, lines));
		}
	}
	
	public void togglePanel() {
		Animation animation = null;
		// isShown is true only when the panel and all its parents are visible.
		if (panelView.isShown()) {
			panelView.setVisibility(View.GONE);
			animation = SlideAnimations.slideOutToBottom;
			panelView.startAnimation(animation);
		} else {
			panelView.setVisibility(View.VISIBLE);
			animation = SlideAnimations.slideInFromBottom;
			panelView.startAnimation(animation);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 match the gallery and camera launches in onClick; a cancelled
		// result changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Set before the work starts so the onStart that follows the returning activity
				// does not reload the arguments over the new image.
				skipResume = true;
				// The progress view replaces the picture until the handler receives message 1 or
				// 2.
				progressView.setVisibility(View.VISIBLE);
				pictureView.setVisibility(View.GONE);
				TaskExecutor.getInstance().execute(new SaveImageRunnable(this, data));
				break;
			case 2:
				skipResume = true;
				progressView.setVisibility(View.VISIBLE);
				pictureView.setVisibility(View.GONE);
				TaskExecutor.getInstance().execute(new CameraImageRunnable(this));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retweetButton:
		long lastTime = System.currentTimeMillis();
			// Publishing is allowed once 30 seconds have passed since CacheConfig.lastCleanTime;
			// e.g. 12 s elapsed gives restTime 18, so a countdown starts and nothing is sent.
			long span = (lastTime - CacheConfig.lastCleanTime) / 1000;
			int restTime = 30 - (int) span;
			if (restTime > 0) {
				Thread thread = new Thread(new CountdownRunnable(this, lastTime));
				thread.start();
				AppUtils.showToast(activity, "亲，等一会儿再发布吧", Toast.LENGTH_LONG);
				hideKeyboard(contentEditText);
				return;
			} else {
				if (argsMap.get("switchRefresh") != null) {
					// Makes onPublishDone notify the listener once the server confirms.
					refreshPending = true;
				}
				Location location = activity.getCurrentLocation();
				String lon = "";
				String lat = "";
				// A zero latitude or longitude counts as no fix, and empty coordinates are sent.
				if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0 ) {
					lon = location.getLongitude() + "";
					lat = location.getLatitude() + "";
				}
				String city = AppUtils.getCityName(activity);
				String imei = AppUtils.getImei(activity);
				String nickName = activity.preferences.getString("nickname", "");
				String token = activity.preferences.getString("token", "");
				String uid = activity.preferences.getString("userId", "");
				String userIcon = activity.preferences.getString("faceIconChange", "");
				// A changed face icon takes precedence; the original one is used only when none is
				// stored.
				if ("".equals(userIcon)) {
					userIcon = activity.preferences.getString("faceIcon", "");
				}
				String sign_name = activity.preferences.getString("signature", "");
				File cameraFile = new File(imagePath);
				String imgDes = contentEditText.getText().toString();
				String line = "";
				String routeName = "";
				if (lineInfo != null) {
					line = lineInfo.getName();
					routeName = lineInfo.getDetail();
				}
				// isExit defaults to true, so a user with no stored value counts as logged out.
				boolean isExit = activity.preferences.getString("isExit", "true").equalsIgnoreCase("true");
				if (!isExit) {
					// Rejects a post that has neither text nor an existing image file.
					if (imgDes.equalsIgnoreCase("") && !cameraFile.exists()) {
						AppUtils.showToast(activity, "亲，写点东西再发布吧...", Toast.LENGTH_LONG);
						return;
					}
					// poi is sent empty; the answer returns as message 3 or 4 through
					// PublishCallback2.
					BusDataStore.submitContent(this.activity, city, line, "", imei, cameraFile, imgDes, lat, lon, token, uid, userIcon, nickName, routeName, sign_name, new PublishCallback2(this));
					if (argsMap.get("switchRefresh") != null) {
						// In switchRefresh mode the fragment stays behind a loading view until
						// onDataLoaded closes it.
						showLoading(R.string.publish_progress_title, R.string.publish);
					} else {
						// Otherwise the post is built locally, with -1 for id and browse count. It
						// becomes the only entry under key 1 so the failure dialog can resend it,
						// and the fragment leaves without waiting.
						String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						GetUserPlazaContend contend = new GetUserPlazaContend();
						contend.setCity(city);
						contend.setImgDes(imgDes);
						contend.setLat(lat);
						contend.setLon(lon);
						contend.setNickName(nickName);
						contend.setRoute_name(routeName);
						contend.setLine(line);
						contend.setSign_name(sign_name);
						contend.setUid(uid);
						contend.setUser_imei(imei);
						contend.setUser_icon(userIcon);
						contend.setImg(imagePath);
						contend.setBrowse_num("-1");
						contend.setId("-1");
						contend.setUpTime(time);
						contend.setPoi("");
						contend.setZn(0);
						contend.setPn(0);
						activity.mHt_PublishLists.clear();
						activity.mHt_PublishLists.put(1, contend);
						CacheConfig.isDownloading = true;
						// Only this path restarts the 30-second wait; a switchRefresh publish
						// leaves lastCleanTime unchanged.
						CacheConfig.lastCleanTime = System.currentTimeMillis();
						popBackStack();
					}
				} else {
					AppUtils.showToast(activity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
				}
			}
				break;
			case R.id.back_button:
				// Uses the same switchRefresh test as onPublishDone to decide how the fragment
				// closes.
				if (argsMap.get("switchRefresh") != null) {
					activity.removeFragment(this);
				} else {
					popBackStack();
				}
				break;
			case R.id.publish_locate:
				Location location = activity.getCurrentLocation();
				// Coordinates are sent as integers scaled by 100000, e.g. latitude 30.5 becomes
				// 3050000; the cast drops digits past the fifth decimal.
				if (location != null && location.getLatitude() != 0
						&& location.getLongitude() != 0) {
					showLoading(R.string.publish_progress_title, R.string.loading);
					BusDataStore.requestNearLines(this.activity,
							this.httpTask, (int) (location.getLongitude()
									* 100000.0),
							(int) (location.getLatitude()
									* 100000.0),
							AppUtils.getCityName(activity),
							new NearbyPublishCallback(this));
				} else {
					AppUtils.showToast(activity, "正在定位中...",
							Toast.LENGTH_LONG);
				}
				break;
			// Choose image from local or take a photo.
			case R.id.publish_image:
				hideKeyboard(contentEditText);
				togglePanel();
				break;
			case R.id.obtain_from_gallery:
				Intent albumIntent = ImageUtils.createGalleryIntent();
				// Request code 1 leads onActivityResult to SaveImageRunnable.
				startActivityForResult(albumIntent, 1);
				togglePanel();
				break;
			case R.id.obtain_from_camera:
				togglePanel();
				// The capture target is a cache file named from the current time. If it comes back
				// null, the SD-card toast is shown and the camera is not started.
				tempImageFile = ImageUtils.getUploadCacheFile(System
						.currentTimeMillis()
						+ "123.png");
				if (tempImageFile != null) {
					Intent captureIntent = ImageUtils
							.createCaptureIntent(tempImageFile);
					// Request code 2 leads onActivityResult to CameraImageRunnable, which
					// compresses tempImageFile.
					startActivityForResult(captureIntent, 2);
				} else {
					AppUtils.showToast(activity, "SD卡不可用", Toast.LENGTH_LONG);
				}
				break;
			case R.id.panel_close:
				togglePanel();
				break;
			// Choose location or bus search context.
			case R.id.poi_button:
				// Request code 3 comes back through onPoiSelected; the button's current text and
				// hint are passed to the search fragment.
				activity.mFragmentManager.addFragmentOfSearchSuggest(this, 3, poiButton.getText().toString(), poiButton.getHint().toString());
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(rootView, R.layout.fragment_publish);
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flag makes a recreated view reload the arguments on its next start.
		skipResume = false;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes the same list that was given to LineListAdapter.
		PassLine obj = (PassLine) lines.get(position);
		if (obj != null) {
			String buslineName = obj.getCommon_name();
			String buslineDetailName = obj.getLineName();
			// A chosen line records its common name as the line and its line name as the route
			// detail, replacing any earlier place choice.
			lineInfo = new LineInfo(this, buslineName, buslineDetailName);
			poiButton.setText(buslineName.toString());
			lineListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Arguments load on every start, not only on creation, unless skipResume is set.
		loadArguments();
	}
}
