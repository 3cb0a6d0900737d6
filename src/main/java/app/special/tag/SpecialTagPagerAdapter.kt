/*
 * Builds one page fragment per tag of a special topic and serves them to a tab pager, titling each
 * tab with its tag name. setTags clears and rebuilds the fragment list, chooses a fragment class
 * by tag type, attaches arguments and a page URL, then notifies the pager. The page count follows
 * the fragment list, while titles read the stored tag list at the same index.
 */
package app.special.tag

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.adapter.TabPagerAdapter
import app.consult.fragment.ConsultStatementFragment
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.fragment.ContainerFragment
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.fragments.PostFragment
import com.drabetro.cloud.fragments.TagNewsListFragment
import com.cmstopcloud.librarys.utils.XmlUtils

class SpecialTagPagerAdapter(fm: FragmentManager) : TabPagerAdapter(fm) {
    private val fragments = mutableListOf<BaseFragment>()
    private var tags: List<SpecialItemListEntity.TagListEntity>? = null
    private var newItem: NewItem? = null

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles index tags and pages index fragments. setTags fills both lists in step, so their
        // positions line up.
        return tags?.get(position)?.tag
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): BaseFragment = fragments[position]

    fun getFragmentPageUrl(position: Int): String {
        return fragments[position].pageUrl
    }

    fun setTags(context: Context, tags: List<SpecialItemListEntity.TagListEntity>?, newItem: NewItem?) {
        // If either argument is null, the earlier tags and fragments stay as they were.
        if (tags == null || newItem == null) {
            return
        }
        this.tags = tags
        this.newItem = newItem
        fragments.clear()
        for (tag in tags) {
            val argument = Bundle()
            val fragment: BaseFragment
            // Every page defaults to the topic's share URL, and only signup tabs replace it with
            // their own URL.
            var url: String = newItem.share_url
            when (tag.type) {

                "politics" -> {
                    // A politics tab checks the stored askstatement value: a missing or empty
                    // value gives ConsultStatementFragment, otherwise ContainerFragment. Both
                    // receive an empty argument bundle.
                    val filePath = XmlUtils.getInstance(context).getKeyStringValue("askstatement", "")
                    fragment = if (TextUtils.isEmpty(filePath)) {
                        ConsultStatementFragment()
                    } else {
                        ContainerFragment()
                    }
                }
                "signup" -> {
                    url = tag.url
                    argument.putSerializable("url", tag.url)
                    fragment = PostFragment()
                }
                else -> {
                    // Every other tag type becomes a news list filtered by this topic's content
                    // id, the tag id and the site id.
                    argument.putString("contentId", newItem.contentid)
                    argument.putString("tagId", tag.tagid)
                    argument.putString("shareSiteId", newItem.siteid)
                    fragment = TagNewsListFragment()
                }
            }
            fragment.pageUrl = url
            fragment.arguments = argument
            fragments.add(fragment)
        }
        notifyDataSetChanged()
    }
}
