/*
 * Counts the seconds a user stays active on a NewItem and reports the total through
 * memberEarnIntegral; a static helper also fetches the account's unit name. startLearn starts a
 * Handler loop that adds one to learnTime each second while learning is true, and learning turns
 * off once a minute passes without markTouch. stopLearn ends the loop, then uploads the total and
 * resets it.
 */
package com.drabetro.cloud.cjy.task.learn

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.entities.GoodsDetailEntityData
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber

/**
 * 学习心跳打点辅助类
 */
class LearnHelper {
    companion object {
        /**
         * Does nothing for a logged-out user, so no callback arrives. A non-empty cached name is
         * delivered at once and the server's name follows, so onSuccess may run twice.
         */
        fun fetchAccountUnit(context: Context,subscriber: CmsSubscriber<String?>?) {
            if (!AccountUtils.isLogin(context)) return

            val unitName = AccountUtils.getAccountUnit(context)
            if (!TextUtils.isEmpty(unitName) && subscriber != null) {
                subscriber.onSuccess(unitName)
            }

            val memberId = AccountUtils.getMemberId(context)
            CTMediaCloudRequest.getInstance().requestMemberIntegral(
                memberId,
                GoodsDetailEntityData::class.java,
                UnitNameSubscriber(context, subscriber)
            )
        }

        /**
         * Saves the fetched unit name locally before passing it on; a failure is only forwarded,
         * and the stored name stays as it was.
         */
        private class UnitNameSubscriber(
            private val context: Context,
            private val subscriber: CmsSubscriber<String?>?
        ) : CmsSubscriber<GoodsDetailEntityData>(context) {
            override fun onSuccess(data: GoodsDetailEntityData) {
                val unitName = data.unit_name

                // 将单位名称保存到本地
                AccountUtils.setAccountUnit(context, unitName)

                subscriber?.onSuccess(unitName)
            }

            override fun onFailure(error: String) {
                subscriber?.onFailure(error)
            }
        }
    }

    private val TAG: String = "LearnHelper"
    private var touchTime: Long = 0 // 触摸时间（ms
    private var learning: Boolean = false
    private var learnTime: Long = 0 // 学习时长（s
    private var intervalMillis: Long = 60 * 1000
    private val handler = Handler()

    fun getTag(): String {
        return TAG
    }

    // 标记触摸时间
    fun markTouch() {
        learning = true
        touchTime = System.currentTimeMillis()
        LogUtils.log(TAG, "learning : touchTime:$touchTime")
    }

    // 暂停学习
    fun pauseLearn() {
        learning = false
        LogUtils.log(TAG, "pauseLearn : learning:$learning")
    }

    // 恢复学习
    fun resumeLearn() {
        // touchTime is not refreshed here, so if the last touch is over a minute old, the next
        // tick turns learning off again.
        learning = true
        LogUtils.log(TAG, "resumeLearn : learning:$learning")
    }

    // 开始计算学习时长
    fun startLearn() {
        learning = true
        touchTime = System.currentTimeMillis()

        // Removing the callback first keeps a repeated start from running two loops that would
        // both count.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
        LogUtils.log(TAG, "startLearn : touchTime:$touchTime")
    }

    // 停止计算学习时长，发送学习时长打点
    fun stopLearn(context: Context, newItem: NewItem?) {
        // A null item stops the ticker and returns early without uploading.
        if (newItem == null) {
            handler.removeCallbacks(ticker)
            return
        }
        LogUtils.log(TAG, "stopLearn : newItem:$newItem")

        learning = false
        handler.removeCallbacks(ticker)

        uploadLearnTime(context, newItem)
    }

    private fun uploadLearnTime(context: Context, newItem: NewItem) {
        // When logged out, nothing is sent and learnTime is not reset, so it keeps growing.
        if (!AccountUtils.isLogin(context)) return

        // learnTime is in seconds, so it is multiplied by 1000 before it is sent.
        CTMediaCloudRequest.getInstance().memberEarnIntegral(
            "SYS_LEARNING", AccountUtils.getMemberId(context),
            newItem.task_id, newItem.contentid, newItem.appid, newItem.siteid, learnTime * 1000
        )
        // What is sent is not counted again: the next stay counts from zero.
        learnTime = 0
    }

    /**
     * 学习心跳
     */
    private var ticker: Runnable = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            val time = now - touchTime

            LogUtils.log(TAG, "runnable : time:" + time + ",learnTime:" + learnTime)

            if (learning) {
                // Once off, counting stays off until markTouch, resumeLearn or startLearn sets
                // learning again. E.g. after startLearn at t=0, the ticks at 0 s through 59 s add
                // 60; at 60 s, time is 60000, which is not below intervalMillis, so counting
                // stops.
                learning = time < intervalMillis
            }

            if (learning) {
                learnTime++
            }

            LogUtils.log(TAG, "runnable : learnTime:$learnTime")

            // The loop reposts itself even while not counting; it runs until stopLearn removes it.
            handler.postDelayed(this, 1000)
        }
    }
}
