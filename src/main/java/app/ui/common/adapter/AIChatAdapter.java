/*
 * Binds each chat entry to one row of the AI chat list and decides, from whether the entry is an
 * answer, which parts of the row show. A question row shows its text and, while isThinking is set,
 * the thinking view. An answer row shows its reasoning, its text, one link per news item and
 * activity, and a "more" view. Rows are reused, so each bind sets every part again, hiding or
 * emptying what the entry lacks.
 */
package app.ui.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AIHelperAnswerEntity;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseListAdapter2;

/**
 * The AI assistant's chat rows: a question (with "thinking" until its answer comes), or an answer
 * with its reasoning, its text, the news items it found (a tap opens the item) and the activities
 * (a tap opens the activity's page, "more" the activity centre).
 */
public class AIChatAdapter extends BaseListAdapter2<AIHelperAnswerEntity> {

    public AIChatAdapter(Context context) {
        this.context = context;
    }

    public AIHelperAnswerEntity getItem(int position) {
        return items.get(position);
    }

    /**
     * False on an empty list. Otherwise true when the newest entry is still a question, meaning
     * its answer has not been added yet.
     */
    public boolean isLastItemQuestion() {
        return !items.isEmpty() && !items.get(items.size() - 1).isAnswer();
    }

    /** The number of chat entries, questions and answers alike (each an AIHelperAnswerEntity). */
    public int getAnswerCount() {
        return items.size();
    }

    public void clearItems() {
        clear();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_chat, parent, false), null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AIHelperAnswerEntity entry = getItem(position);
        View row = holder.itemView;
        // Passing null for answers makes show hide the view. A reused row therefore never keeps
        // the question text of an earlier entry.
        show(row.findViewById(R.id.tv_ai_question), entry.isAnswer() ? null : entry.getQuestion());
        row.findViewById(R.id.tv_ai_thinking).setVisibility(entry.isThinking() ? View.VISIBLE : View.GONE);
        show(row.findViewById(R.id.tv_ai_reason), entry.isAnswer() ? entry.getCommonQAReasonContent() : null);
        show(row.findViewById(R.id.tv_ai_answer), entry.isAnswer() ? entry.getCommonQAResult() : null);

        LinearLayout news = row.findViewById(R.id.ll_ai_news);
        // Clearing first matters because the row may be reused. Without it, the links of the entry
        // this row showed before would stay, and new ones would be added below them.
        news.removeAllViews();
        if (entry.isAnswer() && entry.getNewItemList() != null) {
            for (NewItem item : entry.getNewItemList()) {
                // Each listener captures its own item, so a tap opens the news item that link was
                // made for.
                link(news, item.getTitle()).setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(context, item));
            }
        }
        LinearLayout huoDong = row.findViewById(R.id.ll_ai_huodong);
        huoDong.removeAllViews();
        if (entry.isAnswer() && entry.getHuoDongList() != null) {
            for (AIHuoDongEntity item : entry.getHuoDongList()) {
                link(huoDong, item.getTitle()).setOnClickListener(v -> open(item.getUrl(), item.getTitle()));
            }
        }
        View more = row.findViewById(R.id.tv_ai_huodong_more);
        // The listener below is set whatever the case, but it can only be tapped while this check
        // leaves the view visible.
        more.setVisibility(entry.isAnswer() && !TextUtils.isEmpty(entry.getHuoDongCenterUrl()) ? View.VISIBLE : View.GONE);
        more.setOnClickListener(v -> open(entry.getHuoDongCenterUrl(), null));
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides the view.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflating with attachToRoot false returns the inflated TextView itself and still applies the
     * parent's layout params. It is then added by hand.
     */
    private TextView link(LinearLayout parent, String title) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_ai_chat_link, parent, false);
        view.setText(title);
        parent.addView(view);
        return view;
    }

    /**
     * The title extra is null for the activity centre link opened from "more".
     */
    private void open(String url, String title) {
        Intent intent = new Intent(context, LinkActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
