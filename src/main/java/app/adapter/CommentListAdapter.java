/*
 * Shows an item's comments in a recycler list and sends likes for them. Binding writes each row's
 * nickname, content and digg count, tags the like view with its comment, and selects that view
 * when likeStates holds true for the comment id. A tap runs like(): a member who is not logged in
 * is sent to the login page, a selected count sends nothing, and otherwise likeComment goes out
 * with the member id and topicId. On success the returned count and the liked state are kept on
 * the comment and in likeStates, and the row changes only if it still shows that comment.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.HashMap;

/**
 * The comments of an item: name, text and like count; a tap on the count likes the comment once.
 */
public class CommentListAdapter extends BaseRecyclerViewAdapter<Comment> {

    /**
     * Liked state keyed by comment id; a missing id or false shows the count unselected, and
     * setLikeStates makes the caller's map this field, so later likes are put into that same map.
     */
    private HashMap<Long, Boolean> likeStates = new HashMap<>();
    private String topicId;

    public CommentListAdapter(Context context, String contentId, int appId, String siteId) {
        super(context);
    }

    public void setLikeStates(HashMap<Long, Boolean> likeStates) {
        this.likeStates = likeStates;
        notifyDataSetChanged();
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /** A comment the member just wrote goes on top. */
    public void addComment(Comment comment) {
        // Index 0 places the new comment above all others, and notifyDataSetChanged rebinds every
        // row because positions shift by one.
        getList().add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_playlet_comment, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        final Comment comment = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_comment_name)).setText(comment.getNickname());
        ((TextView) holder.itemView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
        final TextView likeText = holder.itemView.findViewById(R.id.tv_comment_like);
        // The tag is keyed by the like view's own id, and the success callback compares it by
        // reference to tell whether the row still shows this comment.
        likeText.setTag(R.id.tv_comment_like, comment);
        // Appending "" turns the count into text before setText.
        likeText.setText(comment.getDigg() + "");
        // Boolean.TRUE.equals treats an id that is absent from the map, and so returns null, as
        // not liked.
        likeText.setSelected(Boolean.TRUE.equals(likeStates.get(comment.getComment_id())));
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like(comment, likeText);
            }
        });
    }

    private void like(final Comment comment, final TextView likeText) {
        if (!ActivityUtils.isLogin(mContext)) {
            ActivityUtils.startLoginActivity(mContext, LoginType.DEFAULT_TYPE);
            return;
        }
        // A selected count means the comment was already liked, from likeStates at bind or from an
        // earlier success, so the tap ends here.
        if (likeText.isSelected()) {
            return;
        }
        // topicId is sent as set by setTopicId, and is null if that was never called.
        CTMediaCloudRequest.getInstance().likeComment(AccountUtils.getMemberId(mContext), topicId,
                comment.getComment_id(), Integer.class, new CmsSubscriber<Integer>(mContext) {
                    @Override
                    public void onSuccess(Integer digg) {
                        // The count the server returns replaces the local one, so a later bind of
                        // this comment shows it too.
                        comment.setDigg(digg);
                        // Recording the like in the map keeps the count selected when the row is
                        // rebound after scrolling.
                        likeStates.put(comment.getComment_id(), true);
                        // A row rebound to another comment meanwhile shows this one's state on its next bind.
                        if (likeText.getTag(R.id.tv_comment_like) == comment) {
                            likeText.setSelected(true);
                            likeText.setText(digg + "");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }
}
