/*
 * Shows a toast of completed tasks and their points when a score query or spend succeeds, and
 * prints query or spend failures to standard output. Types 0 and 1 share one success branch, and
 * any other type is ignored.
 */
package com.velvevex.yyz.listener;

import android.content.Context;
import android.util.Log;

import com.coolad.wall.interfaces.OnAdScoreListener;
import com.coolad.wall.utils.NotifyToast;

import java.util.HashMap;
import java.util.List;

public class MyScoreListener implements OnAdScoreListener{
	@Override
	public void onReceivedScoreSuccess(Context context,int type,int spendScores,int score,List pointInfoList){
		switch (type) {
		//查询接口
		case 0:
		//消耗积分
		case 1:
			// Null or empty lists skip the toast, so getToastInfo never receives an empty list
			// from here.
			if (pointInfoList != null && pointInfoList.size() > 0) {
				NotifyToast.showToast(context, getToastInfo(pointInfoList));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onReceivedScoreFaild(Context context, int type, String pReason) {
		switch (type) {
		case 0:
			System.out.println("查询积分失败"+pReason);
			break;
		case 1:
			System.out.println("消费积分失败"+pReason);
			break;
		default:
			break;
		}	
	}
	
	
	private  String getToastInfo(List<HashMap<String, String>> pointInfoMapList){
		Log.i("eee", "ScoreListener-->getToastInfo");
		String toastStr="";
		for (int i = 0; i < pointInfoMapList.size(); i++) {
			// Each map supplies a name and a point value. A newline is added only between entries,
			// so two entries give two lines with no trailing break.
			toastStr+="通知\ufffd? 完成"+"\ufffd?"+pointInfoMapList.get(i).get("name")+"\ufffd?"+"任务获得"+pointInfoMapList.get(i).get("point")+"积分";
			if(i<pointInfoMapList.size()-1){
				toastStr+="\n";
			}
		}
		return toastStr;
	}
}
