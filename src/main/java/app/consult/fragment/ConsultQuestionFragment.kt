/*
 * Runs a step-by-step question flow inside a ViewPager: choose a department, fill in the question,
 * then submit it. afterViewInit builds the child pages, and the order they are added decides each
 * step's index. In follow-up mode ("zhuiwen") the department step is dropped, and initView sets
 * the shared page indices on AskQuestionActivity so that fill is 0 and submit is 1. Child pages
 * call onNextStepChanged to move forward. Every page change rebuilds a ConsultUploadFileEntity
 * from the department, the chosen group and the fill page's data, and hands it to the fill or
 * submit page.
 */
package app.consult.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.common.adapter.pager.FragmentListPagerAdapter
import app.common.listener.NextStepListener
import app.question.fragment.FillQuestionFragment
import app.question.fragment.SelectDepartmentFragment
import app.question.fragment.SubmitQuestionFragment
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity
import com.drabetro.cloud.views.SlideViewPager
import com.cmstopcloud.librarys.utils.BgTool
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calnolor.cj_yun.R

@NBSInstrumented
class ConsultQuestionFragment : BaseFragment(), NextStepListener, ViewPager.OnPageChangeListener {
    /**
     * Department passed in under the "entity" argument. It may be null, in which case
     * onPageSelected leaves the upload entity's pid as it was.
     */
    private var department: ConsultDepartmentEntity? = null
    /**
     * Child pages created in afterViewInit. firstFragment stays null in follow-up mode, so every
     * use of it is null-checked.
     */
    private var firstFragment: SelectDepartmentFragment? = null
    private var secondFragment: FillQuestionFragment? = null
    private var thirdFragment: SubmitQuestionFragment? = null

    /**
     * 子页集合
     **/
    private val fragments: MutableList<BaseFragment> = ArrayList()

    // 为 "zhuiwen" 时表示追问
    private var questionType: String? = null

    /**
     * Created in initView, but it only receives the page list at the end of afterViewInit.
     */
    private var pagerAdapter: FragmentListPagerAdapter? = null

    private val isFollowUpQuestion: Boolean
        get() = questionType == "zhuiwen"

    override fun getLayoutId(): Int {
        return R.layout.ask_question_fragment
    }

    override fun initData(bundle: Bundle?) {
        // The cast to ConsultDepartmentEntity? turns a missing key into null, but it throws if the
        // key holds a value of another type.
        department =
            if (arguments != null) arguments!!.getSerializable("entity") as ConsultDepartmentEntity? else null
        questionType = arguments?.getString("zhuiwen")
    }

    override fun initView(view: View?) {
        requireView().findViewById<TextView>(R.id.select_department).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.fill_question).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.submit_question).setOnClickListener(this)
        BgTool.setTextColorAndIcon(
            currentActivity,
            requireView().findViewById<TextView>(R.id.separator_one),
            R.string.text_icon_scroll_right
        )
        BgTool.setTextColorAndIcon(
            currentActivity,
            requireView().findViewById<TextView>(R.id.separator_two),
            R.string.text_icon_scroll_right
        )
        requireView().findViewById<SlideViewPager>(R.id.viewPager).setScanScroll(false)
        pagerAdapter = FragmentListPagerAdapter(childFragmentManager)
        requireView().findViewById<SlideViewPager>(R.id.viewPager).setAdapter(pagerAdapter)
        requireView().findViewById<SlideViewPager>(R.id.viewPager).addOnPageChangeListener(this)

        // Follow-up mode hides the department tab and its separator and shifts the shared indices
        // so fill is page 0 and submit is page 1. Setting -1 makes the department index match no
        // real page, so updateTabStyles and goToNextPage never act on it. These values must be in
        // place before afterViewInit positions the pager.
        if (isFollowUpQuestion) {
            requireView().findViewById<TextView>(R.id.select_department).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.separator_one).visibility = View.GONE
            AskQuestionActivity.selectDepartmentPage = -1
            AskQuestionActivity.fillQuestionPage = 0
            AskQuestionActivity.submitQuestionPage = 1
        }
        goToNextPage(false)
    }

    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request codes 3 and 4 belong to the department page and 100 to the fill page. Any other
        // code, or a code whose page is null (such as 3 in follow-up mode), goes no further than
        // the base call.
        if (requestCode == 3 || requestCode == 4) {
            if (firstFragment != null) {
                firstFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        } else if (requestCode == 100) {
            if (secondFragment != null) {
                secondFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this)
        if (currentActivity is BaseFragmentActivity) {
            (currentActivity as BaseFragmentActivity).closeKeyboard()
        }

        //根据选中的页面更改标题文字颜色和样式
        updateTabStyles(position)
        // 接收到数据传送到指定Fragment
        var entity: ConsultUploadFileEntity? =
            if (secondFragment != null) secondFragment!!.getUploadFileEntity() else null
        // Falls back to an empty entity when there is no fill page or it has no entity yet, so the
        // fields below always have a target.
        if (entity == null) entity = ConsultUploadFileEntity()
        if (department != null) {
            entity.pid = department!!.pid
            entity.groupId = "" + department!!.id
        }
        // The department page's group choice overrides the groupId taken from department above. In
        // follow-up mode there is no department page, so department.id stays as the groupId.
        if (firstFragment != null) {
            entity.groupId = firstFragment!!.selectedGroupId()
        }
        // Any page other than the fill page, including the department page, sends the entity to
        // the submit page. Example in follow-up mode: selecting position 1 does not match
        // fillQuestionPage 0, so thirdFragment receives the entity.
        if (position == AskQuestionActivity.fillQuestionPage) {
            secondFragment?.setUploadFileEntity(entity)
        } else {
            thirdFragment?.setUploadFileEntity(entity)
        }
        NBSActionInstrumentation.onPageSelectedExit()
    }

    /**
     * Colours red and bolds the tab whose index equals position, and greys the other two. A
     * position that matches none of the three indices leaves every tab as it was.
     */
    private fun updateTabStyles(position: Int) {
        if (position == AskQuestionActivity.selectDepartmentPage) {
            highlightTab(requireView().findViewById<TextView>(R.id.select_department))
            resetTab(requireView().findViewById<TextView>(R.id.fill_question))
            resetTab(requireView().findViewById<TextView>(R.id.submit_question))
        } else if (position == AskQuestionActivity.fillQuestionPage) {
            resetTab(requireView().findViewById<TextView>(R.id.select_department))
            highlightTab(requireView().findViewById<TextView>(R.id.fill_question))
            resetTab(requireView().findViewById<TextView>(R.id.submit_question))
        } else if (position == AskQuestionActivity.submitQuestionPage) {
            resetTab(requireView().findViewById<TextView>(R.id.select_department))
            resetTab(requireView().findViewById<TextView>(R.id.fill_question))
            highlightTab(requireView().findViewById<TextView>(R.id.submit_question))
        }
    }

    private fun highlightTab(textView: TextView) {
        textView.setTextColor(Color.parseColor("#EB5A5A"))
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
    }

    private fun resetTab(textView: TextView) {
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(currentActivity, com.zt.player.R.color.color_999999))
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * [paramType] 为 true 时翻到下一页
     **/
    override fun onNextStepChanged(paramType: Boolean) {
        goToNextPage(paramType)
    }

    /**
     * Steps back one page and returns true. On page 0 it returns false and the pager does not
     * move.
     */
    fun goToPreviousPage(): Boolean {
        if (requireView().findViewById<SlideViewPager>(R.id.viewPager).currentItem > 0) {
            requireView().findViewById<SlideViewPager>(R.id.viewPager).setCurrentItem(
                requireView().findViewById<SlideViewPager>(R.id.viewPager).currentItem - 1
            )
            return true
        }
        return false
    }

    /**
     * Moves forward only from the department or fill page, one page at a time. Passing false, or
     * being on the submit page, does nothing. Example in follow-up mode: on page 0, which equals
     * fillQuestionPage, the pager moves to page 1, the submit page.
     */
    fun goToNextPage(paramType: Boolean) {
        if (paramType) {
            val currentItem: Int = requireView().findViewById<SlideViewPager>(R.id.viewPager).currentItem
            // 当前在选择部门页或填写问题页时翻到下一页
            if (currentItem == AskQuestionActivity.selectDepartmentPage) requireView()
                .findViewById<SlideViewPager>(R.id.viewPager).setCurrentItem(
                    currentItem + 1
                )
            else if (currentItem == AskQuestionActivity.fillQuestionPage) requireView()
                .findViewById<SlideViewPager>(R.id.viewPager).setCurrentItem(
                    currentItem + 1
                )
        }
    }

    override fun afterViewInit() {
        // All three pages share this one bundle, which holds department under "entity".
        val bundle = Bundle()
        bundle.putSerializable("entity", department)
        // The add order must agree with the shared page indices. In follow-up mode fill is added
        // first (index 0) and submit second (index 1), matching what initView set.
        if (!isFollowUpQuestion) {
            firstFragment = SelectDepartmentFragment()
            firstFragment!!.setArguments(bundle)
            firstFragment!!.setNextStepListener(this)
            fragments.add(firstFragment!!)
        }
        secondFragment = FillQuestionFragment()
        secondFragment!!.setArguments(bundle)
        secondFragment!!.setNextStepListener(this)
        fragments.add(secondFragment!!)
        thirdFragment = SubmitQuestionFragment()
        thirdFragment!!.setArguments(bundle)
        thirdFragment!!.setNextStepListener(this)
        fragments.add(thirdFragment!!)

        // Opens on the first step of the current mode and styles that tab directly rather than
        // through onPageSelected.
        if (isFollowUpQuestion) {
            requireView().findViewById<SlideViewPager>(R.id.viewPager)
                .setCurrentItem(AskQuestionActivity.fillQuestionPage)
            updateTabStyles(AskQuestionActivity.fillQuestionPage)
        } else {
            requireView().findViewById<SlideViewPager>(R.id.viewPager)
                .setCurrentItem(AskQuestionActivity.selectDepartmentPage)
            updateTabStyles(AskQuestionActivity.selectDepartmentPage)
        }

        if (pagerAdapter != null) {
            pagerAdapter!!.setFragments(fragments)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
