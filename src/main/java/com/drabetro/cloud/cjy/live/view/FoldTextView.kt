/*
 * Folds its text to a fixed number of lines and animates the maximum height between the folded and
 * the full text height. setText keeps the full text, and the first onMeasure records both heights.
 * A one-shot global layout listener builds the shortened text ending in "..." once the text is
 * longer than the fold lines. After setFoldView wires the clicks, clicking the fold view or the
 * text calls animateFold, which animates the height, swaps the text when the animation starts and
 * reports the new state when it ends.
 */
package com.drabetro.cloud.cjy.live.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.drabetro.cloud.utils.LogUtils

/**
 * A TextView that folds its text to a fixed number of lines and animates between the folded
 * and the unfolded height. An optional fold view is shown only when the text exceeds the fold lines.
 */
class FoldTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attributeSet, defStyleAttr) {
    /**
     * Gets the folded state after each animation has run to its end.
     */
    private var onFoldListener: ((Boolean) -> Unit)? = null

    /**
     * the height when fold text
     */
    private var foldHeight = 0

    /**
     * the height when unfold text
     */
    private var unfoldHeight = 0

    /**
     * Hidden while the text fits within foldLines and shown otherwise.
     */
    private var foldView: View? = null


    private val tag: String = "AutoFoldTextView"

    /**
     * the type of the buffer in which the text is stored
     */
    private var bufferType = TextView.BufferType.NORMAL

    /**
     * the number of lines shown when the text is folded
     */
    private var foldLines = 2

    /**
     * is the TextView state folding
     */
    private var folded = true

    private var foldAnimator: ObjectAnimator? = null

    /**
     * animation time
     */
    private var animDuration = 300L

    /**
     * The full text from the last setText call; both the shortened text and the unfolded display
     * are cut from it.
     */
    private lateinit var origText: CharSequence

    /**
     * The full text cut after the last folded line, with "..." appended; shown while folded.
     */
    private var displayText: CharSequence = ""

    init {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // hide fold view if lines <= max lines
                if (layout.lineCount <= foldLines) {
                    foldView?.visibility = GONE
                    // The listener is not removed here, so the check runs again on every layout
                    // pass until the text grows past the fold lines.
                    return
                } else {
                    foldView?.visibility = VISIBLE
                }
                // From here on the listener is gone, so later folds get the shortened text from
                // animateFold instead.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // getLineEnd(foldLines - 1) is the character offset just past the last folded
                // line: with two fold lines that end at offsets 20 and 41, this keeps characters 0
                // to 40 of origText.
                val sb =
                    StringBuffer(origText.subSequence(0, layout.getLineEnd(foldLines - 1)))
                sb.append("...")
                displayText = sb
                applyDisplayText(
                    if (folded) displayText else origText,
                    bufferType
                )
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (foldAnimator == null) {
            return
        }
        // Only a running animator is cancelled and dropped; a finished one is kept.
        if (foldAnimator?.isRunning == true) {
            foldAnimator?.cancel()
            foldAnimator?.removeAllListeners()
            foldAnimator = null
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // unfoldHeight stays nonzero after the first pass, so both heights are measured only once.
        if (unfoldHeight == 0) {
            // getLineTop(lineCount) is the bottom of the last line, so adding both compound
            // paddings gives the height of the whole text.
            unfoldHeight =
                layout.getLineTop(lineCount) + compoundPaddingBottom + compoundPaddingTop
            // Measuring again with the line limit set gives the folded height.
            setMaxLines(foldLines)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            foldHeight = measuredHeight
            LogUtils.log(
                tag,
                "onMeasure() called with: mUnFoldHeight = [$unfoldHeight], mFoldHeight = [$foldHeight]"
            )
            if (unfoldHeight == foldHeight) {
                // text fits within the fold lines
                folded = false
            } else {
                // Lifting the line limit and then setting maxHeight replaces the line cap with a
                // pixel cap, so animating MaxHeight can show more lines.
                setMaxLines(Integer.MAX_VALUE)
                maxHeight = foldHeight
            }
        }
    }

    /**
     * animation fold or unfold text
     */
    private fun animateFold(fold: Boolean) {
        // When the text is unfolded and fits within the fold lines, the fold view is hidden and
        // nothing is animated.
        if (!folded && layout.lineCount <= foldLines) {
            foldView?.visibility = GONE
            return
        }
        // The state is set before the animator starts, so onAnimationStart and the listener both
        // see the target state.
        folded = fold
        if (foldAnimator?.isRunning == true) {
            foldAnimator?.cancel()
        }
        if (folded) {
            val sb = StringBuffer(origText.subSequence(0, layout.getLineEnd(foldLines - 1)))
            sb.append("...")
            displayText = sb
        }
        // ObjectAnimator finds setMaxHeight through the "MaxHeight" property name and animates
        // from the current cap to foldHeight or to unfoldHeight.
        foldAnimator = if (folded) ObjectAnimator.ofInt(
            this,
            "MaxHeight",
            foldHeight
        ) else ObjectAnimator.ofInt(this, "MaxHeight", unfoldHeight)
        foldAnimator?.duration = animDuration
        foldAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Swapping the text at the start means the shortened text is already shown while
                // the height shrinks.
                applyDisplayText(
                    if (folded) displayText else origText,
                    bufferType
                )
            }

            override fun onAnimationEnd(animator: Animator) {
                notifyFoldListener()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        foldAnimator?.start()
    }

    /**
     * set fold view
     */
    fun setFoldView(foldView: View) {
        this.foldView = foldView
        // Both the fold view and the text itself toggle the fold, and this replaces any click
        // listener already set on the text.
        foldView.setOnClickListener {
            animateFold(folded.not())
        }
        setOnClickListener {
            animateFold(!folded)
        }
    }

    /**
     * set the status listener
     */
    fun setOnFoldListener(listener: ((Boolean) -> Unit)?) {
        onFoldListener = listener
    }

    private fun notifyFoldListener() {
        onFoldListener?.invoke(folded)
    }

    private fun applyDisplayText(text: CharSequence?, type: TextView.BufferType?) {
        // Calls super.setText directly so origText keeps the full text while the shortened text is
        // shown.
        super.setText(text, type)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // A null text is stored as an empty string and a null type as NORMAL.
        origText = text ?: ""
        bufferType = type ?: TextView.BufferType.NORMAL
        applyDisplayText(text, bufferType)
    }
}
