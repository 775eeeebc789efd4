package com.pridetix.geocaching.intro.views

import com.pridetix.geocaching.intro.mvp.EducationPage
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.EducationBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.layoutInflaterOf

class EducationPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The listeners are read at click time, so they can be assigned after construction. While one
     * is null, its button's click does nothing.
     */
    val binding = EducationBinding.inflate(layoutInflaterOf(this), this, true).apply {
        buttonCta.setOnClickListener {
            ctaListener?.onClick(it)
        }
        secondaryButtonCta.setOnClickListener {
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
     * The fields are resource ids: the title string, the hero drawable, the body string and the
     * CTA label.
     */
    fun bindPage(page: EducationPage) {
        binding.textTitle.text = context.getString(page.title)
        binding.imageHero.setImageResource(page.hero)
        binding.textBody.text = context.getString(page.body)
        binding.buttonCta.text = context.getString(page.cta)
        // The secondary button shows only on the notification intro page. If secondaryCta is null,
        // it keeps whatever text it already had.
        if (page.title == R.string.intro_notification_title) {
            binding.secondaryButtonCta.visibility = View.VISIBLE
            page.secondaryCta?.let {
                binding.secondaryButtonCta.text = context.getString(it)
            }
        } else {
            binding.secondaryButtonCta.visibility = View.GONE
        }
    }
}
