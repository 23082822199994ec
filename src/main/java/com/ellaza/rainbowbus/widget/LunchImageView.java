/*
 * Shows a full-screen launch picture: onDraw loads it from a cached file or a bundled default
 * drawable, scales it toward the screen size once, and draws it with a left-swipe arrow. When the
 * stored date differs from today, onDraw starts LunchInfoTask through asyncRequestText, and
 * asyncRequestImage starts ImageDownloadTask for url. Both requests are gated by onOff, which only
 * asyncRequestImage closes. getImage downloads, samples and writes the picture into localFile,
 * whose path and cache directory are set by onDraw, so onDraw must run first. A dialog's save and
 * cancel buttons share one click listener, and savePicture hands writing to TaskExecutor.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LunchImageView extends ImageView {
	// CustomShareDialog类的对象
	CustomShareDialog alertDialog;
	// 手势监听
	final GestureDetector mGestureDetector;
	// 上下文
	Context context;
	// 启动图片下方button引用
	private Button btnLauntchSave;
	private Button btnLauntchCancel;
	// 屏幕宽度、高度
	private int screenWidth;
	private int screenHeight;
	// 开屏图所在网络的地址
	String url;
	// 原始图片对象
	Bitmap originalBitmap = null;
	// 缓存图片的目录
	String cacheDir = "";
	// 固定的文件名
	static String fileName = "lunchPic.png";

	// 文件
	File localFile;
	// 开关
	private boolean onOff = true;
	// 倍数的参数
	private String paramImageSize;
	// 城市的参数
	private String paramCity;
	// status高度
	private int statusHeight = 0;
	/**
	 * True at construction and after repeatDraw; onDraw clears it before calling scaleImage, so
	 * scaling runs once per request.
	 */
	private boolean runCustonDraw = true;
	Handler handler = new LunchHandler(this);
	SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	/**
	 * Holds today's date as yyyy-MM-dd, set in the constructor; onDraw compares it with the stored
	 * "lastDate" preference.
	 */
	String lastDate;
	private Bitmap slideLeftArrows;

	public LunchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 此时this.context尚未赋值
		mGestureDetector = new GestureDetector(this.context, new LunchGestureListener(this));
		MapMobclickAgent.onEvent(context, "Launch_page", "总的展现次数");
		this.context = context;
		this.setOnTouchListener(new LunchTouchListener(this));
		// 加载dialog布局，设置为自定义dialog
		alertDialog = CustomShareDialog.createDialog(context, R.layout.dialog_lunch_pic, true);
		// dialog内的按钮
		btnLauntchSave = (Button) alertDialog.findViewById(R.id.btnLauntchSave);
		btnLauntchCancel = (Button) alertDialog.findViewById(R.id.btnLauntchCancel);
		// 按钮的监听
		btnLauntchSave.setOnClickListener(onClickListener);
		btnLauntchCancel.setOnClickListener(onClickListener);
		// 得到屏幕像素宽、高
		DisplayMetrics dm = super.getResources().getDisplayMetrics();
		// On a 1080x1920 display the size parameter below becomes "i1080_1920".
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// 设置倍数参数
		paramImageSize = "i" + screenWidth + "_" + screenHeight;
		// 获取城市
		paramCity = AppUtils.getCityName(context);
		// 获取存储器
		preferences = context.getSharedPreferences("launchParam", Context.MODE_PRIVATE);
		// 获取存储器的编辑器
		editor = preferences.edit();
		// 开屏图的最后一次更新的时间
		lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int stations = AppConfig.stations;
		// onDraw shifts both the picture and the arrow up by this many pixels.
		statusHeight =  stations-5;
		
		slideLeftArrows = BitmapFactory.decodeResource(super.getResources(), R.drawable.slide_left_arrows);
	}


	final void asyncRequestImage() {
		// Once a download starts, onOff stays false, so later calls start nothing.
		if (url != null && onOff) {
			// 关闭开关
			onOff = false;
			// 执行（在异步线程上进行图片的下载）
			new ImageDownloadTask(this).execute(url);
		}
	}

	private void asyncRequestText() {
		// 如果开关是开着的
		if (onOff) {
			// LunchInfoTask
			LunchInfoTask lunchInfoTask = new LunchInfoTask(this);
			// urlencoder
			try {
				// The encoded value replaces paramCity itself and is placed in the query string
				// below.
				paramCity = URLEncoder.encode(paramCity, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 执行lunchInfoTask
			lunchInfoTask
					.execute("http://transit.example/busapp/bus_indexAdv/listJson.htm?city="
							+ paramCity
							+ "&size="
							+ paramImageSize
							+ "&tm="+System.currentTimeMillis());
		}
	}

	/**
	 * 异步保存图片
	 */
	final void savePicture() {
		// Nothing happens when no picture is loaded; the toast appears as soon as the task is
		// submitted, before the write finishes.
		if (originalBitmap != null) {
			TaskExecutor.getInstance().execute(new SaveCallback(this));
			AppUtils.showToast(context, "已保存到相册", 1);
		}
	}

	/**
	 * Resizes originalBitmap toward the screen size and overwrites localFile with the result as
	 * JPEG, so later loads from disk get the resized picture.
	 */
	private void scaleImage() {
		if (originalBitmap != null) {
			int width = originalBitmap.getWidth();
			int height = originalBitmap.getHeight();

			// The test below skips differences under 10 px on both axes, an image of equal width
			// but greater height, and a wider image of equal height: 1200x1920 on 1080x1920 gives
			// widthDiff 120, heightDiff 0 and is left unchanged.
			int widthDiff = width - screenWidth;
			int heightDiff = height - screenHeight;
			// 其实图片和屏幕的宽高差小于10时就不用处理了，应该都是一样的
			if ((Math.abs(widthDiff) >= 10 || Math.abs(heightDiff) >= 10)
					&& (widthDiff != 0 || heightDiff <= 0)
					&& (widthDiff <= 0 || heightDiff != 0)) {
				boolean filterFlag = false;
				if (width >= screenWidth && height >= screenHeight) {// 原图大于屏幕，保存图要小于屏幕
					if (width > screenWidth || height > screenHeight) {
						// On 1080x1920 a 1440x2560 image gives both multiples 1.333, so filterFlag
						// is true, the size becomes 1080x1920, and no crop follows.
						float wideMultiple = width / (float) screenWidth;// 大图片的宽度倍数，
						float highMultiple = height / (float) screenHeight;// 大图片的高度倍数
						// 高度倍数不小于宽度倍数时，以宽度为参考
						filterFlag = highMultiple >= wideMultiple;
						if (width > screenWidth && filterFlag) {
							width = screenWidth;
							height = (int) (height / wideMultiple);
						} else if (height > screenHeight) {
							// Reached when the height multiple is the smaller one: height is
							// fitted to the screen and width shrinks by the same factor.
							float wideMultiple1 = height / (float) screenHeight;// 大图片的高度倍数
							height = screenHeight;
							width = (int) (width / wideMultiple1);
						}
						originalBitmap = Bitmap.createScaledBitmap(originalBitmap, width,
								height, true);
						// When the scaled width still exceeds the screen by more than 10 px, half
						// the excess becomes the left offset c.
						if (width - screenWidth > 10) {
							int c = (width - screenWidth) / 2;
							originalBitmap = Bitmap.createBitmap(originalBitmap, c, 0, width
									- c, height);
						}
						try {
							FileOutputStream out = new FileOutputStream(localFile);
							try {
								originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
							} finally {
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Also handles images larger on one axis only. On 1080x1920, 1200x1600 gives
					// multiples 0.9 and 1.2, so filterFlag is false, the height becomes 1920 and
					// the width 1440, and then c is 180 and the crop width is 1260.
					float wideMultiple = screenWidth / (float) width;// 小图片的宽度倍数，
					float highMultiple = screenHeight / (float) height;// 小图片的高度倍数
					// 高度倍数不大于宽度倍数时，以宽度为参考
					filterFlag = highMultiple <= wideMultiple;
					if (width < screenWidth && filterFlag) {
						width = screenWidth;
						height = (int) (height * wideMultiple);
					} else if (height < screenHeight) {
						float wideMultiple1 = screenHeight / (float) height;// 小图片的高度倍数
						height = screenHeight;
						width = (int) (wideMultiple1 * width);
					}
					// Enlarging here passes false, so no bilinear filtering is applied, unlike the
					// shrinking branch.
					originalBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height,
							false);

					if (width - screenWidth > 10) {
						int c = (width - screenWidth) / 2;
						originalBitmap = Bitmap.createBitmap(originalBitmap, c, 0, width - c,
								height);
					}

					try {
						FileOutputStream out = new FileOutputStream(localFile);
						try {
							originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} finally {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@SuppressWarnings({ "deprecation"})
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始图片的宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Example: a 2160x3840 image for 1080x1920 gives both ratios 2, so the result is 2;
		// 1500x1920 gives rounded ratios 1 and 1, so the result is 1.
		int inSampleSize = 1;
		// 如果原始图片的宽或高大于请求的尺寸，则要进行缩放
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际的宽高缩放比例
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			// Rounding means a ratio below 1.5 yields 1, so no subsampling.
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择较小的缩放比（保证图片的任何部分都不小于请求它的视图——初衷）
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 链接获取图片
	 */
	public String getImage(String path) {
		// Returns "exists" when the cached file is decoded, "success" after a download is written,
		// and null on a non-200 response or an exception before either result.
		String msg = null;
		try {
			// localFile comes from onDraw; if it is still null, the exception is caught below and
			// null is returned.
			if (!localFile.getParentFile().exists()) {
				localFile.getParentFile().mkdirs();
			}
			// 判断图片是否存在
			if (localFile.exists()) {
				// An existing file is reused without any network request.
				originalBitmap = BitmapFactory.decodeFile(localFile.toString());
				msg = "exists";
				return msg;
			}

			// 建立一个新的URL
			URL url = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(path));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获得输入流:
				InputStream inputStream = conn.getInputStream();
				byte[] readStream = readStream(inputStream);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, which feed calculateInSampleSize; the
				// second pass decodes the pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(readStream, 0, readStream.length, options);
				// 计算缩放比例
				options.inJustDecodeBounds = false;
				options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
				options.inPurgeable = true; // 同时设置才会有效
				options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
				// 再次解码
				Bitmap bitmap = BitmapFactory.decodeByteArray(readStream, 0, readStream.length,
						options);
				// 清空缓存目录
				File dirFile = new File(cacheDir);
				// Every file in cacheDir is deleted before the new picture is written. If cacheDir
				// is not a directory, listFiles yields null and the loop's exception lands in the
				// catch.
				File[] files = dirFile.listFiles();
				for (File file : files) {
					file.delete();
				}
				// 获得文件：
				FileOutputStream output = new FileOutputStream(localFile);
				try {
					// 将下载的图片的数据写入到文件中
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				} finally {
					// 关闭文件流
					if (output != null) {
						output.close();
					}
				}
				if (inputStream != null) {
					inputStream.close();
				}
				// The downloaded bitmap is only written to disk and then recycled.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				msg = "success";
			} else {
				originalBitmap = null;
				return null;
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
			originalBitmap = null;
			return msg;
		}
		// Clearing originalBitmap makes the next onDraw reload the picture from localFile.
		originalBitmap = null;
		return msg;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			// Reloads when nothing is loaded yet or recycle() has freed the picture.
			if (originalBitmap == null || originalBitmap.isRecycled()) {
				if (ImageUtils.isExternalStorageMounted()) {
					cacheDir = AppConfig.lineNameView;
				} else {
					cacheDir = AppConfig.internalCacheDir;
				}
				// A path stored under "localFile" takes precedence over cacheDir plus the fixed
				// file name.
				String localFilePath = preferences.getString("localFile", null);
				if (localFilePath != null) {
					localFile = new File(localFilePath);
				} else {
					localFile = new File(cacheDir, fileName);
				}
				// The default "1111-11-11" never matches today's formatted date, so with no stored
				// date a request is always made.
				String lastDateString = preferences.getString("lastDate", "1111-11-11");
				if (!lastDateString.equals(lastDate)) {
					// 请求json
					asyncRequestText();
				}
				if (localFile.exists()) {
					// 加载图片
					originalBitmap = BitmapFactory.decodeFile(localFile.toString());
					// An unreadable cached file falls back to the bundled default image, as does a
					// missing one.
					if (originalBitmap == null) {
						originalBitmap = BitmapFactory.decodeResource(super.getResources(),
								R.drawable.default_launch);
					}
				} else {
					originalBitmap = BitmapFactory.decodeResource(super.getResources(),
							R.drawable.default_launch);
				}
			}

			if (runCustonDraw) {
				runCustonDraw = false;
				scaleImage();
			}
			/*
			 * 画出图片
			 */
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// 画出图片
			canvas.drawBitmap(originalBitmap, 0, -statusHeight, paint);
			//画出左滑箭头
			canvas.drawBitmap(slideLeftArrows, screenWidth-slideLeftArrows.getWidth(), screenHeight/2-slideLeftArrows.getHeight()/2-statusHeight, paint);
		} catch (Exception e) {
			// Any failure while loading or drawing hides the parent view instead of propagating.
			View parent = (View) getParent();
			if (parent != null) {
				parent.setVisibility(View.GONE);
			}
		}

	}

	private View.OnClickListener onClickListener = new LunchDialogClickListener(this);

	/**
	 * @return 读取流获得的图片字节数组
	 * @throws IOException
	 */
	public byte[] readStream(InputStream inputStream) throws IOException {
		// 设置一个缓冲区装读取到的数据
		byte[] buffer = new byte[1024];
		int len = 0;
		// 声明byte输出流
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Copies the stream in 1024-byte chunks until read returns -1; both streams are closed
		// here, including the caller's input stream.
		while ((len = inputStream.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
		output.close();
		inputStream.close();
		return output.toByteArray();
	}

	// 回收图片
	public void recycle() {
		// The guard avoids recycling twice; onDraw then sees the recycled bitmap and reloads it.
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
		}
	}

	// 重绘
	public void repeatDraw() {
		// Setting the flag first makes the redraw run scaleImage again.
		setRunCustonDraw(true);
		invalidate();
	};

	// set
	public void setRunCustonDraw(boolean runCustonDraw) {
		this.runCustonDraw = runCustonDraw;
	}

	/**
	 * Decodes the stream subsampled toward w by h, keeps it in originalBitmap, and writes it to
	 * localFile as JPEG.
	 */
	public void zoomImage(InputStream inputStream, int w, int h) {
		FileOutputStream file;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			byte[] data = readStream(inputStream);
			// A bounds-only decode returns null, so originalBitmap stays null until the full
			// decode below.
			originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, op);
			op.inSampleSize = calculateInSampleSize(op, w, h);
			op.inPurgeable = true; // 同时设置才会有效
			op.inInputShareable = true; // 当系统内存不够时候图片自动被回收
			op.inJustDecodeBounds = false;
			originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, op);
			file = new FileOutputStream(localFile);
			originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, file);
			if (file != null) {
				file.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
