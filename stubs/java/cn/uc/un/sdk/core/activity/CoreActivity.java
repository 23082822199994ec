/*
 * Stand-in for the UC game-centre core (assets/sdkcore.jar, an outside program that can't be had;
 * the asset is a placeholder and the loader finds this class through its parent class loader):
 * a plain screen with the centre's title and an empty WebView.
 */
package cn.uc.un.sdk.core.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.un.sdk.common.AppCommonConfig;

import java.util.HashMap;

public class CoreActivity {

	public HashMap createContentView(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(activity);
		title.setText(AppCommonConfig.getTitle().trim());
		layout.addView(title);
		WebView webView = new WebView(activity);
		layout.addView(webView);
		HashMap map = new HashMap();
		map.put("layout", layout);
		map.put("webview", webView);
		return map;
	}
}
