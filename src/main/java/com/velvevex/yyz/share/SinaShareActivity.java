/*
 * Shows an editable share form for a ShareContent passed in the launching Intent, with its image
 * loaded by BitmapUtils; the send button writes the edited text back into that object and hands it
 * to SharePlatformUtils.directShareToSinaWeibo. Success arrives as a broadcast with action "yyz".
 * A receiver registered in onCreate and unregistered in onDestroy catches it and opens a modal
 * dialog whose only button finishes the activity.
 */
package com.velvevex.yyz.share;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.yyz.R;
import com.velvevex.yyz.bean.ShareContent;

/**
 * 直接分享到新浪微博的界面
 */
public class SinaShareActivity extends MyBaseActivity{
    private EditText editText;
    private ShareContent shareContent;
    private Button btn_send;
    private ImageView image_back;
    private ImageView mImageView;
    private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_to_sina);
        mAppContext=SinaShareActivity.this;
        setRepeatPressedBackCode(false);
        // A ShareContent must be passed under the extra "key"; the next lines read its text and
        // url, so a missing extra or a null text or url throws NullPointerException here.
        shareContent =(ShareContent)getIntent().getSerializableExtra("key");
        editText=(EditText)findViewById(R.id.et_content);
        // For text "Hi" and url "u" the field starts as "Hi详情点击： u".
        editText.setText(shareContent.text.concat("详情点击： ").concat(shareContent.url));
        btn_send=(Button)findViewById(R.id.btn_share_to_sina);
        btn_send.setOnClickListener(onClickListener);
        image_back=(ImageView)findViewById(R.id.image_back);
        image_back.setOnClickListener(onClickListener);
        mImageView=(ImageView)findViewById(R.id.image_icon);
        bitmapUtils=new BitmapUtils(mAppContext);
        bitmapUtils.display(mImageView, shareContent.image_url);
        // 分享成功后会收到该广播
        IntentFilter intentFilter=new IntentFilter("yyz");
        registerReceiver(mBroadcastReceiver, intentFilter);
	}

    private View.OnClickListener onClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(v.getId()==R.id.btn_share_to_sina){
				// The user's edit replaces shareContent.text, so the link added in onCreate is
				// shared only if it is still in the field.
				shareContent.text=editText.getText().toString();
				SharePlatformUtils.directShareToSinaWeibo(mAppContext,shareContent);//分享
				toastSomething("正在分享，请稍候...");
			 }
			if(v.getId()==R.id.image_back){
				finish();
            }
         }
     };
	
	 private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AlertDialog.Builder builder;
			// The Builder constructor that takes a theme exists from API 11; older devices get the
			// default dialog look.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(mAppContext, R.style.dialog);
			} else {
				builder = new AlertDialog.Builder(mAppContext);
			}
			AlertDialog dialog = builder
					.setTitle("分享提示")
					.setMessage("分享成功")
					.setNegativeButton("关闭窗口",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							}).create();
			// Back key and outside taps are both ignored, so the activity closes only through the
			// button, which dismisses the dialog before finishing.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	 };
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(mBroadcastReceiver);
	}


 
}
