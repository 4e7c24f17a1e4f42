/*
 * Implements the imported ScoreManagers query callback by ignoring the points value passed in.
 */
package com.velvevex.yyz.listener;

import com.ZMAD.offer.score.ScoreManagers;

public class MyScoreManagers implements ScoreManagers {

	@Override
	public void query(double points) {
	}
}
