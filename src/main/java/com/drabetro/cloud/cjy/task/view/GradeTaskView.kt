/*
 * Shows a card of tasks, each with an icon, a name and a growth bonus, and switches it between a
 * list area and an empty or loading area. setTasks stores the list, rebuilds one row plus a
 * divider per task inside listLayout, shows dataLayout and applies a rounded white background.
 * showAccomplished hides that list area and shows a completion image in loadingView instead. The
 * click listener is read while rows are built, so it has to be set before setTasks for rows to
 * respond.
 */
package com.drabetro.cloud.cjy.task.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.task.entity.TaskEntity
import com.drabetro.cloud.views.RoundRectDrawable
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.task_grade_task_view.view.*

class GradeTaskView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defAttr: Int = 0) :
    FrameLayout(context, attributeSet, defAttr) {

    // Holds the last list passed to setTasks and is read by isAllAccomplished. It starts empty, so
    // isAllAccomplished returns true before setTasks has ever been called.
    private var tasks: List<TaskEntity> = arrayListOf()

    /**
     * Hears a tap on a task still to do; set before setTasks. Without it the rows take no taps.
     */
    var onTaskClickListener: OnTaskClickListener? = null

    // A fun interface, so Kotlin callers can pass a lambda as onTaskClickListener.
    fun interface OnTaskClickListener {
        fun onTaskClick(task: TaskEntity)
    }

    init {
        // Inflates into this frame; listLayout, titleTV, loadingView and dataLayout used below
        // come from this layout.
        LayoutInflater.from(context).inflate(R.layout.task_grade_task_view, this)
    }

    private fun addTaskItem(task: TaskEntity) {
        // Inflated with no parent, so the row's width and fixed height are set by hand just below.
        val view = LayoutInflater.from(context).inflate(R.layout.task_grade_task_view_item_view, null)
        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_70DP)
        )
        ImageLoader.getInstance().displayImage(task.icon, view.findViewById<ImageView>(R.id.itemIconView), ImageOptionsUtils.getOptions(R.drawable.icon_load))
        view.findViewById<TextView>(R.id.itemTV).text = task.name
        view.findViewById<TextView>(R.id.itemNumTV).text = buildGrowthText(task.growth)
        listLayout.addView(view)
        // Copied to a local, so each row keeps the listener present when it was built; setting
        // onTaskClickListener later does not change rows already built.
        val listener = onTaskClickListener
        // Accomplished tasks get no click handler at all.
        if (listener != null && !task.isAccomplished) {
            view.setOnClickListener { listener.onTaskClick(task) }
        }

        // A divider follows every row, including the last one.
        val line = View(context)
        line.setBackgroundColor(resources.getColor(R.color.color_F2F4F6))
        line.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
        listLayout.addView(line)
    }

    // For growth "5" the text is "+5", two spaces, then the growth string; only the "+5" part gets
    // color_FA8937.
    private fun buildGrowthText(growth: String): SpannableString {
        val positiveStr = "+$growth"
        val text = "$positiveStr  ${resources.getString(R.string.growth)}"
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FA8937)),
            0,
            positiveStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    fun isAllAccomplished(): Boolean {
        // An empty list counts as fully accomplished.
        if (tasks.isEmpty()) {
            return true
        }
        return tasks.all { it.isAccomplished }
    }

    fun setTasks(title: String, tasks: List<TaskEntity>) {
        this.tasks = tasks
        // Old rows are cleared before the empty check, so an empty list leaves listLayout blank
        // while the title, the visibility of both areas and the background keep their previous
        // state.
        listLayout.removeAllViews()
        if (tasks.isEmpty()) return
        titleTV.text = title
        loadingView.visibility = View.GONE
        dataLayout.visibility = View.VISIBLE
        tasks.forEach {
            addTaskItem(it)
        }
        // Applied after the rows are added, and only when the list is not empty.
        applyRoundedBackground()
    }

    private fun applyRoundedBackground() {
        val radius = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7D5P)
        val s = resources.getColor(R.color.color_C1C1C1)
        val dimension = resources.getDimension(com.zt.player.R.dimen.DIMEN_6DP)
        // The eight values from DIMEN_6DP, the four true flags, the C1C1C1 color and the white
        // fill are passed to RoundRectDrawable as they stand.
        background = RoundRectDrawable(
            radius, s, 0, 0, Color.WHITE,
            floatArrayOf(dimension, dimension, dimension, dimension, dimension, dimension, dimension, dimension),
            booleanArrayOf(true, true, true, true)
        )
    }

    // Leaves the stored tasks untouched, so isAllAccomplished still reflects the last setTasks
    // call.
    fun showAccomplished() {
        dataLayout.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        loadingView.showEmpty(R.drawable.image_mission_accomplished, R.string.mission_accomplished)
        applyRoundedBackground()
    }
}
