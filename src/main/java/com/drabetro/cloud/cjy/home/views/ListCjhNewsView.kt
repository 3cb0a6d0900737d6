/*
 * Shows one official-account entry in a list with its avatar, name, description and a subscribe
 * toggle. bindItem fills the views and installs click handlers; the toggle either opens login or
 * sends a subscribe or unsubscribe request through CTMediaCloudRequest. The request's callbacks
 * update the NewItem, repaint the button and then rewrite the locally cached list so the new state
 * persists. The subscribing flag is shared by both request paths and lets only one request run at
 * a time per view.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.PersonalEntity
import com.drabetro.cloud.entities.PersonalNewItem
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity
import com.drabetro.cloud.officialaccount.entity.PlatformCommon
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AppUtil
import com.cmstopcloud.librarys.utils.ToastUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

class ListCjhNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set before a request is sent and cleared in every onSuccess and onFailure of both callbacks;
     * while it is true, further taps are dropped.
     */
    private var subscribing = false

    init {
        orientation = VERTICAL
        inflate(context, R.layout.cjy_list_cjh_news_view, this)
        setBackgroundColor(Color.WHITE)
    }

    fun bindItem(newItem: NewItem){
        ImageLoader.getInstance().displayImage(
            newItem.thumb,
            (findViewById<View>(R.id.platform_account_img) as RoundImageView),
            ImageOptionsUtils.getHeadOptions()
        )
        findViewById<TextView>(R.id.platform_account_name).text = newItem.title
        val desc = newItem.desc
        findViewById<TextView>(R.id.platform_desc).text = desc
        // An empty or null description hides the line entirely instead of leaving a blank gap.
        findViewById<TextView>(R.id.platform_desc).visibility = if(TextUtils.isEmpty(desc)) GONE else VISIBLE
        val is_subscribed = newItem.is_subscribed
        // Only paints the initial state; the click handler below decides from
        // newItem.is_subscribed at click time, which the callbacks update, so repeated taps
        // alternate between subscribe and unsubscribe.
        updateAttentionButton(is_subscribed, findViewById(R.id.platform_attention_state))
        findViewById<TextView>(R.id.platform_attention_state).setOnClickListener {
            if (!ActivityUtils.isLogin(context)) {
                ActivityUtils.startLoginActivity(context, LoginType.DEFAULT_TYPE)
            } else if (newItem.is_subscribed == 0) {
                subscribeAccount(context, newItem)
            } else {
                unsubscribeAccount(context, newItem)
            }
        }
        // Tapping anywhere in the account row opens the detail screen, passing contentid as the
        // account id.
        findViewById<RelativeLayout>(R.id.account_layout).setOnClickListener {
            val intent = Intent(context, PublicPlatformDetailActivity::class.java)
            intent.putExtra("accountid", newItem.contentid)
            context.startActivity(intent)
        }
        findViewById<View>(R.id.bottomLineView).visibility = if(newItem.isBottomVisible) VISIBLE else GONE
    }

    /**
     * Mirrors a changed subscription into the file named by savedFileName: on a new thread it
     * loads the cached object, sets is_subscribed on the matching entry and saves the whole object
     * back. Without a file name nothing happens; if loading returns null nothing is saved; any
     * other data type is saved back unchanged.
     */
    private fun syncSubscriptionInBackground(item: NewItem) {
        if (TextUtils.isEmpty(item.savedFileName)) {
            return
        }
        Thread {
            val data = AppUtil.loadDataFromLocate(
                context,
                item.savedFileName
            ) ?: return@Thread
            when (data) {
                is MenuListEntity -> {
                    updateSubscriptionInList(item, data.list.lists)
                }
                is PersonalEntity -> {
                    updateSubscriptionInPersonalList(item, data.menu.personalNewItems)
                }
            }
            AppUtil.saveDataToLocate(
                context,
                item.savedFileName,
                data
            )
        }.start()
    }

    /**
     * Redraws the button for a state: 1 gives the subscribed text in grey, and any other value
     * gives the add text in red. Both states use the same bordered background built from the 12dp
     * and 1dp dimensions and the grey color.
     */
    private fun updateAttentionButton(subscribed: Int, textView: TextView?) {
        if (textView == null) {
            return
        }
        val stroke = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
        textView.background =
            ShapeUtils.createRectangleGradientDrawableWithBorder(
                resources.getDimension(com.zt.player.R.dimen.DIMEN_12DP),
                ContextCompat.getColor(context, R.color.color_D4D4D4),
                -1,
                stroke
            )
        if (subscribed == 1) {
            textView.setText(R.string.dui_subscribed)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_D4D4D4))
        } else {
            textView.setText(R.string.add_subscribe)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_E21717))
        }
    }

    /**
     * Matches by equals on NewItem and updates only the first equal entry; a null list is left
     * alone.
     */
    private fun updateSubscriptionInList(item: NewItem, lists: List<NewItem>?) {
        if (lists == null) return
        for (newItem in lists) {
            if (item == newItem) {
                newItem.setIs_subscribed(item.is_subscribed)
                break
            }
        }
    }

    /**
     * Same matching as above, but against the NewItem wrapped in each PersonalNewItem.
     */
    private fun updateSubscriptionInPersonalList(item: NewItem, lists: List<PersonalNewItem>?) {
        if (lists == null) return
        for (personalNewItem in lists) {
            if (item == personalNewItem.newItem) {
                personalNewItem.newItem.setIs_subscribed(item.is_subscribed)
                break
            }
        }
    }

    /**
     * Inner so it can reach subscribing, findViewById and updateAttentionButton of the outer view;
     * its context parameter shadows the view's own.
     */
    private inner class SubscribeCallback(
        private val context: Context,
        private val item: NewItem
    ) :
        CmsSubscriber<PlatformCommon>(context) {
        override fun onSuccess(platformCommon: PlatformCommon) {
            subscribing = false
            ToastUtils.show(context, context.getString(R.string.attention_success))
            item.is_subscribed = 1
            updateAttentionButton(1, findViewById(R.id.platform_attention_state))
            syncSubscriptionInBackground(item)
        }

        override fun onFailure(errStr: String) {
            subscribing = false
            ToastUtils.show(context, context.getString(R.string.attention_fail))
        }
    }

    private inner class UnsubscribeCallback(
        private val context: Context,
        private val item: NewItem
    ) :
        CmsSubscriber<PlatformCommon>(context) {
        override fun onSuccess(platformCommon: PlatformCommon) {
            subscribing = false
            // Only data equal to 1 counts as a completed unsubscribe; any other value leaves the
            // item subscribed and shows the failure toast.
            if (platformCommon.data == 1) {
                ToastUtils.show(context, context.getString(R.string.attention_cancel_success))
                item.is_subscribed = 0
                updateAttentionButton(0, findViewById(R.id.platform_attention_state))
                syncSubscriptionInBackground(item)
            } else {
                ToastUtils.show(context, context.getString(R.string.attention_cancel_fail))
            }
        }

        override fun onFailure(errStr: String) {
            subscribing = false
            ToastUtils.show(context, context.getString(R.string.attention_cancel_fail))
        }
    }

    /**
     * Returns silently while another request is in flight; the flag is set before the call, so a
     * second tap before the callback cannot send a duplicate.
     */
    private fun subscribeAccount(context: Context, item: NewItem) {
        if (subscribing) {
            return
        }
        subscribing = true
        CTMediaCloudRequest.getInstance().subscribeOA(
            AccountUtils.getMemberId(
                context
            ),
            item.contentid,
            PlatformCommon::class.java,
            SubscribeCallback(context, item)
        )
    }

    private fun unsubscribeAccount(context: Context, item: NewItem) {
        if (subscribing) {
            return
        }
        subscribing = true
        CTMediaCloudRequest.getInstance().unsubscribeOA(
            AccountUtils.getMemberId(
                context
            ),
            item.contentid,
            PlatformCommon::class.java,
            UnsubscribeCallback(context, item)
        )
    }
}
