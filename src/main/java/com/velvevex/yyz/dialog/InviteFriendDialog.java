/*
 * Shows an invite-sharing dialog whose buttons all feed one click listener, which reads the
 * current ShareInviteData and hands it to ShareUtils2 for WeChat, QQ, Qzone or the clipboard, or
 * opens Share2Activity for the moments share. Share data comes from the second constructor or from
 * setShareContent, and is read at click time. With no data set, any click only closes the dialog.
 * The static copydata helper copies the bundled asset invite_icon.png to external storage once and
 * returns that file's path.
 */
package com.velvevex.yyz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.activity.Share2Activity;
import com.velvevex.yyz.bean.ShareInviteData;
import com.velvevex.yyz.utils.ToastUtils;
import com.velvevex.yyz.utils.ShareUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 邀请好友
 */
public class InviteFriendDialog extends Dialog {

    /**
     * Held as an Activity because it is passed to the ShareUtils2 helpers and used to start
     * Share2Activity.
     */
    private Activity mContext;
    private ShareInviteData shareContent;
    /**
     * One listener serves all six clickable views and branches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The null check comes first because every branch below, even close, is reached only
            // after reading fields of shareContent.
            if (shareContent == null) {
                dismiss();
                return;
            }
            // WeChat text and URL joined by one space, e.g. text "Join me" and url "u" give "Join
            // me u"; only the WeChat friend branch sends it.
            String conetnt = shareContent.getWeixin().getText() + " "
                    + shareContent.getWeixin().getUrl();
            if (view.getId() == R.id.image_close) {
                dismiss();
            } else if (view.getId() == R.id.share1) {//微信好友
                ToastUtils.showToastCenter(mContext, R.string.wait_text);
                // The wait toast appears before the share call starts.
                ShareUtils2.shareWeChat(mContext, conetnt);
            } else if (view.getId() == R.id.share2) {//朋友圈
                Intent intent = new Intent(mContext, Share2Activity.class);
                // The whole Weixin section travels as the "data" extra, so it must be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("data", shareContent.getWeixin());
                mContext.startActivity(intent);
            } else if (view.getId() == R.id.share4) {//QQ
                // QQ and Qzone each read their own section of the share data for title, URL, text
                // and picture.
                ShareUtils2.shareToQQ(mContext, "YOUR_QQ_APP_ID", shareContent.getQq().getTitle(), shareContent.getQq().getUrl(), shareContent.getQq().getText(), shareContent.getQq().getPic());
            } else if (view.getId() == R.id.share5) {//qzone
                ShareUtils2.shareToQzone(mContext, "YOUR_QQ_APP_ID", shareContent.getQzone().getTitle(), shareContent.getQzone().getUrl(), shareContent.getQzone().getText(), shareContent.getQzone().getPic());
            } else if (view.getId() == R.id.share6) {//复制链接
                // Clipboard text is the copy section's title and URL joined by one space.
                ShareUtils2.copy(mContext, shareContent.getCopy().getTitle() + " "
                        + shareContent.getCopy().getUrl());
            }
            // Every branch ends here, so the dialog closes after any share action starts; the
            // close branch reaches this a second time.
            dismiss();
        }
    };

    /**
     * 复制图片到sdcard
     */
    public static String copydata(Context context) {
        // The asset name is also used as the target file name.
        String name = "invite_icon.png";
        // The target is the root of external storage, i.e. <external storage
        // root>/invite_icon.png.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name;
        File file = new File(path);
        // The copy runs only when the file is absent, so an existing file is returned unchanged.
        if (!file.exists()) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = context.getAssets().open(name);
                outputStream = new FileOutputStream(file);
                // Copies in 1024-byte chunks; read returns -1 at end of stream, and only len bytes
                // are written so the last short chunk is not padded.
                byte b[] = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, len);
                }
                outputStream.flush();
            } catch (Exception e) {
                // Errors are printed and swallowed, so callers get the path back even when the
                // copy failed.
                e.printStackTrace();
                // a partial copy would stop the next try
                file.delete();
            } finally {
                // Each stream is closed in its own try so a failure closing one does not skip the
                // other.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    /**
     * Without data shareContent stays null, so clicks only dismiss until setShareContent is
     * called.
     */
    public InviteFriendDialog(Activity context) {
        super(context, R.style.dialog_style);
        // The layout must be set before initView, since findViewById searches this content view.
        setContentView(R.layout.layout_invite_friend);
        mContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // Touches outside the window do not cancel; only the listed buttons close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    public InviteFriendDialog(Activity context, ShareInviteData shareContent) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_invite_friend);
        mContext = context;
        this.shareContent = shareContent;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ImageView image_close = (ImageView) findViewById(R.id.image_close);
        Button share1 = (Button) findViewById(R.id.share1);
        Button share2 = (Button) findViewById(R.id.share2);
        Button share4 = (Button) findViewById(R.id.share4);
        Button share5 = (Button) findViewById(R.id.share5);
        Button share6 = (Button) findViewById(R.id.share6);
        image_close.setOnClickListener(mOnClickListener);
        share1.setOnClickListener(mOnClickListener);
        share2.setOnClickListener(mOnClickListener);
        share4.setOnClickListener(mOnClickListener);
        share5.setOnClickListener(mOnClickListener);
        share6.setOnClickListener(mOnClickListener);
    }

    public void setShareContent(ShareInviteData shareContent) {
        this.shareContent = shareContent;
    }
}
