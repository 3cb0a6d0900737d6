/*
 * Provides a search bar: an input field with a search icon, a clear button and a cancel button,
 * and the view acts as all of the field's listeners itself. Typing shows or hides the clear
 * button. The keyboard's search action trims the text, shows a toast if the result is empty, and
 * otherwise hides the keyboard and passes the text to the callback's onTypeSelected. Cancel
 * empties the field, drops focus, hides the keyboard and calls onRefresh. Gaining focus shows the
 * cancel button.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import com.drabetro.cloud.base.BaseFragmentActivity
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.ToastUtils
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.cjy_search_view.view.*

class CJYSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher,
    TextView.OnEditorActionListener, View.OnFocusChangeListener {

    // Set through setCJYSearchViewListener; while it is null, searching and cancelling only change
    // the view.
    private var searchListener: OneLineCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_search_view, this)
        cancelView.setOnClickListener(this)
        BgTool.setTextColorAndIcon(context, searchIconView, R.string.text_icon_search, com.zt.player.R.color.color_999999, true)
        cleanView.setOnClickListener(this)
        BgTool.setTextColorAndIcon(context, cleanView, R.string.text_icon_clear, R.color.color_19000000, true)
        searchETView.addTextChangedListener(this)
        searchETView.setOnEditorActionListener(this)
        searchETView.onFocusChangeListener = this
    }

    private fun hideKeyboard() {
        // The keyboard is closed only when the host context is a BaseFragmentActivity; in any
        // other context nothing happens.
        if (context is BaseFragmentActivity) {
            (context as BaseFragmentActivity).closeKeyboard()
        }
    }

    private fun clearSearch() {
        // Emptying the text also fires onTextChanged, which hides cleanView.
        searchETView.setText("")
        // Losing focus fires onFocusChange with false, which hides cancelView.
        searchETView.clearFocus()
        hideKeyboard()
        searchListener?.onRefresh()
    }


    private fun submitSearch(content: String) {
        // Shows cancel again after a search, even if focus has gone, so the user can still reset
        // the results.
        cancelView.visibility = View.VISIBLE
        searchListener?.onTypeSelected(content)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onClick(v: View?) {
        when (v) {
            cancelView -> {
                clearSearch()
            }
            cleanView -> {
                // Unlike cancel, this only empties the text: focus, the keyboard and the listener
                // are left alone.
                searchETView.setText("")
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val trim = searchETView.text.toString().trim()
            // Input made only of whitespace counts as empty, because "   " trims to "".
            if (TextUtils.isEmpty(trim)) {
                ToastUtils.show(context, context.resources.getString(R.string.input_search_content))
                // Returning false leaves the action unconsumed, so the field keeps its normal
                // handling.
                return false
            }
            hideKeyboard()
            submitSearch(trim)
            return true
        }
        return false
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        cancelView.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads the field rather than s and trims it, so text made only of spaces keeps cleanView
        // hidden.
        val trim = searchETView.text.toString().trim()
        cleanView.visibility = if (TextUtils.isEmpty(trim)) View.GONE else View.VISIBLE
    }

    fun setCJYSearchViewListener(listener: OneLineCallback) {
        this.searchListener = listener
    }
}
