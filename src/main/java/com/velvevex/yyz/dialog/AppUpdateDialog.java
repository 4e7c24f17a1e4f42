/*
 * Update dialog that shows the title, version and message of an AppUpdateEntity, then downloads
 * and installs the APK on request. Tapping the action button reuses an already-downloaded file at
 * APP_FOLDER_PATH/currentFileName if its version code is high enough; otherwise it deletes that
 * file and downloads a fresh one through mFileCallBack. The callback disables the button, shows
 * progress, and on success dismisses the dialog and starts installation. When autoup is 1, the
 * skip option is hidden, and any dismissal, including a failed download, finishes the owner
 * activity.
 */
package com.velvevex.yyz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.bean.AppUpdateEntity;
import com.velvevex.yyz.utils.FileUtils;
import com.velvevex.yyz.utils.PackageUtils;
import com.velvevex.yyz.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class AppUpdateDialog extends Dialog {
    private Button btn_action;
    private ProgressBar progressBar;
    /**
     * Must stay declared above mFileCallBack, which reads it during field initialization; declared
     * later, it would still be null there.
     */
    private String currentFileName = "chaorenzhuan.apk";
    private TextView tvNoUpdate;
    private AppUpdateEntity appUpdateEntity;
    private static final String DOWNLOAD_TARGET = "DOWNLOAD_TARGET";
    /**
     * Touches btn_action and progressBar, which are set in initView; that is safe because
     * downloads start only from a click after construction.
     */
    private FileCallBack mFileCallBack = new FileCallBack(FileUtils.APP_FOLDER_PATH,currentFileName) {
        @Override
        public void onBefore(Request request, int id) {
            btn_action.setEnabled(false);
            btn_action.setBackgroundColor(Color.TRANSPARENT);
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void inProgress(float progress, long total, int id) {
            // progress is a fraction, so 0.375 becomes 37 by truncation.
            int percent = (int) (progress * 100);
            btn_action.setText("正在下载"+ percent+"%");
            progressBar.setProgress(percent);
        }
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.showToast(getContext(),"下载失败！");
            // Dismissing here also triggers the autoup exit path in the dismiss listener.
            dismiss();
        }
        @Override
        public void onResponse(File response, int id) {
            dismiss();
            try {
                PackageUtils.install(mContext, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Assigned in the constructor, after the field initializers run, but read only inside
     * callbacks that fire later.
     */
    private Context mContext;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()== R.id.btn_action){
                File file = new File(FileUtils.APP_FOLDER_PATH.concat(File.separator).concat(currentFileName));
                if (file.exists()) {
                    // A cached file is reused only if it passes getUninatllApkInfo and its version
                    // code reaches the required one: cached 12 with required 12 installs at once,
                    // while cached 11 is deleted and downloaded again.
                    if (PackageUtils.getUninatllApkInfo(mContext, file.getAbsolutePath())) {
                        int versionCode = PackageUtils.getApkVersionCode(mContext, file.getAbsolutePath());
                        if (versionCode >= appUpdateEntity.getVersionCode()) {
                            PackageUtils.install(mContext,file);
                        }else {
                            file.delete();
                            // Every download request carries the same DOWNLOAD_TARGET tag.
                            OkHttpUtils.get().url(appUpdateEntity.getUrl()).tag(DOWNLOAD_TARGET).build().execute(mFileCallBack);
                        }
                    } else {
                        file.delete();
                        OkHttpUtils.get().url(appUpdateEntity.getUrl()).tag(DOWNLOAD_TARGET).build().execute(mFileCallBack);
                    }
                }else {
                    OkHttpUtils.get().url(appUpdateEntity.getUrl()).tag(DOWNLOAD_TARGET).build().execute(mFileCallBack);
                }
            }else if (v.getId() == R.id.tvNoUpdate){
                dismiss();
            }
        }
    };
    public AppUpdateDialog(Context context, final AppUpdateEntity appUpdateEntity) {
        super(context,R.style.dialog_style);
        setContentView(R.layout.layout_update);
        mContext = context;
        this.appUpdateEntity = appUpdateEntity;
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
        setCanceledOnTouchOutside(false);
        initView();
        // For autoup 1, the skip option is hidden, so the update cannot be declined from this
        // dialog.
        if(appUpdateEntity.getAutoup() == 1){
            tvNoUpdate.setVisibility(View.GONE);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(appUpdateEntity.getAutoup() == 1){
                    try {
                        // getOwnerActivity returns null when no owner is set; the resulting
                        // exception is caught and the process exits instead.
                        getOwnerActivity().finish();
                    }catch (Exception e){
                        System.exit(0);
                    }
                }
            }
        });
    }

    private void initView(){
        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        TextView textVersion = (TextView) findViewById(R.id.textVersion);
        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        btn_action = (Button) findViewById(R.id.btn_action);
        btn_action.setOnClickListener(mOnClickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvNoUpdate = (TextView)findViewById(R.id.tvNoUpdate);
        tvNoUpdate.setOnClickListener(mOnClickListener);
        textTitle.setText(appUpdateEntity.getTitle());
        // Prefixes the version name with "V" for display.
        textVersion.setText("V".concat(appUpdateEntity.getVersionName()));
        tvDescription.setText(appUpdateEntity.getMessage());
    }
}
