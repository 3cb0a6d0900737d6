package com.drabetro.cloud.consult.adapter;

import android.content.Context;

/** The rows of a searched consult list. */
public class ConsultListAdapter extends ConsultNewsListAdapter {

    public ConsultListAdapter(Context context) {
        super(context);
    }
}
