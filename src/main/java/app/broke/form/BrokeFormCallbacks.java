package app.broke.form;

import android.view.View;

/**
 * The callbacks of the tip-off form's media list.
 */
public class BrokeFormCallbacks {

    /**
     * Told when a row's delete icon is tapped, with the row's position.
     */
    public interface OnBrokeItemClickListener {
        void onItemClick(View view, int position);
    }
}
