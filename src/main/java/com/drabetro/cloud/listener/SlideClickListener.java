package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.NewItem;

/**
 * Told of the slide a member tapped in a slider row; a list hands it to its slide rows through
 * NewItem.listener.
 */
public interface SlideClickListener {
    void onSlideClick(NewItem item);
}
