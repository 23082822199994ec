/*
 * Manages home-screen shortcuts through the launcher install-shortcut broadcast and the default
 * shared preferences. Two methods keep first-run flags so that their work happens once.
 * hasLauncherShortcut queries the launcher favorites provider for a row titled with the app name.
 * addShortcut consults neither the flags nor that query, so repeat protection rests with the
 * launcher's duplicate handling and the caller.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ellaza.rainbowbus.LocationEntranceActivity;
import com.ellaza.rainbowbus.R;

public class ShortcutHelper {
	private int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 返回之前是否已检查过快捷方式，并记录为已检查
	 * 
	 * @param context
	 */
	public boolean checkAndMarkShortcut(Context context) {
		SharedPreferences localSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the value read before the write, so the first call returns false and later calls
		// return true until preferences are cleared.
		boolean checked = localSharedPreferences.getBoolean(
				"never_check_shortCut", false);
		if (!checked) {
			SharedPreferences.Editor localEditor = localSharedPreferences.edit();
			localEditor.putBoolean("never_check_shortCut", true);
			// commit writes synchronously, so the flag is stored before the method returns.
			localEditor.commit();
		}
		return checked;
	}

	public boolean hasLauncherShortcut(Context context) {
		 Cursor cursor = null;
         try {
             // Below API level 8 the older launcher settings provider is queried, otherwise
             // launcher2. The row's title must equal the trimmed app name, so a shortcut the user
             // has renamed is not found.
             cursor = context.getContentResolver().query(
						Uri.parse(getSdkVersion() < 8 ? "content://com.android.launcher.settings/favorites?notify=true"
								: "content://com.android.launcher2.settings/favorites?notify=true"), 
						 new String[] {"title", "iconResource"}, "title=?", 
						 new String[] { context.getString(R.string.app_name).trim()}, null);
             // A missing provider makes query return null or throw. Both cases, and an empty
             // cursor, report false.
             if(cursor != null){
                 return cursor.getCount() > 0;
             }
         } catch (Exception e) {
			 e.printStackTrace();
			 return false;
		} finally{
             if(cursor != null){
                 cursor.close();
             }
		}
		return false;
	}

	public void addShortcut(Context context) {
		Intent installShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		installShortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
				context.getString(R.string.app_name).trim());
		// duplicate=false asks the launcher not to add a second shortcut with the same name.
		installShortcutIntent.putExtra("duplicate", false);
		Intent launchIntent = new Intent("android.intent.action.MAIN");
		// The shortcut opens whatever class context is, so callers pass the activity to be
		// launched.
		launchIntent.setClassName(context, context.getClass()
				.getName());
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		installShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
				launchIntent);
		installShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
				Intent.ShortcutIconResource.fromContext(context,
						R.drawable.icon));
		context.sendBroadcast(installShortcutIntent);
		return;
	}

	
	/**
	 * 首次调用时添加一键定位的桌面快捷方式
	 * 
	 * @param context
	 */

	public void addLocationShortcut(Context context) {
		SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The flag is written before the broadcast, so even if the launcher ignores the request,
		// the shortcut is never requested again.
		boolean f = localSharedPreferences.getBoolean("shortcutLocation_flag", false);
		if (!f) {
			SharedPreferences.Editor localSharedPreferencesEditor = localSharedPreferences.edit();
			localSharedPreferencesEditor.putBoolean("shortcutLocation_flag", true);
			localSharedPreferencesEditor.commit();
			Intent intent = new Intent();
			// Unlike addShortcut, the target is always LocationEntranceActivity, whichever context
			// calls.
			intent.setClass(context, LocationEntranceActivity.class);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Intent installShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			Intent.ShortcutIconResource iconRef = Intent.ShortcutIconResource.fromContext(context, R.drawable.locationshortcut);
			installShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", "一键定位");
			installShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
			installShortcutIntent.putExtra("duplicate", false);
			installShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRef);

			context.sendBroadcast(installShortcutIntent);
		}

	}
}
