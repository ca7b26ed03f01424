package com.alrira.listener;

import com.alrira.bo.Leaderboard_BO;

import java.util.ArrayList;

/**
 * Called with the leaderboard rows a task has loaded and the total count.
 */
public interface GamificationLeaderboardAsyncDoneListener {
	void onComplete(ArrayList<Leaderboard_BO> leaderboardBOs, int count);
}
