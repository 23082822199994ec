/*
 * Lets the user compose a plaza post from text, an optional photo and an optional bus line, and
 * then publish it. onCreateView binds the views and sets needLoad, and the next onStart calls
 * initArguments to read the "map" argument. Photos arrive through onActivityResult, either from
 * the gallery via CameraResultRunnable on TaskExecutor or from the camera after compression.
 * handleResponse takes either a publish ResponseCode or a list of nearby PassLine entries. A
 * publish click checks a 30-second gap since AppConfig.lastPublishTime, then login and content,
 * and finally calls ActionDataHelper.submitPlazaContent.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.user.FmUserPicturePreviewFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 广场发布页面
 */
public class PublishPlazaFragment extends AbstractFragment
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			OnLocationChangedListener,
			ISearchSuggest,
			FmUserPicturePreviewFragment.OnRefreshAfterPreview {
	/**
	 * Set by a publish click when the arguments carry switchRefresh; refreshAndExit tells the
	 * listener once and clears it.
	 */
	private boolean needRefreshOnPublish;
	/**
	 * onPublishError and the non-switchRefresh reply path check this for null. refreshAndExit
	 * calls it without a check, so it must be set before a switchRefresh publish succeeds.
	 */
	private PublishRefreshListener refreshListener;
	private EditText contentInput;
	private Button lineSearchButton;
	private ImageView refreshButton;
	ImageView photoView;

	/** 图片预览面板 */
	View previewPanel;
	private Button photoGalleryButton;
	private Button cameraButton;
	private Button cancelButton;
	private ListView lineListView;
	private LinearLayout lineListContainer;
	private LinearLayout lineInfoPanel;
	View loadingView;
	private PublishLineInfo lineInfo;
	/**
	 * Nearby lines shown in lineListView; onItemClick indexes into it. It starts empty so the
	 * first refresh click requests lines, and handleResponse replaces it with each line reply.
	 */
	private ArrayList lines = new ArrayList();

	/**
	 * Capture target set just before the camera intent starts; onActivityResult reads it back for
	 * request code 2.
	 */
	String cameraFilePath;

	/**
	 * Argument map loaded by initArguments. The publish click and handleResponse both read its
	 * switchRefresh key, so it must be loaded before either runs.
	 */
	private HashMap params;

	int cameraType = -1;
	/**
	 * An empty path means no photo, so a click on the photo opens the source panel instead of the
	 * preview.
	 */
	String imagePath = "";
	private String lineName;
	private boolean needLoad;
	/**
	 * Set by both photo results, so the next initArguments call only clears it instead of wiping
	 * the input and reloading the arguments.
	 */
	private boolean skipNextStart = false;

	/**
	 * Message 6 is posted when no line name arrives and message 2 when compression returns an
	 * empty path; PublishHandlerCallback handles both.
	 */
	Handler handler = new Handler(new PublishHandlerCallback(this));

	/**
	 * Needs the inflated plaza_publish layout, since each lookup searches the given view. It also
	 * turns the right title button into the publish button and routes the title, line, photo and
	 * panel buttons to onClick.
	 */
	private void bindViews(final View view) {
		contentInput = (EditText) view
				.findViewById(R.id.plaza_de_content_input);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("发布");
		btnTitleRight.setOnClickListener(this);
		lineSearchButton = (Button) view.findViewById(R.id.plaza_de_line_input);
		lineSearchButton.setOnClickListener(this);
		photoView = (ImageView) view.findViewById(R.id.plaza_de_frmae_image);
		photoView.setOnClickListener(this);
		refreshButton = (ImageView) view
				.findViewById(R.id.plaza_de_line_buttonRefresh);
		refreshButton.setOnClickListener(this);
		lineInfoPanel = (LinearLayout) view
				.findViewById(R.id.plaza_de_line_frmae);
		previewPanel = view.findViewById(R.id.plaza_de_preview_layout);
		previewPanel.setOnTouchListener(new PreviewTouchListener(this));

		photoGalleryButton = (Button) view
				.findViewById(R.id.buttonPhotoAlblum);
		photoGalleryButton.setOnClickListener(this);
		cameraButton = (Button) view.findViewById(R.id.buttonTakePhoto);
		cameraButton.setOnClickListener(this);
		cancelButton = (Button) view.findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(this);
		lineListView = (ListView) view.findViewById(R.id.plaza_de_list);
		lineListView.setOnItemClickListener(this);
		lineListContainer = (LinearLayout) view
				.findViewById(R.id.plaza_de_list_frmae);
		loadingView = view.findViewById(R.id.line_imagepreview_progress_layout);

		btnTitleLeft.setOnClickListener(this);

	}

	/**
	 * Builds a two-button dialog titled with the given text. OK goes to PublishDialogOkListener
	 * and cancel to PublishDialogCancelListener, and each holds this dialog.
	 */
	private void showConfirmDialog(final String content) {
		final CustomProgressDialog dialog = CustomProgressDialog
				.createDialog(this.mMainActivity, R.layout.file_dialog);
		dialog.show();
		final TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.dialog_title_filedialog);
		final Button dialogLocationBtn = (Button) dialog
				.findViewById(R.id.BtnCancel);
		dialogLocationBtn.setText("取消");
		final Button dialogOKBtn = (Button) dialog
				.findViewById(R.id.BtnOK);
		dialogOKBtn.setText("发布");
		dialogTitle.setText(content.toString());

		dialogOKBtn.setOnClickListener(new PublishDialogOkListener(this, dialog));
		dialogLocationBtn.setOnClickListener(new PublishDialogCancelListener(this, dialog));
	}

	/**
	 * Requests lines around the current fix, sending coordinates as degrees times 100000 cast to
	 * int; e.g. longitude 113.5 becomes 11350000 and latitude 23.25 becomes 2325000. If there is
	 * no fix, or either coordinate is exactly 0, only a locating toast is shown.
	 */
	void requestNearbyLines(final boolean showProgressDialog) {
		final Location location = this.mMainActivity.getCurrentLocation();
		if (location != null && location.getLatitude() != 0
				&& location.getLongitude() != 0) {
			if (showProgressDialog) {
				showProgressDialog(R.string.dialog_loading_title,
						R.string.dialog_loading_list);
			}
			ActionDataHelper.requestAroundLines(this.mMainActivity,
					asyncHttpPost, (int) (location.getLongitude() * 100000),
					(int) (location.getLatitude() * 100000),
					AppUtils.getCityName(this.mMainActivity),
					new NearbyLinesCallback(this));
		} else {
			AppUtils.showToast(this.mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Two-pass decode. The first pass reads only the bounds; the second decodes with a sample
	 * size. Example: a 3000x2000 image with a 150 limit gives 3000/150 = 20, which the decoder may
	 * round down to 16. Square images are scaled by their width. Any exception returns false.
	 */
	final boolean loadPreviewImage(final String imagePath, final int thumbnailHeight, final int thumbnailWidth) {
		try {
			final BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, o);
			final int imageWidth = o.outWidth;
			final int imageHeight = o.outHeight;
			// 计算缩放因子inSampleSize
			o.inJustDecodeBounds = false;
			int scale = 1;
			if (imageWidth >= imageHeight && imageWidth > thumbnailWidth) {
				scale = o.outWidth / thumbnailWidth;
			} else if (imageWidth < imageHeight && imageHeight > thumbnailHeight) {
				scale = o.outHeight / thumbnailHeight;
			}
			// A zero limit makes the division throw, and the catch turns that into false; this
			// guard covers negative limits.
			if (scale <= 0)
				scale = 1;
			o.inSampleSize = scale;
			o.inPurgeable = true; // 设定位图可被回收
			o.inInputShareable = true;
			final Bitmap mBitmap1 = BitmapFactory.decodeFile(imagePath, o);
			final BitmapDrawable drawable = new BitmapDrawable(mBitmap1);
			photoView.setBackgroundDrawable(null);
			photoView.setBackgroundDrawable(drawable);
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * The flag check makes the listener fire at most once per flagged publish. Leaving goes
	 * through onBackPress, which closes an open photo panel instead of leaving.
	 */
	private void refreshAndExit() {
		if (needRefreshOnPublish) {
			refreshListener.refreshAfterPublish(true);
			needRefreshOnPublish = false;
		}
		onBackPress();
	}

	/** 初始化参数值 */
	private void initArguments(){
		// While skipNextStart is set this only clears it, keeping the typed text and the image
		// path from the photo result. Otherwise the input is emptied and everything is reread from
		// the map argument.
		if (!skipNextStart) {
			contentInput.setText("");
			params = (HashMap) this.getArguments().get("map");
			// mCameraType and mImagePath must be present, because a missing key makes toString
			// throw and a non-numeric type makes parseInt throw. Both throws happen outside the
			// try below.
			cameraType = Integer.parseInt(params.get("mCameraType").toString());
			imagePath = params.get("mImagePath").toString();
			if (params.get("lineName") != null) {
				lineName = params.get("lineName").toString();
			}
			String lineDetailName = "";

			if (params.get("lineDetailName") != null) {
				lineDetailName = params.get("lineDetailName").toString();
			}

			// A passed line name fixes the line and hides the manual line panel; without one,
			// message 6 is posted after 500 ms.
			if (!AppUtils.isEmpty(lineName)) { // 只有线路信息不为空，获取线路信息
				lineInfoPanel.setVisibility(View.GONE);
				lineInfo = new PublishLineInfo(this, lineName, lineDetailName);
			} else {
				handler.sendEmptyMessageDelayed(6, 500);
			}

			try {

				contentInput.requestFocus();
				// Only types 1 and 2 preview the passed image, with a 150 limit on each side;
				// other values load nothing.
				switch (cameraType) {
					case 1 :
					case 2 : {
						loadPreviewImage(imagePath, 150, 150);
						break;
					}
					default :
						break;
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

		} else {
			skipNextStart = false;
		}

	}

	/** 显示,隐藏预览panel */
	public void togglePhotoPanel() {
		if (previewPanel.isShown()) {
			previewPanel.setVisibility(View.GONE);
			final Animation push_down_out = SlideAnimations.slideOutToBottom;
			previewPanel.startAnimation(push_down_out);
		} else {
			previewPanel.setVisibility(View.VISIBLE);
			final Animation push_up_in = SlideAnimations.slideInFromBottom;
			previewPanel.startAnimation(push_up_in);
		}

	}

	public void pickImage(final int requestCode) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	public void setRefreshListener(final PublishRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Shows the failure text in the publish dialog, so its buttons keep the publish listeners. The
	 * listener, when set, is told the publish failed.
	 */
	public void onPublishError(final Exception e) {
		showConfirmDialog("抱歉，发布失败！");
		if (refreshListener != null) {
			refreshListener.refreshAfterPublish(false);
		}
	}

	/**
	 * super.onSuccess runs first for both reply kinds. A publish reply acts only on code "200":
	 * with switchRefresh it refreshes and exits, otherwise it notifies the listener if one is set.
	 */
	public void handleResponse(final Object obj) {
		super.onSuccess(obj);
		if (obj instanceof ResponseCode) {
			final ResponseCode json = (ResponseCode) obj;
			if (json != null && json.getCode().equalsIgnoreCase("200")) {
				if (params.get("switchRefresh") != null) {
					refreshAndExit();
				} else {
					if (refreshListener != null) {
						refreshListener.refreshAfterPublish(true);
					}
				}

			}
		} else {
			lineListContainer.setVisibility(View.VISIBLE);

			// Any reply that is not a ResponseCode is taken as a line list, null included. A null
			// reply sets lines to null and hides the container.
			@SuppressWarnings("unchecked")
			final ArrayList<PassLine> passLines = (ArrayList<PassLine>) obj;

			lines = passLines;

			if (lines != null && lines.size() > 0) {
				lineListContainer.setVisibility(View.VISIBLE);
			} else {
				lineListContainer.setVisibility(View.GONE);
			}
			this.lineListView.setAdapter(new PassLineAdapter(this, passLines));
		}
	}

	/**
	 * 处理相册选图(requestCode = 1)和拍照(requestCode = 2)的返回结果
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled picks fall through to super untouched.
		switch (resultCode) {
			case Activity.RESULT_OK : {
				switch (requestCode) {

					// Gallery pick: the photo view hides behind the loading view while
					// CameraResultRunnable handles the returned intent on TaskExecutor. cameraType
					// is left unchanged here.
					case 1 : {
						skipNextStart = true;
						loadingView.setVisibility(View.VISIBLE);
						photoView.setVisibility(View.GONE);
						TaskExecutor.getInstance().execute(new CameraResultRunnable(this, data));
						break;
					}
					// Camera shot: the captured file is compressed on this thread. An empty result
					// posts message 2 after 1000 ms and leaves the loading view up. A real path is
					// previewed and the photo is shown again.
					case 2 : {
						skipNextStart = true;
						loadingView.setVisibility(View.VISIBLE);
						photoView.setVisibility(View.GONE);
						cameraType = 2;
						try {

							imagePath = ImageUtils.compressImageFile(this.mMainActivity,
									new File(cameraFilePath));
							if ("".equals(imagePath)) {
								handler.sendEmptyMessageDelayed(2, 1000);
							} else {
								loadPreviewImage(imagePath, 150, 150);
								loadingView.setVisibility(View.GONE);
								photoView.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							AppUtils.showToast(this.mMainActivity, "拍照失败",
									Toast.LENGTH_LONG);
							loadingView.setVisibility(View.GONE);
							photoView.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}
				}
			}
		}

		// super runs for every result and request code, whether handled or not.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 调用系统按键隐藏预览面板
	 */
	@Override
	public void onBackPress() {
		if (previewPanel.isShown()) {
			previewPanel.setVisibility(View.GONE);
			final Animation push_down_out = SlideAnimations.slideOutToBottom;
			previewPanel.startAnimation(push_down_out);
		} else {
			onClickListenerBack();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btnTitleLeft : {
				onClickListenerBack();
				break;
			}
			// A non-null empty list triggers a request with a progress dialog. A non-empty list is
			// reshown from memory without a request, and a null list hides the container.
			case R.id.plaza_de_line_buttonRefresh : { // 线路刷新
				hideKeyBoard(contentInput);
				if (this.lines != null && this.lines.size() == 0) {
					requestNearbyLines(true);
				} else {
					if (this.lines != null && this.lines.size() > 0) {
						lineListContainer.setVisibility(View.VISIBLE);
					} else {
						lineListContainer.setVisibility(View.GONE);
					}
					this.lineListView.setAdapter(new PassLineAdapter(this,
							this.lines));

				}

				break;
			}
			case R.id.plaza_de_line_input : { // 线路搜索.
				getMyFragmentManager().addFragmentOfSearchSuggest(
						this, 3, lineSearchButton.getText().toString(),
						lineSearchButton.getHint().toString());
				break;
			}
			case R.id.plaza_de_frmae_image : { // 显示图片预览
				hideKeyBoard(contentInput);
				// With a photo, the preview fragment opens and can drop the photo through
				// refreshAfterPreview; without one, the source panel slides in.
				if (!imagePath.equalsIgnoreCase("")) { // 有图片，进入图片预览
					final HashMap params = new HashMap();
					params.put("mImagePath", imagePath);
					getMyFragmentManager().addFragmentUserPicturePreviewAdd(params);
				} else {
					togglePhotoPanel();
				}
				break;
			}

			case R.id.buttonPhotoAlblum : {
				pickImage(1);
				togglePhotoPanel();

				break;
			}
			case R.id.buttonTakePhoto : {
				togglePhotoPanel();
				// The cache file is named from the current millisecond time, and cameraFilePath
				// keeps it for onActivityResult.
				final long timeStamp = System.currentTimeMillis();
				cameraFilePath = ImageUtils.getUploadCacheFile(
						timeStamp + "123.png").toString();
				startActivityForResult(ImageUtils
						.createCaptureIntent(new File(cameraFilePath)),
						2);
				break;
			}
			case R.id.buttonCancel : {
				togglePhotoPanel();
				break;
			}

			case R.id.btnTitleRight : { // 发布
				final long nowTime = System.currentTimeMillis();
				// 距上次发布不足30秒时不允许再发布
				final int seconds = 30 - (int) ((nowTime - AppConfig.lastPublishTime) / 1000);
				// Example: a last publish 12 s ago gives 30 - 12 = 18, so the click is refused; 30
				// s or more gives 0 or less and the publish continues.
				if (seconds > 0) {
					final Thread thread = new Thread(new MiniAlertThread(this, nowTime));
				    thread.start();
					AppUtils.showToast(this.mMainActivity, "亲，等一会儿再发布吧", Toast.LENGTH_LONG);
					hideKeyBoard(contentInput);
				} else {
					// Set before validation, so it stays set even if the checks below refuse the
					// post.
					if (params.get("switchRefresh") != null) {
						needRefreshOnPublish = true;

					}
					final Location location = this.mMainActivity
							.getCurrentLocation();
					String lng = "";
					String lat = "";
					if (location != null && location.getLatitude() != 0
							&& location.getLongitude() != 0) {
						lng = location.getLongitude() + "";
						lat = location.getLatitude() + "";
					}

					final String city = AppUtils
							.getCityName(this.mMainActivity);
					final String imei = AppUtils
							.getImei(this.mMainActivity);
					final String nickName = this.mMainActivity.preferences
							.getString("nickname", "");
					final String token = this.mMainActivity.preferences
							.getString("token", "");
					final String uid = this.mMainActivity.preferences.getString(
							"userId", "");

					String userIcon = this.mMainActivity.preferences.getString(
							"faceIconChange", "");
					if ("".equals(userIcon)) {
						userIcon = this.mMainActivity.preferences.getString("faceIcon", "");
					}
					final String signName = this.mMainActivity.preferences
							.getString("signature", "");
					String line = "";
					String routeName = "";
					final File file = new File(imagePath);
					final String contentInputValue = contentInput.getText()
							.toString();
					// lineInfo comes from the arguments, a picked nearby line or a search result;
					// without it, line and route name stay empty.
					if (lineInfo != null) {
						line = lineInfo.getLine();
						routeName = lineInfo.getRouteName();
					}
					final String isExit = this.mMainActivity.preferences
							.getString("isExit", "true");
					if (!isExit.equalsIgnoreCase("true")) { // 用户登录
						// Passes when the text is empty, at least 8 characters, or an image
						// file exists. Empty text with no image is rejected below, so 1 to 7
						// characters without an image gets the minimum-length toast.
						if (contentInputValue.equalsIgnoreCase("")
								|| contentInputValue.length() >= 8
								|| file.exists()) { // 内容合法性验证,发布时支持纯图片
							if (contentInputValue.equalsIgnoreCase("")
									&& !file.exists()) {
								AppUtils.showToast(this.mMainActivity,
										"亲，写点东西再发布吧...", Toast.LENGTH_LONG);
							} else {
								ActionDataHelper.submitPlazaContent(
										this.mMainActivity, city, line, "", imei,
										file, contentInputValue, lat, lng,
										token, uid, userIcon, nickName,
										routeName, signName,
										new EntranceListAdapter(this));
								// Without switchRefresh, a local copy of the post is built. Its id
								// and browse count are set to "-1", the values
								// RepublishClickListener2 checks for.
								if (params.get("switchRefresh") == null) {
									final SimpleDateFormat df = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");// 设置日期格式
									final String upTime = df.format(new Date());
									final GetUserPlazaContend item = new GetUserPlazaContend();
									item.setCity(city);
									item.setImgDes(contentInputValue);
									item.setLat(lat);
									item.setLon(lng);
									item.setNickName(nickName);
									item.setRoute_name(routeName);
									item.setLine(line);
									item.setSign_name(signName);
									item.setUid(uid);
									item.setUser_imei(imei);
									item.setUser_icon(userIcon);
									item.setImg(imagePath);
									item.setBrowse_num("-1");
									item.setId("-1");
									item.setUpTime(upTime);
									item.setPoi("");
									item.setZn(0);
									item.setPn(0);
									this.mMainActivity.mHt_PublishLists.clear();
									this.mMainActivity.mHt_PublishLists.put(1,
											item);
									// PlazaFragment2 reads justPublished. A line's plaza reads hasNewPublish, set
									// only when this page was opened from one (it lies under this page).
									AppConfig.justPublished = true;
									AppConfig.hasNewPublish = getFragmentManager().findFragmentByTag(
											PlazaFragment.class.getName()) != null;
									// Only this path updates lastPublishTime, so a switchRefresh
									// publish does not start the 30-second wait.
									AppConfig.lastPublishTime = System
											.currentTimeMillis();
									onClickListenerBack();

								} else {
									// The switchRefresh path leaves at once; the refresh waits for
									// a "200" reply in handleResponse.
									onBackPress();

								}

							}
						} else {
							AppUtils.showToast(this.mMainActivity,
									"亲， 发布内容不能少于8个字...", Toast.LENGTH_LONG);
						}

					} else {
						AppUtils.showToast(this.mMainActivity, "抱歉，用户没有登录",
								Toast.LENGTH_LONG);
					}

				}
				break;
			}

		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		needLoad = true;
		setContentView(view, R.layout.plaza_publish);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		skipNextStart = false;
	}

	/**
	 * 采集线路列表Item事件<br>
	 * 
	 */
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// position indexes lines, which must be the list the current PassLineAdapter was built on;
		// handleResponse and the refresh click set both together.
		final PassLine item = (PassLine) this.lines.get(position);
		if (item != null) {
			final String shortLineName = item.getCommon_name();
			final String lineName = item.getLineName();
			lineInfo = new PublishLineInfo(this, shortLineName, lineName);
			lineSearchButton.setText(shortLineName.toString());
			lineListContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void onLocationChange(final Location location) {
	}

	@Override
	public void onResultSuccess(final int listener_type, final OUTPoiObject poiObject) {
		// Only type 3 is handled, which is the line search started from the line button. The
		// picked name becomes the line, with an empty detail name.
		if (listener_type == 3) {
			// 选址返回
			lineSearchButton.setText(poiObject.getName());
			final String shortLineName = poiObject.getName();
			lineInfo = new PublishLineInfo(this, shortLineName, "");
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		if (needLoad) {
			initArguments();
			needLoad = false;
		}
	}

	@Override
	public void refreshAfterPreview(final boolean isRefresh) {
		// True drops the photo: the emptied path makes the file checks fail on publish, and the
		// next photo click opens the source panel. Exceptions here are ignored.
		if (isRefresh) {
			try {

				imagePath = "";
				photoView.setBackgroundDrawable(null);
				photoView.setBackgroundDrawable(this.mMainActivity
						.getResources().getDrawable(R.drawable.add_button));

			} catch (final Exception e) {
			}

		}
	}

}
