/*
 * Static helpers that build and show progress dialogs, toasts and list-choice dialogs. Button
 * labels and list taps are routed to one DialogCallback through separate listener classes.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogHelper {
	final static public ProgressDialog showProgressDialog(Context context,
			String message) {
		// Untitled spinner dialog with no callback; it shows at once only when the context is a
		// live Activity.
		return createProgressDialog(context, null, message, null);
	}
	
	

	final static public ProgressDialog createProgressDialog(Context context,
			String title, String message, DialogCallback positive) {
		ProgressDialog pd;
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle(title);
		pd.setMessage(message);
		pd.setIndeterminate(false);
		pd.setCancelable(true);
		// Showing a dialog from a finishing Activity can fail, so the dialog is then returned
		// unshown; it is also unshown for a non-Activity context.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			pd.show();
		}
		return pd;
	}
	
	final static public void showToast(Context context,int resID){
		Toast.makeText(context, resID, Toast.LENGTH_LONG).show();
	}
	
	final static public void showChoiceDialog(Context context,String title,
			String[] items,String positive,String neutral,String negative,
			DialogCallback callback){
		// Null or empty items mean no dialog is built, so the callback is never invoked.
		if(items==null||items.length==0){
			return;
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setItems(items, new ItemClickListener(callback));
		// The cast requires the context to be an Activity; if the Activity is finishing, nothing
		// is shown.
		if (!((Activity) context).isFinishing()) {
			showButtons(title,builder,positive,neutral,negative,callback);
		}
	}
	
	private static void showButtons(String title ,AlertDialog.Builder builder,
			String positive,String neutral,String negative,
			DialogCallback  callback ){
		// Null, empty or whitespace-only strings are skipped; for example, a title of "  " trims
		// to empty, so it is not set. The three buttons follow the same rule.
		if(title!=null&&title.trim().length()>0){
			builder.setTitle(title);
		}
		if(positive!=null&&positive.trim().length()>0){
			builder.setPositiveButton(positive,new PositiveClickListener(callback));
		}
		if(neutral!=null&&neutral.trim().length()>0){
			builder.setNeutralButton(neutral,new NeutralClickListener(callback));
		}
		if(negative!=null&&negative.trim().length()>0){
			builder.setNegativeButton(negative, new NegativeClickListener(callback));
		}
		builder.create().show();
	}

}
