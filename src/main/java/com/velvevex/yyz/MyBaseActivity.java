/*
 * Base activity with helpers its subclasses share: a translucent status bar set in onCreate,
 * MobclickAgent session calls, reusable alert and progress dialogs, one reused centered toast, the
 * application's thread pool, and a run-time permission flow. performCodeWithPermission stores a
 * request code and callback. onRequestPermissionsResult later answers that callback with
 * hasPermission or noPermission. alertAppSetPermission reuses the same code to open the app's
 * settings page. Implementing ContentValue lets subclasses use its message codes unqualified.
 */
package com.velvevex.yyz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.bean.ContentValue;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class MyBaseActivity extends Activity implements ContentValue {

	/**
	 * The dialog helpers build on this activity, so it must be assigned before they are called.
	 */
	protected Activity mAppContext;

	protected AlertDialog alertDialog;

	protected ProgressDialog mProgressDialog;

	protected MyApplication mInstance;
	
	protected int screenWidth;

	protected int screenHeight;

	protected long exitTime = 0;

	/**
	 * When false, the next key press of any key finishes the activity and sets this back to true.
	 */
	protected boolean repeatPressedBackCode = true;

	private Toast toast = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = MyApplication.getInstance();
		setTranslucentStatus(true);
	}

	protected void setRepeatPressedBackCode(boolean isExit) {
		repeatPressedBackCode = isExit;
	}

	protected void executeThread(Runnable command) {
		// Runs the command on the pool held by MyApplication, off the UI thread.
		mInstance.pool.execute(command);
	}

	protected void showDefaultAlertDialog(String title, String msg,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder;
		// From API 11 the dialog uses the R.style.dialog theme; older systems get the default
		// look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(mAppContext, R.style.dialog);
		} else {
			builder = new AlertDialog.Builder(mAppContext);
		}
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", onClickListener);
		// Each call creates a new dialog and overwrites the field, so dismissDefaultAlertDialog
		// reaches only the latest one.
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	protected void dismissDefaultAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	protected void showDefaultProgressDialog(final String msg) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mProgressDialog = new ProgressDialog(mAppContext, R.style.dialog);
		} else {
			mProgressDialog = new ProgressDialog(mAppContext);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside touch closes it, so only dismissDefaultProgressDialog does.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	protected void dismissDefaultProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected void updateDefaultProgressDialog(String msg) {
		if (mProgressDialog != null) {
			mProgressDialog.setMessage(msg);
		}
	}

	protected void toastSomething(String str) {
		// One Toast is created and then only re-texted, so rapid calls replace the shown text
		// instead of queueing toasts.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), str,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	protected void DEBUG(String msg) {
		LogUtils.d(msg);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For example, after setRepeatPressedBackCode(false), pressing any key finishes the
		// activity once, and later presses go to the default handling.
		if (!repeatPressedBackCode) {
			finish();
			repeatPressedBackCode = true;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit, and AND with its complement clears only
			// that bit; other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void setNavigationBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setTintColor(Color.parseColor("#f32f4f"));
	}

	/**
	 * Answer of performCodeWithPermission.
	 */
	public interface PermissionCallback {
		void hasPermission();

		/**
		 * @param isNever true when the user ticked "never ask again"
		 */
		void noPermission(Boolean isNever);
	}

	private int mPermissionRequestCode;

	private PermissionCallback mPermissionCallback;

	/**
	 * Runs hasPermission at once when all perms are granted (always below API 23); otherwise
	 * requests them, after a dialog with the rationale when the system advises one, and answers
	 * in onRequestPermissionsResult.
	 */
	protected void performCodeWithPermission(String rationale, final int requestCode,
			final String[] perms, PermissionCallback callback) {
		// Only one pending request is tracked, so a later call overwrites the code and callback of
		// an earlier one.
		mPermissionRequestCode = requestCode;
		mPermissionCallback = callback;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isAllGranted(perms)) {
			callback.hasPermission();
			return;
		}
		boolean showRationale = false;
		for (String perm : perms) {
			// OR over all permissions: if any one advises a rationale, the dialog is shown before
			// the request.
			showRationale |= shouldShowRequestPermissionRationale(perm);
		}
		if (showRationale) {
			new AlertDialog.Builder(this).setMessage(rationale).setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermissions(perms, requestCode);
						}
					}).show();
		} else {
			requestPermissions(perms, requestCode);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean isAllGranted(String[] perms) {
		// An empty array grants at once, because the loop finds nothing to reject.
		for (String perm : perms) {
			if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for another request code, or with no callback stored, are passed to super and
		// otherwise ignored.
		if (requestCode != mPermissionRequestCode || mPermissionCallback == null) {
			return;
		}
		// Empty results, as from an interrupted request, count as not granted, with isNever false.
		boolean granted = grantResults.length > 0;
		boolean isNever = false;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				// For example, with results [GRANTED, DENIED] and no rationale advised for the
				// denied permission, the callback gets noPermission(true).
				isNever |= !shouldShowRequestPermissionRationale(permissions[i]);
			}
		}
		if (granted) {
			mPermissionCallback.hasPermission();
		} else {
			mPermissionCallback.noPermission(isNever);
		}
	}

	/**
	 * Offers the app's settings page; the subclass gets onActivityResult with the request code of
	 * the last permission request when the user comes back.
	 */
	protected void alertAppSetPermission(String message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "package:" URI with this app's package name opens its own details
						// page.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", getPackageName(), null));
						startActivityForResult(intent, mPermissionRequestCode);
					}
				}).setNegativeButton("取消", null).show();
	}

}
