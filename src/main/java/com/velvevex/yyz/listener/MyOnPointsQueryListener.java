/*
 * Points-query listener whose onQuery ignores the current points value it receives.
 */
package com.velvevex.yyz.listener;

import com.telreto.util.PointsManager;

public class MyOnPointsQueryListener implements PointsManager.OnPointsQueryListener {

	@Override
	public void onQuery(int currentPoints) {
	}
}
