/*
 * Asks a server for the latest version and, when it is newer than the installed one, shows a
 * dialog that cannot be dismissed. The dialog either downloads the package through the caller's
 * callback or finishes the activity.
 */
package com.velvevex.yyz;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velvevex.yyz.utils.SystemUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velvevex.yyz.base.MyApplication;

import java.io.File;

public class UpdateUtility {

	public static void checkUpdate(final Activity mAppContext, final RequestCallBack<File> callback) {
		// The current time is appended to the update URL, so each request URL differs.
		MyApplication.getInstance().httpUtils.send(HttpRequest.HttpMethod.GET,
				mAppContext.getString(R.string.update_url).concat(String.valueOf(System.currentTimeMillis())),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Reads fields by position. After splitting on "<", pieces 2, 6 and 8 give
						// version, download URL and notes, each as the text after its ">"; e.g. a
						// piece "v>12" gives 12. Any change in the response layout shifts these
						// indexes.
						String[] resultArray = responseInfo.result.split("<");
						String title = mAppContext.getResources().getString(R.string.update_title);
						int serverVersion = Integer.valueOf(resultArray[2].split(">")[1]);
						final String url = resultArray[6].split(">")[1];
						String content = resultArray[8].split(">")[1];
						int nativeVersion = SystemUtils.getVersionCode(mAppContext);
						// The download always goes to yyz.apk in the app folder, replacing by name
						// any earlier copy.
						final String target = MyApplication.getInstance().APP_FOLDER_PATH.concat(File.separator).concat("yyz.apk");
						// A closed screen can no longer show the dialog.
						if (nativeVersion < serverVersion && !mAppContext.isFinishing()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(mAppContext);
							builder.setPositiveButton(mAppContext.getString(R.string.download_update),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											MyApplication.getInstance().httpUtils.download(url, target, callback);
										}
									})

									.setNegativeButton(mAppContext.getString(R.string.text_exit_app),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													mAppContext.finish();
												}
											});

							AlertDialog alertDialog = builder.create();
							alertDialog.setTitle(title);
							alertDialog.setMessage(content);
							alertDialog.setCanceledOnTouchOutside(false);
							// Back key and outside touches cannot close the dialog, so the user
							// must choose update or exit.
							alertDialog.setCancelable(false);
							alertDialog.show();
						}
					}
				});

	}
}
