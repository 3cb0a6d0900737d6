/*
 * Restyles the chat panel inherited from LiveShoppingChatFragment with its own layout, backgrounds
 * built in code, and a comment adapter created with true. A tap on the write-comment view opens
 * LiveReplyCommentActivity for the current item. Taps on closeView or currentView finish the host
 * activity.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity
import com.drabetro.cloud.cjy.live.adapter.CommentAdapter
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.zt.player.R
import kotlinx.android.synthetic.main.live_shopping_vertical_chat_fragment.*

class LiveShoppingVerticalChatFragment : LiveShoppingChatFragment() {

    // Sends the current item's contentid and siteid as "liveid" and "shareSiteId". Both are null
    // if getCurrentItem returns null. Request code 500 routes the result back to this fragment's
    // onActivityResult.
    private fun openReplyComment() {
        val intent = Intent(currentActivity, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", getCurrentItem()?.contentid)
        intent.putExtra("shareSiteId", getCurrentItem()?.siteid)
        startActivityForResult(intent, 500)
        AnimationUtil.setActivityAnimation(currentActivity, 7)
    }

    override fun createAdapter(): CommentAdapter {
        return CommentAdapter(currentActivity, true)
    }

    override fun initView(view: View?) {
        // The inherited setup runs first, and then this layout's backgrounds and click handlers
        // are set on top of it.
        super.initView(view)

        val radius = resources.getDimension(R.dimen.DIMEN_10DP)
        val color = ContextCompat.getColor(currentActivity, com.calnolor.cj_yun.R.color.color_cc000000)
        rootView.background = ShapeUtils.createRectangleGradientDrawable(
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), color
        )
        val shapeRadius = resources.getDimension(R.dimen.DIMEN_20DP)
        writeCommentView.background = ShapeUtils.createRectangleGradientDrawable(
            shapeRadius, ContextCompat.getColor(currentActivity, com.calnolor.cj_yun.R.color.color_000000)
        )
        writeCommentView.setOnClickListener { openReplyComment() }

        closeView.setOnClickListener { currentActivity.finish() }

        // Color 0 is fully transparent, so the dark root background shows through the loading
        // view.
        loadingView.setLoadingViewBackgroundColor(0)
        // A tap on currentView closes the activity, just as closeView does.
        currentView.setOnClickListener { currentActivity.finish() }
    }

    override fun getLayoutId(): Int {
        return com.calnolor.cj_yun.R.layout.live_shopping_vertical_chat_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
