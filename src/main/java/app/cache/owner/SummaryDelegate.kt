/*
 * Fills a cache's summary item from the CacheDetailsParams held by this delegate: the title, code,
 * type, status badge, action buttons and three rating segments. Each segment is wrapped in a
 * ScaleViewHolder, which looks up five box images, a label and a value once. It then paints the
 * boxes either as a graded bar or as one highlighted size slot. Each bind sets the listeners
 * again, replacing those from any earlier bind of the same view.
 */
package app.cache.owner

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter.SectionItem
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.bindStubStatusBadge
import app.icons.sizeLabel
import app.icons.style
import java.util.Locale

class SummaryDelegate(
  private val context: Context,
  summaryData: CacheDetailsParams
) : SectionItem<CacheDetailsParams>(summaryData) {

  override fun createView(parent: ViewGroup): View =
    LayoutInflater.from(context).inflate(R.layout.cd_item_summary, parent, false)

  override fun bind(holder: ItemViewHolder) {
    with(holder.itemView) {
      findViewById<MaterialTextView>(R.id.textview_summary_cachetitle).text = data.stub.name
      // A long press on the title block copies the cache code as plain text labeled "refcode" and
      // shows a long toast. It returns true, which consumes the press.
      findViewById<LinearLayout>(R.id.linearlayout_title_plus)
        .setOnLongClickListener(View.OnLongClickListener {
          val clipboard = it.context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
          val clip = ClipData.newPlainText("refcode", data.stub.code)
          clipboard.setPrimaryClip(clip)
          Toast.makeText(it.context, it.context.getString(R.string.reference_code_copied_to_clipboard),
            Toast.LENGTH_LONG).show()
          true
        })

      // The check icon is loaded on each bind; if create returns null, the start slot is simply
      // left empty.
      val checkImage = VectorDrawableCompat.create(this@SummaryDelegate.context.resources, R.drawable.check_circled, null)
      with(this.findViewById<MaterialTextView>(R.id.textview_summary_cachecode)) {
        text = data.stub.code
        // The else branch clears the icon, so a reused view shown for a cache that is not
        // downloaded does not keep it.
        if (data.stub.downloaded) {
          setCompoundDrawablesRelativeWithIntrinsicBounds(checkImage, null, null, null)
        } else {
          setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
      }

      findViewById<MaterialTextView>(R.id.textview_summary_cachetype).apply {
        setText(data.stub.type.style().labelRes)
      }

      findViewById<MaterialTextView>(R.id.textview_summary_designation).apply {
        bindStubStatusBadge(data.stub, this)
      }

      with(this.findViewById<ImageView>(R.id.imageview_navigate_button_icon)) {
        setImageResource(R.drawable.tray_nav)
      }

      with(findViewById<View>(R.id.button_navigate)) {
        setOnClickListener {
          data.navigateOnClick()
        }
        // Returning false leaves the long press unconsumed after the short toast that names the
        // action; the log button below does the same.
        setOnLongClickListener {
          Toast.makeText(it.context, it.context.getString(R.string.navigate), Toast.LENGTH_SHORT).show()
          false
        }

      }

      with(findViewById<MaterialButton>(R.id.button_log)) {
        setOnClickListener {
          data.logOnClick()
        }
        setOnLongClickListener {
          Toast.makeText(it.context, it.context.getString(R.string.log_cache), Toast.LENGTH_SHORT).show()
          false
        }
      }

      // This branch only shows and fills the favorites button; when isFavorited is false, the
      // button keeps whatever visibility it already had.
      if (data.isFavorited) {
        with(findViewById<MaterialButton>(R.id.button_favorites)) {
          visibility = View.VISIBLE
          setOnClickListener {
            data.updateFavoriteOnClick()
          }

          icon = ImageUtils.getVectorDrawableWithTint(
            context.resources,
            if (data.stub.isFavorited) R.drawable.cache_details_heart_shut else R.drawable.cache_details_heart_open,
            null,
            ImageUtils.getThemeColor(context, 21)
          )

          // The count picks the plural form and is also the number formatted into it; in English,
          // 1 selects the singular string and 3 the plural one.
          text = resources.getQuantityString(R.plurals.d_favorites, data.stub.favoritePoints,
            data.stub.favoritePoints)
        }
      }

      (findViewById<MaterialTextView>(R.id.textview_calendar)).apply {
        setOnClickListener { data.calendarOnClick() }
        isVisible = data.isOwner
      }

      // The spacer shows only when isFavorited and isOwner are both false.
      findViewById<View>(R.id.button_space).isVisible = !data.isFavorited && !data.isOwner

      // Each segment layout must hold the five box ids plus the label and value ids that
      // ScaleViewHolder looks up.
      val difficultyTerrainHolder =
        ScaleViewHolder(findViewById(R.id.difficulty_segment)).apply { setBarLevel(data.latitude) }
      val terrainHolder =
        ScaleViewHolder(findViewById(R.id.terrain_segment)).apply { setBarLevel(data.longitude) }
      val sizeHolder =
        ScaleViewHolder(findViewById(R.id.size_segment)).apply { setSizeScale(data.cacheSize) }

      difficultyTerrainHolder.label.setText(R.string.difficulty)

      terrainHolder.label.setText(R.string.terrain)

      sizeHolder.label.setText(R.string.size)

      // The %2.1f format keeps one decimal, a minimum width of two and the default locale's
      // separator, so 3 prints as 3.0, and 2.5 prints as 2,5 in a comma locale.
      val difficultyRating = String.format(Locale.getDefault(), "%2.1f", data.latitude)
      difficultyTerrainHolder.value.text = difficultyRating

      val terrainRating = String.format(Locale.getDefault(), "%2.1f", data.longitude)
      terrainHolder.value.text = terrainRating

      // NOT_CHOSEN borrows the OTHER label. The box scale above still gets the raw cacheSize, and
      // both values fill slot five there.
      val sizeRating = when (data.cacheSize) {
        CacheSize.NOT_CHOSEN -> CacheSize.OTHER
        else -> data.cacheSize
      }.sizeLabel()
      sizeHolder.value.setText(sizeRating.labelRes)

      findViewById<LinearLayout>(R.id.dts_container).apply {
        setOnClickListener {
          data.dtsOnClick()
        }
      }
    }
  }

  class ScaleViewHolder(holder: ViewGroup) {

    private val container: ViewGroup = holder

    private val boxes: ArrayList<ImageView> = ArrayList<ImageView>(5).apply {
      add(holder.findViewById(R.id.dts_box_1))
      add(holder.findViewById(R.id.dts_box_2))
      add(holder.findViewById(R.id.dts_box_3))
      add(holder.findViewById(R.id.dts_box_4))
      add(holder.findViewById(R.id.dts_box_5))
    }

    val label = holder.findViewById<TextView>(R.id.label)
    val value = holder.findViewById<TextView>(R.id.value)

    /**
     * Box i, from 1 to 5, is full when i ≤ rating, half when i ≤ rating + 0.51, and empty
     * otherwise. So 3.0 gives three full boxes and two empty ones, and 1.5 gives full, half, then
     * three empty.
     */
    fun setBarLevel(numericRating: Double) {
      boxes.forEachIndexed { index, box ->
        val i = index + 1
        when {
          // example 2.5 rating
          i <= numericRating -> // i = 2 so full bar
            box.setImageResource(R.drawable.difficulty_terrain_bar_full)
          // The 0.51 margin means a fraction well below one half gets no half box: 2.4 reaches
          // only 2.91, so box 3 stays empty.
          i <= (numericRating + 0.51) -> // i = 3 so half bar
            box.setImageResource(R.drawable.difficulty_terrain_bar_half)
          // else i = 4, 5 so empty
          else -> box.setImageResource(R.drawable.difficulty_terrain_bar_empty)
        }
      }
    }

    fun setSizeScale(size: CacheSize) {
      // All five boxes are reset first, so a reused segment loses its previous highlight.
      boxes[0].setImageResource(R.drawable.scale_size_1_empty)
      boxes[1].setImageResource(R.drawable.scale_size_2_empty)
      boxes[2].setImageResource(R.drawable.scale_size_3_empty)
      boxes[3].setImageResource(R.drawable.scale_size_4_empty)
      boxes[4].setImageResource(R.drawable.scale_size_5_empty)

      // MICRO to LARGE fill slots one to four; VIRTUAL, OTHER and NOT_CHOSEN share slot five.
      when (size) {
        CacheSize.MICRO -> boxes[0].setImageResource(R.drawable.scale_size_1_full)
        CacheSize.SMALL -> boxes[1].setImageResource(R.drawable.scale_size_2_full)
        CacheSize.REGULAR -> boxes[2].setImageResource(R.drawable.scale_size_3_full)
        CacheSize.LARGE -> boxes[3].setImageResource(R.drawable.scale_size_4_full)
        CacheSize.VIRTUAL, CacheSize.OTHER, CacheSize.NOT_CHOSEN -> boxes[4].setImageResource(R.drawable.scale_size_5_full)
      }
    }
  }
}
