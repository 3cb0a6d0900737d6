/*
 * Each list item wraps videos in getContents, and its holder is a bare vertical LinearLayout that
 * is emptied and refilled with one inflated row per video at every bind. A row shows the video's
 * title and thumb, plus a checkbox only in download mode. A tap opens the video's detail page, or
 * in download mode records the row's index in checkedIndex and redraws so only that row stays
 * checked. checkedIndex counts within a wrapper's contents, not adapter positions.
 */
package app.cloud.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

/**
 * The videos of a video special, all held by one wrapping item: one row each (picture, title).
 * A tap opens the video; in download mode a tap checks it instead, one at a time.
 */
public class SpecialContentAdapter extends BaseRecyclerViewAdapter<NewItem> {

    private boolean downloadMode;
    /**
     * -1 means no video is checked.
     */
    private int checkedIndex = -1;

    public SpecialContentAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list through setList.
     */
    public void setItems(List<NewItem> items) {
        setList(items);
    }

    /** The checked video's index in the wrapping item's contents, -1 when none is. */
    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setDownloadMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
        // Switching mode either way clears the check, so a choice never carries over.
        checkedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The holder is built in code with no layout file; its rows are added at bind.
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewWithHeaderFooter.ItemViewHolder(box);
    }

    @Override
    public void onBindDataViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        LinearLayout box = (LinearLayout) holder.itemView;
        // Holders are recycled, so the old rows must go before the new ones are added, or they
        // would pile up.
        box.removeAllViews();
        List<NewItem> contents = getItem(position).getContents();
        // A wrapper with no contents is left as an empty box.
        if (contents == null) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            final NewItem video = contents.get(i);
            // The loop counter is copied into a final so the click listener can keep it.
            final int index = i;
            View row = LayoutInflater.from(box.getContext()).inflate(R.layout.special_video_item, box, false);
            ((TextView) row.findViewById(R.id.special_video_title)).setText(video.getTitle());
            ImageDisplayUtils.displayImage(video.getThumb(), (ImageView) row.findViewById(R.id.special_video_thumb),
                    ImageOptionsUtils.getOptions(R.drawable.default_image));
            CheckBox check = row.findViewById(R.id.special_video_check);
            check.setVisibility(downloadMode ? View.VISIBLE : View.GONE);
            // With checkedIndex 2 only the third row is checked; -1 checks none.
            check.setChecked(index == checkedIndex);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadMode) {
                        checkedIndex = index;
                        // A full redraw rebuilds every row, which unchecks the one checked before.
                        notifyDataSetChanged();
                    } else {
                        ActivityUtils.startNewsDetailActivity(v.getContext(), video);
                    }
                }
            });
            // Rows are added in contents order, so a row's place in the box equals its index.
            box.addView(row);
        }
    }
}
