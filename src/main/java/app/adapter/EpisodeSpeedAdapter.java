package app.adapter;

import com.calnolor.cj_yun.R;

/**
 * The play speeds as a horizontal strip in the share sheet, the chosen one selected.
 */
public class EpisodeSpeedAdapter extends VerticalSpeedAdapter {

    @Override
    protected int getItemLayout() {
        return R.layout.item_speed_horizontal;
    }
}
