package com.drabetro.cloud.consult.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays option chips out in a row; reverse lays them from the end. */
public class AutoLayoutManager extends LinearLayoutManager {

    public AutoLayoutManager(Context context, boolean reverse) {
        super(context, HORIZONTAL, reverse);
    }
}
