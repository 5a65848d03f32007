/*
 * Lays out child views left to right, starting a new row when the next child would pass the right
 * padding. Assigning viewObjects inflates one child per object from its layout id. onViewAdded
 * then binds each child through its holder by matching child index to list index. onMeasure counts
 * wrapped rows and stores a shared row height in lineHeight, which onLayout reads, so layout
 * depends on a measure pass having run first.
 */
package com.lorvidex.eventlive.viewobjects

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject

class TagLayout : ViewGroup {
    /**
     * Row pitch: the tallest visible child's measured height plus its vertical_spacing, written by
     * onMeasure and used by onLayout to step down each wrapped row.
     */
    private var lineHeight = 0

    var viewObjects: List<CustomViewObject> = listOf()
        set(list) {
            removeAllViews()
            field = list
            update()
        }

    /**
     * Children are inflated in list order, so the index a child gets in addView equals its
     * object's index in viewObjects, which onViewAdded depends on.
     */
    fun update() {
        if (childCount != 0) removeAllViews()

        viewObjects.forEach {
            // Inflating with a null root gives the view no layout params, so addView fills in
            // generateDefaultLayoutParams, making each child a TagLayout.LayoutParams with spacing
            // 1.
            addView(View.inflate(context, it.layout, null))
        }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        child?.let {
            // An out-of-range index or a holder that fails to bind is logged and skipped, so one
            // bad object leaves its child unbound without stopping the rest.
            try {
                val viewObject = viewObjects[indexOfChild(it)]
                @Suppress("UNCHECKED_CAST")
                (viewObject.getHolder(it) as CustomHolder<CustomViewObject>).initFromObject(viewObject)
            } catch (e: Exception) {
                Log.e("TagLayout", e.message ?: e.toString())
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)

        // Wrapping needs a finite width to wrap against.
        assert(modeWidth != MeasureSpec.UNSPECIFIED)
        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom

        val count = childCount
        var lineWidth = paddingLeft
        var offsetHeight = paddingTop
        var measureMode = MeasureSpec.UNSPECIFIED

        // Children get an AT_MOST height only when the parent does; under an EXACTLY or
        // UNSPECIFIED height they are measured with no height limit.
        if (modeHeight == MeasureSpec.AT_MOST) measureMode = MeasureSpec.AT_MOST

        val childHeightSpec = if (measureMode == MeasureSpec.AT_MOST)
            MeasureSpec.makeMeasureSpec(
                    sizeHeight,
                    MeasureSpec.AT_MOST
            )
        else
            MeasureSpec.makeMeasureSpec(
                    0,
                    MeasureSpec.UNSPECIFIED
            )

        var maxLineHeight = 0
        var wrapCount = 0

        for (i in 0 until count) {
            val childView = getChildAt(i)
            if (childView.visibility == View.GONE) continue

            val params = childView.layoutParams as LayoutParams

            childView.measure(
                    MeasureSpec.makeMeasureSpec(
                            sizeWidth,
                            MeasureSpec.AT_MOST
                    ),
                    childHeightSpec
            )

            val childWidth = childView.measuredWidth
            val childHeight = childView.measuredHeight

            val spaceHeight = childHeight + params.vertical_spacing
            // The pitch is the maximum over all visible children, not per row, so every row gets
            // the same height.
            if (spaceHeight > maxLineHeight) maxLineHeight = spaceHeight

            // Example: content width 100, no padding, three children 40 wide with spacing 1:
            // lineWidth goes 0, 41, 82; then 82 + 40 > 100, so the third starts a second row and
            // wrapCount becomes 1.
            if (lineWidth + childWidth > sizeWidth + paddingLeft) {
                lineWidth = paddingLeft
                wrapCount++
            }

            lineWidth += childWidth + params.horizontal_spacing
        }

        lineHeight = maxLineHeight
        // Height is one row plus one per wrap; two rows of pitch 30 with paddingTop 8 gives 8 + 30
        // + 30 = 68.
        offsetHeight += wrapCount * maxLineHeight

        // An EXACTLY height keeps the given size minus vertical padding; AT_MOST shrinks to the
        // content only when the content is smaller.
        when (modeHeight) {
            MeasureSpec.UNSPECIFIED -> sizeHeight = offsetHeight + maxLineHeight
            MeasureSpec.AT_MOST -> {
                val totalHeight = offsetHeight + maxLineHeight
                if (totalHeight < sizeHeight)
                    sizeHeight = totalHeight
            }
        }

        setMeasuredDimension(sizeWidth + paddingLeft + paddingRight, sizeHeight)
    }

    class LayoutParams(val horizontal_spacing: Int, val vertical_spacing: Int) : ViewGroup.LayoutParams(0, 0)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(1, 1)
    }

    /**
     * Incoming params are discarded, so a child added with any other params gets spacing 1.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(1, 1)
    }

    /**
     * Rejecting other types makes addView convert them through generateLayoutParams, which keeps
     * the casts in onMeasure and onLayout valid.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is TagLayout.LayoutParams
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        val maxWidth = r - l - paddingRight
        var lineWidth = paddingLeft
        var offsetHeight = paddingTop

        for (i in 0 until count) {
            val childView = getChildAt(i)
            if (childView.visibility == View.GONE) continue

            val w = childView.measuredWidth
            val h = childView.measuredHeight
            val params = childView.layoutParams as LayoutParams

            // This wraps at the right padding, as onMeasure does.
            if (lineWidth + w > maxWidth) {
                lineWidth = paddingLeft
                offsetHeight += lineHeight
            }

            childView.layout(lineWidth, offsetHeight, lineWidth + w, offsetHeight + h)
            lineWidth += w + params.horizontal_spacing
        }
    }
}
