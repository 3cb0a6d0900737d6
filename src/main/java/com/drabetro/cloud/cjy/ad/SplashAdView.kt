/*
 * Hosts the splash ad screen inflated from ad_splash_view. showAd picks one ad at random, primes
 * the countdown ring and skip buttons, and hands the media to SplashAdController through a
 * wrapping callback. Only when the content reports success is its view put in the container and
 * setupViews run; setupViews makes the whole view open the ad detail on click and starts a 10 ms
 * Timer countdown. Each tick updates the ring on the UI thread and calls onFinish when the seconds
 * run out. Skip clicks and releaseAd cancel the timer.
 */
package com.drabetro.cloud.cjy.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.common.news.holder.NewsItemHolder
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsItemEntity
import com.drabetro.cloud.entities.SplashStartEntity
import com.drabetro.cloud.views.RoundProgressBar
import com.calnolor.cj_yun.R
import java.util.Timer
import java.util.TimerTask

class SplashAdView : RelativeLayout {
    private var controller: SplashAdController? = null
    private var countdownTimer: Timer? = null
    private var countdownTask: TimerTask? = null
    private var ad: SplashStartEntity.Launch.Ad? = null
    private var callback: AdLoadCallback? = null
    /**
     * remainingSeconds comes from the ad's time. remainingTicks is that value times 100 and is
     * also used as the ring's max.
     */
    private var remainingSeconds = 0
    private var remainingTicks = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ad_splash_view, this)
    }

    private fun setupViews() {
        setOnClickListener { openAdDetail() }

        findViewById<RoundProgressBar>(R.id.roundProgressBar).setVisiable(View.VISIBLE)

        // The identification icon shows only when the ad has the flag; INVISIBLE keeps its space
        // in the layout.
        findViewById<ImageView>(R.id.icon_splsh_ad).visibility = if (ad!!.isHas_ident()) View.VISIBLE else View.INVISIBLE

        // Skippable ads show a fixed skip label. Other ads instead get the seconds written into
        // the ring on each tick.
        if (ad?.getIs_skip() == 1) {
            findViewById<RoundProgressBar>(R.id.roundProgressBar).setLabel(0, context.resources.getString(R.string.jump_over))
            findViewById<RoundProgressBar>(R.id.roundProgressBar).setTextSize(resources.getDimension(com.zt.player.R.dimen.DIMEN_12DP))
        }

        startCountdown()

        if ((ad?.getPoster_id() ?: 0) != 0) {
            ActivityUtils.getPoster(context, ad!!.getPoster_id(), true)
        }
    }

    private fun cancelTimers() {
        countdownTimer?.cancel()

        countdownTask?.cancel()
    }

    private fun openAdDetail() {
        val ad = ad
        // A click does nothing without a poster id, or when the ad has neither a URL nor a content
        // id; the && pair is checked as one condition.
        if (ad == null || ad.getPoster_id() == 0 || TextUtils.isEmpty(ad.getUrl()) && ad.getContentid() == 0)
            return

        // The countdown is cancelled before the detail page opens, so no later tick can call
        // onFinish.
        releaseAd()

        val newsItemEntity = NewsItemEntity()
        val item = NewItem()
        item.setAppid(ad.getAppid())
        item.setContentid(ad.getContentid().toString())
        item.setSiteid("10008")
        item.setPoster_id(ad.getPoster_id())
        item.setUrl(ad.getUrl())
        item.setTitle(ad.getTitle())

        val directStyleData = NewItem.DirectStyleData()
        directStyleData.setMenu_data(ad.getAppid())
        directStyleData.setUrl_data(ad.getUrl())
        item.setDirect_style_data(directStyleData)

        val list: MutableList<NewItem> = ArrayList()
        list.add(item)
        newsItemEntity.setPosition(0)
        newsItemEntity.setLists(list)
        // A one-item list at position 0 is stored in the NewsItemHolder singleton before the
        // detail activity starts.
        NewsItemHolder.getInstance().setNewsItemEntity(newsItemEntity)
        item.setPageSource(resources.getString(R.string.splash_ad))

        ActivityUtils.startNewsDetailActivity(context, Intent(), Bundle(), item, true)
    }

    private fun bindSkipButtons() {
        // The ring ends the splash only for skippable ads, while iv_jump ends it whatever the skip
        // flag says.
        findViewById<RoundProgressBar>(R.id.roundProgressBar).setOnClickListener {
            if (ad?.getIs_skip() == 1) {
                cancelTimers()

                callback?.onFinish()
            }
        }

        findViewById<ImageView>(R.id.iv_jump).setOnClickListener {
            cancelTimers()

            callback?.onFinish()
        }
    }

    /**
     * Any earlier timer is cancelled first, so a second call does not run two countdowns. Ticks
     * start at once and repeat every 10 ms on the Timer thread.
     */
    private fun startCountdown() {
        cancelTimers()

        countdownTimer = Timer()
        countdownTask = object : TimerTask() {
            override fun run() {
                tick()
            }
        }
        countdownTimer?.schedule(countdownTask, 0L, 10L)
    }

    // Runs every 10 ms; 100 ticks make one second of the countdown
    private fun tick() {
        // Once the counter is below zero, further ticks do nothing.
        if (remainingTicks < 0) {
            return
        }

        // The values are copied before the UI runnable is posted, so the ring shows this tick's
        // values and not ones decremented later on the timer thread.
        val ticks = remainingTicks
        val seconds = remainingSeconds

        (context as Activity).runOnUiThread {
            if (ad?.getIs_skip() == 0) {
                findViewById<RoundProgressBar>(R.id.roundProgressBar).setText(seconds)
            }

            findViewById<RoundProgressBar>(R.id.roundProgressBar).setProgress(ticks)
        }

        // Example: a 3-second ad starts at 300 ticks. The 100th tick leaves 200 ticks and 2
        // seconds, and the 300th tick leaves 0 and 0, which ends the ad after about 3 s.
        remainingTicks--
        if (remainingTicks % 100 == 0) {
            remainingSeconds--
        }

        // At zero, the ring is hidden and onFinish is called on the UI thread. The timer is then
        // cancelled so no later tick repeats this.
        if (remainingSeconds == 0) {
            (context as Activity).runOnUiThread {
                findViewById<RoundProgressBar>(R.id.roundProgressBar).setVisiable(View.GONE)

                callback?.onFinish()
            }

            cancelTimers()
        }
    }

    fun showAd(poster: List<SplashStartEntity.Launch.Ad?>, callback: AdLoadCallback?) {
        // Math.random is below 1, so the index stays between 0 and size minus 1; for example, size
        // 3 and 0.7 give 2.1, which becomes index 2. An empty list throws on the lookup.
        val randomPosition = (Math.random() * poster.size).toInt()
        val ad = poster[randomPosition]
        this.ad = ad
        this.callback = callback

        if (ad == null) {
            callback?.onFinish()

            return
        }

        // A time of 0, or an ad with neither an image nor a video, ends the splash without loading
        // anything.
        remainingSeconds = ad.getTime()

        if (remainingSeconds == 0 ||
                TextUtils.isEmpty(ad.getImage()) &&
                        TextUtils.isEmpty(ad.getVideo())) {
            callback?.onFinish()

            return
        }

        remainingTicks = remainingSeconds * 100
        findViewById<RoundProgressBar>(R.id.roundProgressBar).setMax(remainingTicks)
        findViewById<RoundProgressBar>(R.id.roundProgressBar).setProgress(remainingTicks)

        bindSkipButtons()

        // Wraps the caller's callback so that success first puts the content view in the container
        // and starts the countdown. Finish and failure pass straight through.
        val adLoadCallback = object : AdLoadCallback {
            override fun onFinish() {
                callback?.onFinish()
            }

            override fun onFailure(e: Throwable?) {
                callback?.onFailure(e)
            }

            override fun onSuccess() {
                val view = controller?.getContentView()
                // Removing the view first keeps a repeated onSuccess from adding a view that
                // already has this container as its parent, which addView rejects.
                findViewById<FrameLayout>(R.id.container).removeView(view)
                findViewById<FrameLayout>(R.id.container).addView(view)
                setupViews()
            }
        }

        controller = SplashAdController(context, ad, adLoadCallback)
        controller?.startContent()
    }

    /**
     * Stops the countdown and destroys the media content; openAdDetail calls this before leaving.
     */
    fun releaseAd() {
        cancelTimers()
        controller?.releaseContent()
    }
}
