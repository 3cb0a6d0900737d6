package com.drabetro.cloud.listener;

/** Told which slide of a slide view was tapped. */
public interface SingleTouchListener {
    void openSlideDetail(int position);
}
