/*
 * Fetches a remote version file and compares its version code with the installed one. When the
 * remote code is higher and the activity is still open, it shows a dialog that cannot be
 * cancelled. One button downloads the APK as yyz.apk in the external storage root, reporting
 * through the caller's callback; the other finishes the activity. A failed check shows nothing.
 */
package com.velvevex.yyz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velvevex.yyz.R;

import java.io.File;

public class UpdateUtils {

	@SuppressWarnings("deprecation")
	public static void checkUpdate(final Activity mAppContext,
			final RequestCallBack<File> callback) {
		final HttpUtils httpUtils = new HttpUtils();
		String updateUrl = "http://update.example/android/versioninfo.xml";
		httpUtils.send(HttpRequest.HttpMethod.GET, updateUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// version info xml: version code, apk url and description are read by position
						String[] info = responseInfo.result.split("<");
						String title = mAppContext.getResources().getString(
								R.string.update_title);
						// Splitting on "<" and taking the text after ">" of pieces 2, 6 and 8: for
						// "<r><v>12</v><x>0</x><u>U</u><d>D</d></r>" this gives version 12, URL U
						// and description D. A non-integer version there makes Integer.valueOf
						// throw.
						int versionCode = Integer.valueOf(info[2].split(">")[1]);
						final String downUrl = info[6].split(">")[1];
						String desc = info[8].split(">")[1];
						int code = SystemUtils.getVersionCode(mAppContext);
						final String target = Environment
								.getExternalStorageDirectory().getPath()
								.concat(File.separator+"yyz.apk");
						// A closed screen can no longer show the dialog.
						if (code < versionCode && !mAppContext.isFinishing()) {
							AlertDialog.Builder builder;
							// The constructor taking a theme needs API 11 (HONEYCOMB), so older
							// devices get the default dialog style.
							if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
								builder = new AlertDialog.Builder(mAppContext, R.style.dialog2);
							}else {
								builder = new AlertDialog.Builder(mAppContext);
							}
							builder.setPositiveButton( "下载更新",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											// The same HttpUtils instance downloads to target, and
											// progress and completion go to the caller's callback.
											httpUtils.download(downUrl, target, callback);
										}
									}).setNegativeButton("退出应用",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											mAppContext.finish();
										}
									});
							AlertDialog alertDialog = builder.create();
							alertDialog.setTitle(title);
							alertDialog.setMessage(desc);
							// With both outside-touch and back cancelling disabled, the user must
							// pick either download or exit.
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.setCancelable(false);
							alertDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

}
