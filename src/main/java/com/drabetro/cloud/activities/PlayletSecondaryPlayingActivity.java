package com.drabetro.cloud.activities;

/**
 * A related short drama, opened from a playing one: the same player page on the secondary
 * player, so the drama under it keeps its own.
 */
public class PlayletSecondaryPlayingActivity extends PlayletPlayingActivity {

    public PlayletSecondaryPlayingActivity() {
        homePlayerMode = false;
    }
}
