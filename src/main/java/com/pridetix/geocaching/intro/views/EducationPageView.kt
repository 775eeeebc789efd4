package com.pridetix.geocaching.intro.views

import app.achievement.AchievementProgress
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.EducationBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.inflaterOf

class EducationPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The listeners are read at click time, so they can be assigned after construction. While one
     * is null, its button's click does nothing.
     */
    val binding = EducationBinding.inflate(inflaterOf(this), this, true).apply {
        ctaButton.setOnClickListener {
            ctaListener?.onClick(it)
        }
        secondaryCtaButton.setOnClickListener {
            secondaryListener?.onClick(it)
        }
    }

    var ctaListener: OnClickListener? = null

    var secondaryListener: OnClickListener? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * The fields are resource ids: rank is the title string, count the hero drawable, total the
     * body string and goal the CTA label.
     */
    fun bindPage(page: AchievementProgress) {
        binding.titleText.text = context.getString(page.rank)
        binding.heroImage.setImageResource(page.count)
        binding.bodyText.text = context.getString(page.total)
        binding.ctaButton.text = context.getString(page.goal)
        // The secondary button shows only on the notification intro page. If iconRes is null, it
        // keeps whatever text it already had.
        if (page.rank == R.string.intro_notification_title) {
            binding.secondaryCtaButton.visibility = View.VISIBLE
            page.iconRes?.let {
                binding.secondaryCtaButton.text = context.getString(it)
            }
        } else {
            binding.secondaryCtaButton.visibility = View.GONE
        }
    }
}
