/*
 * Builds the user's grade page: avatar and nickname, a level card with a growth progress bar, a
 * top background image whose palette colours make a title-bar gradient that fades in on scroll,
 * and novice and daily task lists. afterViewInit reads the stored account first, then loadData
 * sends the settings, level and task requests without waiting between them, so their callbacks may
 * arrive in any order. A level result is written back into the stored account and announced on
 * EventBus. Task requests are chained: type 1 is loaded first, and only its success or empty
 * result starts type 2. The activity registers for completeTask events in initData and unregisters
 * in onDestroy.
 */
package com.drabetro.cloud.cjy.task.activity

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.annotation.Keep
import androidx.palette.graphics.Palette

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.GradeEntity
import com.drabetro.cloud.cjy.task.entity.LevelEntity
import com.drabetro.cloud.cjy.task.entity.MyLevelEntity
import com.drabetro.cloud.cjy.task.entity.MyLevelSettingEntity
import com.drabetro.cloud.cjy.task.entity.TaskEntity
import com.drabetro.cloud.cjy.task.entity.TaskListEntity
import com.drabetro.cloud.entities.AccountEntity
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.widget.CustomScrollView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.drabetro.ctmediacloud.base.CmsListSubscriber
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.BgTool
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.calnolor.cj_yun.R

import de.greenrobot.event.EventBus

import app.task.dialog.TaskDialogs
import app.share.StatusBarUtils

import kotlinx.android.synthetic.main.my_grade_activity.*

class MyGradeActivity : BaseActivity() {
    // Null until afterViewInit reads it, and stays null when no account is stored; its memberid is
    // what the level and task requests send, so they send null in that case.
    private var account: AccountEntity? = null
    override fun getLayoutId(): Int {
        return R.layout.my_grade_activity
    }

    override fun initView() {
        BgTool.setTextColorAndIcon(
            this, tv_back, R.string.text_icon_back, R.color.color_ffffff, true
        )
        tv_back.setOnClickListener { finish() }
        // Every scroll change recomputes the title bar alpha from the current vertical offset y.
        scrollView.setOnScrollChangeListener { scrollView: CustomScrollView?, x: Int, y: Int, oldx: Int, oldy: Int ->
            LogUtils.log("onScroll", "y = $y , oldy = $oldy")
            updateTitleAlpha(y)
        }

        // Rounded card background with three colour stops; the orientation set next replaces
        // LEFT_RIGHT, so the gradient actually runs from bottom-right to top-left.
        val gradientDrawable: GradientDrawable = ShapeUtils.createRectangleGradientDrawable(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP),
            intArrayOf(-35518,-18929,-342937), GradientDrawable.Orientation.LEFT_RIGHT
        )
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL)
        myGradeView.setBackground(gradientDrawable)
    }

    // @Keep stops shrinking from removing or renaming this method, which EventBus finds by the
    // name "completeTask" registered in initData; any posted TaskEntity closes the page, and the
    // entity itself is ignored.
    @Keep
    fun completeTask(entity: TaskEntity?) {
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBar(this, 0, false)
        // Registration names the method and event type explicitly; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this, "completeTask", TaskEntity::class.java)
    }

    override fun afterViewInit() {
        // Must be read before loadData, because the level and task requests take memberid from it.
        account = AccountUtils.getAccountEntity(this)
        imageLoader.displayImage(
            account?.thumb,
            myUserIconView,
            ImageOptionsUtils.getOptions(R.drawable.person)
        )
        nameTV.setText(account?.nickname)
        toTaskBtn.setOnClickListener { v: View? ->
            startActi(TaskCenterActivity::class.java)
            AnimationUtil.setActivityAnimation(this, 0)
        }
        loadData()
    }

    private fun loadData() {
        loadMyLevelSetting()
        loadMyLevel()
        loadTasks(1)
    }

    private fun loadMyLevelSetting() {
        CTMediaCloudRequest.getInstance().requestMyLevelSetting(
            MyLevelSettingEntity::class.java,
            object : CmsListSubscriber<MyLevelSettingEntity>(this) {
                override fun onSuccess(data: List<MyLevelSettingEntity>?) {
                    // Only the first entry's value is used as the background URL; an empty list or
                    // a failure passes null, which leaves the bg_grade default.
                    if (data == null || data.isEmpty()) {
                        loadTopBackground(null)
                    } else {
                        val entity = data[0]
                        loadTopBackground(entity.value)
                    }
                }

                override fun onFailure(s: String?) {
                    loadTopBackground(null)
                }
            })
    }

    private fun loadMyLevel() {
        CTMediaCloudRequest.getInstance()
            .requestMyLevel(account?.memberid, LevelEntity::class.java,
                object : CmsBackgroundSubscriber<LevelEntity?>(this) {
                    // A failed level request changes nothing on screen.
                    override fun onFailure(s: String?) {

                    }

                    override fun onSuccess(data: LevelEntity?) {
                        if (data == null || data.my_level == null) {
                            return
                        }
                        // The grade card is made visible only once a level has arrived.
                        myGradeView.setVisibility(View.VISIBLE)
                        val level = data.my_level
                        if (level != null) {
                            saveLevelToAccount(level)
                            imageLoader.displayImage(
                                level.level_icon,
                                myGradeIconView,
                                ImageOptionsUtils.getOptions(R.drawable.icon_load_grade)
                            )
                            myGradeTextView.setText(level.level_name)
                            showGrowthProgress(level, data.next_level)
                        }
                        gradeView.setData(data)
                        val upgraded = data.is_upgraded
                        // The upgrade dialog appears only when is_upgraded is present and its
                        // status is true.
                        if (upgraded != null && upgraded.status) {
                            TaskDialogs.createUpgradeDialog(
                                activity,
                                data.is_upgraded?.info
                            )
                        }
                    }
                })
    }

    // Copies only the level name and icon into the stored account, saves it, and posts a LOGIN
    // event so listeners can refresh the user's level; with no account, nothing is saved or
    // posted.
    private fun saveLevelToAccount(level: MyLevelEntity) {
        if (account == null) {
            return
        }
        val levelEntity = GradeEntity()
        levelEntity.name = level.level_name
        levelEntity.icon_url = level.level_icon
        account?.level = levelEntity
        AccountUtils.setAccountEntity(this, account)
        EventBus.getDefault()
            .post(LoginAccountEntity(LoginType.LOGIN, true))
    }

    private fun showGrowthProgress(level: MyLevelEntity, nextLevel: GradeEntity?) {
        // Treated as the highest level when there is no next level, its name is empty, or its
        // growth is 0; the last check also keeps the division below from dividing by zero.
        if (nextLevel == null || TextUtils.isEmpty(
                nextLevel.name
            ) || nextLevel.growth == 0
        ) {
            progressBar!!.setProgress(100f)
            progressBarTV!!.text = resources.getString(R.string.highest_level)
            progressBarTV!!.setTextColor(resources.getColor(R.color.color_000000))
            return
        }
        val myGrowth = level.current_growth
        val totalStep = nextLevel.growth
        // Float division, for example current_growth 30 and next growth 120 gives 30 * 100 / 120 =
        // 25.0.
        val percent = myGrowth.toFloat() * 100 / totalStep
        progressBar.setProgress(percent)

        val nextLevelName = nextLevel.name ?: ""
        // Points still needed, for example 120 - 30 = 90; the format string receives remain, total
        // and next level name in that order.
        val remain = totalStep - myGrowth
        val format = getString(R.string.upgrade_text)
        val output = String.format(format, remain, totalStep, nextLevelName)
        val spannableString = SpannableString(output)
        // The red, enlarged span covers the first place in the formatted text where the digits of
        // remain appear.
        var index = output.indexOf("" + remain, 0, false)
        var endIndex = index + ("" + remain).length
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_c52f2f)),
            index,
            endIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_18DP)),
            index,
            endIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The black span covers the first occurrence of the next level's name.
        index = output.indexOf(nextLevelName, 0, false)
        endIndex = index + nextLevelName.length
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_000000)),
            index,
            endIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        progressBarTV!!.text = spannableString
    }

    private fun loadTopBackground(url: String?) {
        // The default bitmap is decoded on every call; it serves as the palette source when
        // loading fails or returns no bitmap.
        val defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(
            resources, R.drawable.bg_grade
        )
        imageLoader.displayImage(
            url, topBGView,
            ImageOptionsUtils.getOptions(R.drawable.bg_grade),
            BitmapLoadListener(defaultBitmap, this)
        )
    }

    // Palette generation runs asynchronously and sets the title gradient in its callback; a null
    // palette falls back to a fixed two-colour gradient.
    private fun extractPalette(bitmap: Bitmap) {
        Palette.from(bitmap).generate({ palette: Palette? ->
            if (palette == null) {
                setTitleGradient(intArrayOf(-42451,-3261140))
            } else {
                setTitleGradient(extractColors(palette))
            }
        })
    }

    // Routes image loading results into extractPalette; started and cancelled events do nothing,
    // so a cancelled load leaves the title bar without a gradient.
    internal class BitmapLoadListener(
        private val defaultBitmap: Bitmap,
        private val activity: MyGradeActivity
    ) : ImageLoadingListener {

        override fun onLoadingStarted(s: String?, view: View?) {
        }

        override fun onLoadingFailed(s: String?, view: View?, failReason: FailReason?) {
            activity.extractPalette(defaultBitmap)
        }

        override fun onLoadingComplete(
            s: String?,
            view: View?,
            bitmap: Bitmap?
        ) {
            val bitmap1 = if (bitmap == null) defaultBitmap else bitmap
            activity.extractPalette(bitmap1)
        }

        override fun onLoadingCancelled(s: String?, view: View?) {
        }
    }

    // Returns the highest and lowest non-zero palette colors for the title gradient.
    private fun extractColors(palette: Palette): IntArray {
        // Each Palette getter returns the given default, 0, when that swatch is missing, and zeros
        // are skipped in the loop below.
        val light = palette.getLightMutedColor(0)
        val vibrant = palette.getVibrantColor(0)
        val muted = palette.getMutedColor(0)
        val darkMuted = palette.getDarkMutedColor(0)
        val darkVibrant = palette.getDarkVibrantColor(0)
        val lightVibrant = palette.getLightVibrantColor(0)
        // darkVibrant is not in the list; it is only the starting max, while min starts from
        // darkMuted.
        val list = ArrayList<Int?>()
        list.add(light)
        list.add(vibrant)
        list.add(muted)
        list.add(darkMuted)
        list.add(lightVibrant)
        var min = darkMuted
        var max = darkVibrant
        // Colours are compared as signed ints, so opaque colours with a full alpha byte are
        // negative; if darkMuted is 0, the first opaque colour is lower and replaces it, and a max
        // of 0 is replaced by the first non-zero colour.
        for (c in list) {
            if (c == 0) {
                continue
            }
            if (c != null) {
                if (c < min) {
                    min = c
                }
            }
            if (c != null) {
                if (max == 0 || c > max) {
                    max = c
                }
            }
        }
        // Returned as max then min, so the LEFT_RIGHT title gradient runs from max on the left to
        // min on the right.
        return intArrayOf(max, min)
    }

    private fun setTitleGradient(colors: IntArray) {
        val drawable: GradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        // The gradient starts fully transparent and becomes visible only as updateTitleAlpha
        // raises its alpha on scroll.
        drawable.setAlpha(0)
        titleView.setBackground(drawable)
    }

    // Fades the title bar background in as the page scrolls.
    private fun updateTitleAlpha(y: Int) {
        // Scrolling does nothing until the palette callback has installed a background.
        if (titleView.getBackground() == null) {
            return
        }
        val maxValue = resources.getDimension(com.zt.player.R.dimen.DIMEN_57DP)
        val minValue = Math.abs(y)
        // Linear in scroll distance, for example y = 85 and a 57dp dimension of 171 px gives 85 /
        // 171 * 255 = 126; abs treats overscroll the same way, and values past 255 are set to 255.
        val alpha = (minValue / maxValue * 255).toInt()
        LogUtils.log("onScroll:alpha", "alpha = $alpha")
        titleView.getBackground().setAlpha(if (alpha >= 0 && alpha < 256) alpha else 255)
    }

    // Type 1 fills the novice list and type 2 the daily list, judging by the title strings each
    // one uses.
    private fun loadTasks(type: Int) {
        CTMediaCloudRequest.getInstance().requestTask(account?.memberid,
            type, TaskListEntity::class.java, object : CmsSubscriber<TaskListEntity?>(this) {
                override fun onFailure(s: String?) {
                    when (type) {
                        // A failed novice request hides that list and never starts the daily
                        // request; a failed daily request hides only the daily list.
                        1 -> noviceTaskView!!.visibility = View.GONE
                        2 -> dailyTaskView!!.visibility = View.GONE
                    }
                }

                override fun onSuccess(data: TaskListEntity?) {
                    val returnList: List<TaskEntity>? = data?.list
                    if (returnList == null || returnList.isEmpty()) {
                        // An empty novice list is hidden and the daily list is still requested; an
                        // empty daily list shows the accomplished state and hides the novice list
                        // if all its tasks are done.
                        when (type) {
                            1 -> {
                                noviceTaskView!!.visibility = View.GONE
                                loadTasks(2)
                            }
                            2 -> {
                                if (noviceTaskView.isAllAccomplished()) {
                                    noviceTaskView!!.visibility = View.GONE
                                }
                                dailyTaskView.showAccomplished()
                            }
                        }
                        return
                    }
                    when (type) {
                        1 -> {
                            val noviceTask = resources.getString(R.string.novice_task)
                            noviceTaskView!!.setTasks(noviceTask, returnList)
                            loadTasks(2)
                        }
                        2 -> {
                            val dailyTask = resources.getString(R.string.daily_task)
                            dailyTaskView.setTasks(dailyTask, returnList)
                            // When both lists are fully done, the novice list is hidden and the
                            // daily list shows its accomplished state.
                            if (noviceTaskView.isAllAccomplished() && dailyTaskView.isAllAccomplished()) {
                                noviceTaskView!!.visibility = View.GONE
                                dailyTaskView.showAccomplished()
                            }
                        }
                    }
                }
            })
    }

    override fun onClick(v: View?) {}
    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initData, so the bus no longer calls completeTask on a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
