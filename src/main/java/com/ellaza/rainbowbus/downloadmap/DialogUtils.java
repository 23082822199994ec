/*
 * Static helpers that build and show the Android dialogs and toasts used by the map download
 * screen. A spinner progress dialog is created and configured, shown only while its context is a
 * live Activity, and returned either way so the caller can dismiss it later. The choice dialog
 * fills an AlertDialog.Builder with list items and then hands it to applyDialogButtons. That
 * method adds a title and up to three buttons for the texts that are not blank, then creates and
 * shows the dialog. The list listener and every button listener are built around the same callback
 * object.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogUtils {
 
    /** 显示等待对话框 */
    public static ProgressDialog showProgressDialog(Context context, String title) {

        // The given text becomes the dialog message, while the title and callback are passed as
        // null.
        return createProgressDialog(context, null, title, null);

    }

    /** 
     * 弹出带进度的对话框
     * @param context 上下文
     * @param title 标题
     * @param message 内容
     * @param callback 回调
     */
    public static ProgressDialog createProgressDialog(Context context, 
    		String title, 
    		String message, 
    		DialogCallback callback) {

        // The callback argument is not handed to the dialog here; only the context, title and
        // message shape what is shown.
        ProgressDialog progressDialog = new ProgressDialog(context);

        // 设置进度条风格
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setTitle(title);

        progressDialog.setMessage(message);

        // 设置ProgressDialog 的进度条是否不明确
        progressDialog.setIndeterminate(false);

        // 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(true);

        // 让ProgressDialog显示
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // If the context is not an Activity, or the Activity is finishing, the dialog is
            // returned without being shown. Callers therefore cannot assume the returned dialog is
            // visible.
            progressDialog.show();
        }

        return progressDialog;

    }

    /** 显示一行的消息 */
    public static void showToast(Context context, int textResId) {

        // The text comes from a string resource ID and always uses the long toast duration.
        Toast.makeText(context, textResId, Toast.LENGTH_LONG).show();

    }
    
    /**
     * 显示带列表的对话框
     * @param context 上下文
     * @param alertMsg 对话框的标题，如果不显示请传null
     * @param items 列表的选项，如果只有一个选项请用这种格式：{"xxx"}
     * @param textPositive 对话框右按钮的文字
     * @param textNeutral 对话框中间按钮的文字
     * @param textNegative 对话框左按钮的文字
     * @param callback 回调
     */
    public static void showChoiceDialog(Context context, 
    		String alertMsg, 
    		String[] items,
    		String textPositive, 
    		String textNeutral, 
    		String textNegative,
    		DialogCallback callback) {

        // Null or empty items return at once, so no builder is created and no dialog appears.
        if (items == null || items.length == 0)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setItems(items,new ItemClickListener(callback));
        
        // The context is cast to Activity here, so this method needs an Activity. A finishing
        // Activity gets no title, no buttons and no dialog.
        if (!((Activity) context).isFinishing())
            applyDialogButtons(alertMsg, builder, textPositive, textNeutral,
                               textNegative, callback);

    }

    /** 设置标题与按钮并显示 */
    private static void applyDialogButtons(String alertMsg, AlertDialog.Builder builder, 
    		String textPositive, 
    		String textNeutral,
    		String textNegative, 
    		final DialogCallback callback) {
        // A title that is null or only whitespace is skipped, leaving the list without a title.
        if (alertMsg != null && alertMsg.trim().length() > 0) {
            builder.setTitle(alertMsg);
        }

        // Each button is added only when its text has at least one non-whitespace character.
        // Passing null or a blank string leaves that button out, so the dialog can have zero to
        // three buttons.
        if (textPositive != null && textPositive.trim().length() > 0) {
            builder.setPositiveButton(textPositive, new PositiveClickListener(callback));
        }

        if (textNeutral != null && textNeutral.trim().length() > 0) {
            builder.setNeutralButton(textNeutral, new NeutralClickListener(callback));
        }

        if (textNegative != null && textNegative.trim().length() > 0) {
            builder.setNegativeButton(textNegative, new NegativeClickListener(callback));
        }

        builder.create().show();

    }

}
