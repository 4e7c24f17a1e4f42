/*
 * Shows a grid of share targets built from a JSON string passed as the "data" extra, and sends a
 * tapped target to WeChat (through Umeng or a plugin app), QQ, Qzone or the clipboard. onCreate
 * reads the JSON and the saved "localShare" flag. initData then turns each known key into an Item,
 * configures WeChat and fetches its picture, and initView wires the grid, the cancel button and
 * the tips text. A WeChat share records its start time and platform, which onResume and
 * wxLocalShare read later. Local mode is switched on from a link in the tips text and saved to
 * preferences.
 */
package com.velvevex.yyz.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.RePluginUtils;
import com.google.gson.Gson;
import com.velvevex.yyz.R;
import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.yyz.bean.ShareContent;
import com.velvevex.yyz.bean.ShareData;
import com.velvevex.yyz.utils.FileUtils;
import com.velvevex.yyz.utils.PackageUtils;
import com.velvevex.yyz.utils.PreferencesUtils;
import com.velvevex.yyz.utils.ShareUtils2;
import com.velvevex.yyz.utils.ToastUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享Activity
 */
public class ShareActivity extends MyBaseActivity {
    /**
     * The activity itself, set in onCreate before any other setup.
     */
    private Activity                  mContext;
    private LayoutInflater            mLayoutInflater;
    private TextView                  mTextView;
    /**
     * Share cells in the order initData adds them; created in onCreate before initData fills it
     * and before the adapter is attached.
     */
    private List<Item>                data;
    /**
     * Stays 0 until shareToWX runs, so onResume treats a non-zero value as a launched WeChat
     * share.
     */
    private long                      mShareStartTime = 0;
    private String                    mData;
    /**
     * One-element list holding the WeChat picture's URI, filled from the cached file or after the
     * download succeeds; stays null when there is no picture.
     */
    private ArrayList<Uri>            imageUris = null;
    /**
     * Loaded from the "localShare" preference; when true, WeChat shares go to the plugin app
     * instead of Umeng.
     */
    private boolean                   localShare;
    /**
     * Platform of the last WeChat share; wxLocalShare reads it to choose type 0 or 1.
     */
    private SHARE_MEDIA               media;
    /**
     * Content of the last tapped cell; wxLocalShare reads its fields.
     */
    private ShareContent              shareContent;
    private BaseAdapter               mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled cell when the grid offers one, and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.layout_share_item, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
            TextView title = (TextView) convertView.findViewById(R.id.share_type);
            icon.setImageResource(data.get(i).resId);
            title.setText(data.get(i).text);
            return convertView;
        }
    };

    private View.OnClickListener      mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mCancel) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * All three callbacks do nothing; what follows a Umeng share is decided by the timing check in
     * onResume.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Picks the platform by the cell's icon resource, so each icon id stands for exactly one
     * target as set in initData. For example, tapping the "QQ" cell (share4) passes that entry's
     * app id, title, url, text and image to ShareUtils2.shareToQQ.
     */
    private AdapterView.OnItemClickListener  mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            shareContent = data.get(position).getShareContent();
            switch (data.get(position).resId) {
                case R.mipmap.share1:
                    shareToWX(SHARE_MEDIA.WEIXIN_CIRCLE, shareContent);
                    break;
                case R.mipmap.share2:
                    shareToWX(SHARE_MEDIA.WEIXIN, shareContent);
                    break;
                case R.mipmap.share4:
                    ShareUtils2.shareToQQ(mContext, shareContent.app_id, shareContent.title, shareContent.url, shareContent.text, shareContent.image_url);
                    break;
                case R.mipmap.share5:
                    ShareUtils2.shareToQzone(mContext, shareContent.app_id, shareContent.title, shareContent.url, shareContent.text, shareContent.image_url);
                    break;
                case R.mipmap.share6:
                    // The copied text is the title and the url joined by a single space.
                    ShareUtils2.copy(mContext, shareContent.title + " " + shareContent.url);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the display fields across one to one; app id and key go through String.valueOf so
     * ShareContent always holds them as strings.
     */
    private static ShareContent bean2ShareContent(ShareData bean) {
        ShareContent shareContent = new ShareContent();
        shareContent.title = bean.getTitle();
        shareContent.url = bean.getUrl();
        shareContent.text = bean.getText();
        shareContent.image_url = bean.getPic();
        shareContent.app_id = String.valueOf(bean.getAppid());
        shareContent.app_key = String.valueOf(bean.getAppkey());
        return shareContent;
    }

    /**
     * Must run after initData, because the adapter reads data as soon as it is set on the grid.
     */
    private void initView() {
        mTextView = (TextView) findViewById(R.id.text);
        mTextView.setText(getClickableSpan());
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.mCancel).setOnClickListener(mOnClickListener);
        GridView mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setAdapter(mBaseAdapter);
    }

    private void initData() {
        JSONObject jsonObject = null;
        try {
            // If the string is not valid JSON, the catch below swallows the error, so data keeps
            // only the items added before the failure and WeChat is never configured.
            jsonObject = new JSONObject(mData);
            Gson gson = new Gson();
            // only the WeChat entries feed the WeChat platform config and the cached image below
            ShareData bean = new ShareData();
            if (jsonObject.has("weixin")) {
                bean = gson.fromJson(jsonObject.getString("weixin"), ShareData.class);
                data.add(Item.newInstance(R.mipmap.share2, "微信", bean));
            }
            // When both keys exist, the timeline entry replaces bean, so its app id and picture
            // are the ones used below. With neither key, bean stays a freshly constructed
            // ShareData with no picture to cache.
            if (jsonObject.has("timeline")) {
                bean = gson.fromJson(jsonObject.getString("timeline"), ShareData.class);
                data.add(Item.newInstance(R.mipmap.share1, "朋友圈", bean));
            }
            // QQ, Qzone and copy entries use their own beans, so they never change the WeChat
            // config or picture below. Cells appear in the order weixin, timeline, qzone, qq,
            // copy.
            if (jsonObject.has("qzone")) {
                ShareData otherBean = gson.fromJson(jsonObject.getString("qzone"), ShareData.class);
                data.add(Item.newInstance(R.mipmap.share5, "QQ空间", otherBean));
            }
            if (jsonObject.has("qq")) {
                ShareData otherBean = gson.fromJson(jsonObject.getString("qq"), ShareData.class);
                data.add(Item.newInstance(R.mipmap.share4, "QQ", otherBean));
            }
            if (jsonObject.has("copy")) {
                ShareData otherBean = gson.fromJson(jsonObject.getString("copy"), ShareData.class);
                data.add(Item.newInstance(R.mipmap.share6, "复制链接", otherBean));
            }
            // Registers the WeChat app id and key taken from bean, which comes from timeline if
            // present, otherwise from weixin.
            PlatformConfig.setWeixin(bean.getAppid(), bean.getAppkey());
            UMShareAPI.get(this);
            // Without a picture there is nothing to cache, and imageUris stays null.
            if (bean.getPic() == null) {
                return;
            }
            // The cache file is named by PackageUtils.getFileName from the picture URL and lives
            // in FileUtils.APP_FOLDER_PATH. An existing file is reused at once; otherwise it is
            // downloaded asynchronously and MyFileCallBack fills imageUris later.
            String imgName = PackageUtils.getFileName(bean.getPic());
            File imgFile = new File(FileUtils.APP_FOLDER_PATH + File.separator + imgName);
            if (!imgFile.exists()) {
                OkHttpUtils.get().url(bean.getPic()).tag("20082012").build().execute(new MyFileCallBack(imgName));
            } else {
                imageUris = getImageUri(imgFile);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the tips text with one red range and two clickable ranges: one opens the FAQ page,
     * the other offers to switch to local share mode.
     */
    private SpannableString getClickableSpan() {
        View.OnClickListener serviceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the spans, then opens the FAQ page in NewWindow.
                mTextView.setText(getClickableSpan());
                Intent intent = new Intent(mContext, NewWindow.class);
                intent.putExtra("url", "http://share.example/faq/3.html");
                startActivity(intent);
            }
        };
        View.OnClickListener shareModeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.setText(getClickableSpan());
                // The offer only appears while local mode is off, so once it is switched on this
                // link shows nothing.
                if (!localShare) {
                    // "是" (yes) is the negative button and "否" (no) the positive one. Yes sets
                    // localShare in memory and in preferences, so later WeChat taps and the next
                    // launch both use the plugin, then shows a confirmation that can only be
                    // closed by its button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            localShare = true;
                            PreferencesUtils.putBoolean(mContext, "localShare", true);
                            dialog.dismiss();
                            AlertDialog successDialog = new AlertDialog.Builder(mContext).setPositiveButton("确定", null).create();
                            successDialog.setTitle("操作成功，快去试试吧");
                            successDialog.setCanceledOnTouchOutside(false);
                            successDialog.setCancelable(false);
                            successDialog.show();
                        }
                    }).setPositiveButton("否", null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("当您分享失败时，可切换分享模式。是否切换？");
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        };
        SpannableString spannableString = new SpannableString(getString(R.string.tips));
        int length = spannableString.length();
        // offsets are fixed positions inside R.string.tips
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // Offsets count back from the end, so the text must be at least 46 characters or setSpan
        // throws. For a 60-character string: red covers 25 to 39, the FAQ link 39 to 45, and the
        // mode link 55 to 59, each end exclusive.
        spannableString.setSpan(foregroundColorSpan, 25, length - 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Clickable serviceClickable = new Clickable(serviceClickListener);
        spannableString.setSpan(serviceClickable, length - 21, length - 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Clickable shareClickable = new Clickable(shareModeClickListener);
        spannableString.setSpan(shareClickable, length - 5, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Lets a plain View.OnClickListener act as a text link: the span's tap is forwarded to the
     * wrapped listener, and the link is drawn underlined in a fixed colour.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(Color.parseColor("#4285fe"));
        }
    }

    /**
     * 内部类
     */
    static class Item {
        /**
         * Private, so cells are made through newInstance, which converts the raw ShareData first.
         */
        private Item(int resId, String text, ShareContent shareContent) {
            this.resId = resId;
            this.text = text;
            this.shareContent = shareContent;
        }

        int          resId;
        String       text;
        ShareContent shareContent;

        public static Item newInstance(int resId, String text, ShareData bean) {
            ShareContent shareContent = bean2ShareContent(bean);
            return new Item(resId, text, shareContent);
        }

        public ShareContent getShareContent() {
            return shareContent;
        }
    }

    /**
     * Saves the download into FileUtils.APP_FOLDER_PATH under imgName. Only a successful response
     * sets imageUris; errors are ignored and leave it null.
     */
    private class MyFileCallBack extends FileCallBack {
        public MyFileCallBack(String imgName) {
            super(FileUtils.APP_FOLDER_PATH, imgName);
        }

        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void inProgress(float progress, long total, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(File file, int id) {
            imageUris = getImageUri(file);
        }
    }


    /**
     * Needs shareToWX to have set media and shareContent first. An empty plugin package name just
     * closes the screen.
     */
    private void wxLocalShare() {
        if (TextUtils.isEmpty(RePluginUtils.PACKAGE_NAME)){
            finish();
            return;
        }
        ToastUtils.showToast(this, "请稍候…");
        // Type 0 marks a friend chat and type 1 the timeline, and both send the same four content
        // fields to the plugin's MainActivity. Any other media starts nothing before finishing.
        if (media == SHARE_MEDIA.WEIXIN) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(RePluginUtils.PACKAGE_NAME, RePluginUtils.PACKAGE_NAME + ".MainActivity"));
            intent.putExtra("type", 0);
            intent.putExtra("title", shareContent.title);
            intent.putExtra("url", shareContent.url);
            intent.putExtra("text", shareContent.text);
            intent.putExtra("image_url", shareContent.image_url);
            startActivity(intent);
        }
        if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(RePluginUtils.PACKAGE_NAME, RePluginUtils.PACKAGE_NAME + ".MainActivity"));
            intent.putExtra("type", 1);
            intent.putExtra("title", shareContent.title);
            intent.putExtra("url", shareContent.url);
            intent.putExtra("text", shareContent.text);
            intent.putExtra("image_url", shareContent.image_url);
            startActivity(intent);
        }
        finish();
    }

    private void shareToWX(SHARE_MEDIA media, ShareContent shareContent) {
        ToastUtils.showToastCenter(mContext,R.string.wait_text);
        // Start time and platform are stored before branching so onResume and wxLocalShare can
        // read them.
        mShareStartTime = System.currentTimeMillis();
        this.media = media;
        if (localShare) {
            wxLocalShare();
        } else {
            UMImage image = new UMImage(mContext, shareContent.image_url);
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.setPlatform(media);
            shareAction.withText(shareContent.text);
            shareAction.withTitle(shareContent.title);
            shareAction.withTargetUrl(shareContent.url);
            shareAction.withMedia(image);
            shareAction.setCallback(mUMShareListener);
            shareAction.share();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Always returns a one-element list. On Android N and later, the file is inserted into
     * MediaStore and the returned string is parsed; any exception, such as a null result making
     * parse throw, leaves a single null entry. Earlier versions use a plain file URI.
     */
    private ArrayList<Uri> getImageUri(File file) {
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                mUri = Uri.parse(imgUrl);
            } catch (Exception e) {
                mUri = null;
            }
        } else {
            mUri = Uri.fromFile(file);
        }
        return new ArrayList<>(Collections.singletonList(mUri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mContext = this;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The list is created and the flag read before the empty check, so both exist even when
        // the screen closes at once.
        data = new ArrayList<>();
        mData = getIntent().getStringExtra("data");
        localShare = PreferencesUtils.getBoolean(mContext,"localShare",false);
        // A missing or empty payload closes the screen without building any views.
        if (TextUtils.isEmpty(mData)) {
            finish();
            return;
        }
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate sees 0 and does nothing. Worked example: a share started
        // at 10000 ms and a resume at 11500 ms gives 1500 < 2000, so wxLocalShare runs; a resume
        // at 13000 ms only finishes. Any launched share ends with finish.
        if (mShareStartTime != 0) {
            long now = System.currentTimeMillis();
            // returning this quickly after a WeChat share means it did not go through; fall back to local sharing
            if (now - mShareStartTime < 2000) {
                wxLocalShare();
            }
            finish();
        }
    }
}
