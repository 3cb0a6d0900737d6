/*
 * Draws live-event chat messages as bubbles with an avatar, an optional auth icon, an optional
 * grade label and a colored name prefix. A tap on another member's message opens a reply screen.
 * getExView recycles a ChatViewHolder through the view tag and binds each entity. bind styles the
 * bubble one way for the signed-in member and another way for everyone else. removeDuplicate
 * filters incoming lists so each message appears once, preferring an entry with a nonzero id. The
 * reply flow needs the hosting context to be a DetailLiveActivity, from which it reads the current
 * comment list and draft.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.drabetro.cloud.widget.DrawableSpan;

public class LiveChatAdapter extends BaseListAdapter<LiveMetaDataEntity> {

    /**
     * Live identifier sent to the reply screen as liveid.
     */
    private int liveId;

    public LiveChatAdapter(Context mContext, int liveId) {
        this.mContext = mContext;
        this.liveId = liveId;
    }


    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder = null;
        // A recycled view without a tag is treated as absent and a new one is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ChatViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_chat_item_layout, parent, false);
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        }
        // the first item gets a larger top gap
        if (position == 0) {
            convertView.setPadding(0, convertView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP), 0, 0);
        } else {
            // Padding is set in both branches because a recycled view keeps the top gap of the
            // position it showed before.
            convertView.setPadding(0, convertView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), 0, 0);
        }
        holder.bind(mList.get(position));

        return convertView;
    }

    @Override
    protected boolean isNewsNeedRemoveDuplicate() {
        return true;
    }

    // keeps one entry per message, replacing a kept entry whose id is still 0 by the later one
    @Override
    protected List<LiveMetaDataEntity> removeDuplicate(List<LiveMetaDataEntity> list) {
        // Entries are matched by the entity's equals. Example: [A with id 0, B, A2 with id 5],
        // where A equals A2, yields [B, A2], because A2 replaces A and moves to the end. Had A
        // carried a nonzero id, A2 would have been dropped instead.
        List<LiveMetaDataEntity> result = new ArrayList<>();

        for (LiveMetaDataEntity entity : list) {
            if (!result.contains(entity)) {
                result.add(entity);
            } else {
                int index = result.indexOf(entity);
                if (result.get(index).getId() == 0) {
                    result.remove(index);
                    result.add(entity);
                }
            }
        }
        return result;
    }


    class ChatViewHolder {
        private View itemView;
        ImageView avatarView;
        TextView contentView;
        TextView gradeView;
        ImageView triangleView;
        ImageView authIconView;

        public ChatViewHolder(View itemView) {
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.user_image);
            contentView = itemView.findViewById(R.id.chat_content);
            gradeView = itemView.findViewById(R.id.gradeNameTV);
            triangleView = itemView.findViewById(R.id.chat_triangle);
            authIconView = itemView.findViewById(R.id.iv_auth_icon);
        }

        public void bind(LiveMetaDataEntity entity) {
            ImageLoader.getInstance().displayImage(entity.getAvatar(), avatarView, ImageOptionsUtils.getCommentIconOptions());
            // The auth icon is shown only when auth equals 1, though its image is loaded either
            // way.
            authIconView.setVisibility(entity.getAuth() == 1 ? View.VISIBLE : View.GONE);
            GlideHelper.with(mContext).loadImage(
                    entity.getAuth_icon(), authIconView, null);

            // An empty user id counts as another member, so such messages get the other-member
            // style and can be replied to.
            final boolean isOtherMember = TextUtils.isEmpty(entity.getUser_id()) || !entity.getUser_id().equals(AccountUtils.getMemberId(mContext));

            int triangleRes = isOtherMember ? R.drawable.live_chat_bubble_triangle : R.drawable.live_chat_bubble_triangle_me;
            int chatBgCorner = mContext.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
            int chatBg = isOtherMember ? Color.WHITE : mContext.getResources().getColor(R.color.color_3d96ff);
            // The text color is held as the decimal text of its int value; for example Color.WHITE
            // gives "-1". This string later goes straight into a font color attribute.
            String chatTxtColor = isOtherMember ? mContext.getResources().getColor(com.zt.player.R.color.color_999999) + "" : Color.WHITE + "";


            triangleView.setImageResource(triangleRes);
            // Bubble background is white for others and a fixed color resource for the member's
            // own messages, with 2dp corners in both cases.
            contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(chatBgCorner, chatBg));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only messages of other members can be replied to
                    if (!isOtherMember) {
                        return;
                    }

                    // Requires mContext to be a DetailLiveActivity. The comment list and draft are
                    // read at tap time, not at bind time.
                    List<LiveMetaDataEntity> list = ((DetailLiveActivity) mContext).getCommentList();
                    // The result returns to the hosting activity with request code 500.
                    Intent intent = new Intent(mContext, LiveReplyCommentActivity.class);
                    intent.putExtra("commentList", (Serializable) list);
                    intent.putExtra("liveid", liveId);
                    intent.putExtra("rtype", "comment");
                    intent.putExtra("rid", entity.getId(false));
                    intent.putExtra("reply_nick", entity.getName());
                    intent.putExtra("draft", ((DetailLiveActivity) mContext).getDraft());
                    ((Activity) mContext).startActivityForResult(intent, 500);

                }
            });


            // A missing name starts the prefix empty. The replied-to name and ": " are appended
            // before it is encoded.
            StringBuilder name = new StringBuilder(TextUtils.isEmpty(entity.getName()) ? "" : entity.getName());
            if (entity.getLevel() != null && !TextUtils.isEmpty(entity.getLevel().getName())) {
                String gradeName = entity.getLevel().getName();
                gradeView.setText(gradeName);
                gradeView.setBackground(ShapeUtils.createRectangleGradientDrawable(mContext.getResources().getDimension(com.zt.player.R.dimen.DIMEN_100DP), mContext.getResources().getColor(R.color.color_7f000000)));
                gradeView.setVisibility(View.VISIBLE);
                // chatTxtColor is never empty at this point, so whenever the level has a name, its
                // name_color replaces the text color.
                chatTxtColor = !TextUtils.isEmpty(chatTxtColor) ? entity.getLevel().getName_color() : chatTxtColor;

            } else {
                gradeView.setVisibility(View.GONE);
            }


            if (entity.getReplied() != null && !TextUtils.isEmpty(entity.getReplied().getName())) {
                name.append(" " + mContext.getResources().getString(R.string.live_reply) + " " + entity.getReplied().getName());
            }
            // Both the color and the name are HTML-encoded before going into the font tag, so
            // markup in a nickname shows as literal text.
            contentView.setText(Html.fromHtml("<font color='" + TextUtils.htmlEncode(String.valueOf(chatTxtColor)) + "'>" + TextUtils.htmlEncode(name.append(": ").toString()) + "</font>"));

            if (isOtherMember) {

                // For others, a pinned message gets the badge between one leading and two trailing
                // spaces. The message text follows in a fixed dark color, also HTML-encoded.
                if (entity.isIs_top()) {
                    contentView.append(" ");
                    appendTopBadge(mContext, contentView);
                    contentView.append("  ");
                }
                contentView.append(Html.fromHtml("<font color='#151515'>" + TextUtils.htmlEncode(String.valueOf(entity.getText())) + "</font>"));

            } else {
                if (entity.isIs_top()) {
                    contentView.append(" ");
                    appendTopBadge(mContext, contentView);
                    contentView.append("  ");
                }
                // Own messages append the text as plain characters, with no font markup.
                contentView.append(entity.getText());
            }


        }
    }

    private void appendTopBadge(Context context, TextView textView) {
        // The three placeholder spaces are fully covered by a DrawableSpan, so the 31dp by 14dp
        // badge drawable is drawn in their place.
        SpannableString content = new SpannableString("   ");
        Drawable topDrawable = context.getResources().getDrawable(R.drawable.live_chat_top_pic);
        topDrawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP), context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_14DP));
        DrawableSpan drawableSpan = new DrawableSpan(topDrawable);
        content.setSpan(drawableSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(content);
    }
}
