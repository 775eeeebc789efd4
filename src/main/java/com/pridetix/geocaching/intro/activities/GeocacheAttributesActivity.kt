/*
 * Shows a geocache's attributes as a vertical list, with a Compose bottom sheet layered on top for
 * an attribute's extra info. The presenter calls showGeocaches or showNoGeocaches. Each of these
 * refills the shared items list that backs the ItemAdapter, then notifies the adapter. A row's
 * info button stores that row's AttributeMetadata in attributeState, which makes the ComposeView
 * draw the sheet; closing the sheet sets the state back to null. Injection in onCreate has to
 * finish before the proximity monitor is used, and screen views are logged only while the activity
 * is resumed.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.injection.subcomponents.GeocacheAttributesSubcomponent
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.logScreenView
import com.pridetix.geocaching.intro.network.api.geocaches.AttributedState
import com.pridetix.geocaching.intro.types.AttributeMetadata
import com.pridetix.geocaching.intro.types.fromAttribute
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.ShowAttributeInfoBottomSheet
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import app.achievement.GeocacheListPresenter
import app.achievement.GeocacheListView
import app.adapter.ItemAdapter
import javax.inject.Inject
import kotlinx.coroutines.launch

class GeocacheAttributesActivity : PresenterActivity<GeocacheListView, GeocacheListPresenter>(), GeocacheListView {

    /**
     * Falls back to an empty string when the extra is absent. NONE mode adds no locking, so the
     * first read should happen on one thread, as the main-thread coroutine in onCreate does.
     */
    private val referenceCode by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(EXTRA_REFERENCE_CODE) ?: ""
    }

    /**
     * A non-null value means the info sheet is showing. Only an info button sets it, and only the
     * sheet's onClose clears it.
     */
    private val attributeState = mutableStateOf<AttributeMetadata?>(null)


    @Inject
    override lateinit var presenter: GeocacheListPresenter

    @Inject
    lateinit var balancedProximityFlowMonitor: BalancedProximityFlowMonitor

    /**
     * The same list is handed to ItemAdapter in createRecyclerView. The show methods change it in
     * place and then notify the adapter, so it must not be replaced with a new list.
     */
    private val items: MutableList<ItemAdapter.AdapterItem<*>> = mutableListOf()

    /**
     * Created on first access in onCreate. This is after construction, which matters because
     * building it needs the activity context and the items list.
     */
    private val recyclerView by lazy { createRecyclerView(this) }
    private val itemDecoration by lazy { createItemDecoration(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before presenter or balancedProximityFlowMonitor are used, since both are
        // lateinit fields filled by this call.
        AppComponentHolder.component.newCacheComponent(
            GeocacheAttributesSubcomponent.GeocacheAttributesFactory(intent.getStringExtraNonNull(EXTRA_REFERENCE_CODE))
        ).inject(this)

        // Children of a FrameLayout are drawn in the order they are added. Adding the ComposeView
        // after the RecyclerView puts the sheet over the list.
        val frameLayout = FrameLayout(this)
        frameLayout.addView(recyclerView)
        val composeView = ComposeView(this)
        composeView.setContent {
            AppTheme {
                // Reading attributeState.value here ties recomposition to it. While it is null,
                // the theme wraps nothing visible.
                attributeState.value?.let {
                    // The non-null assertion on moreInfoString holds because attributeState is
                    // only set by an info button. That button is visible and clickable only when
                    // moreInfoString is non-null.
                    ShowAttributeInfoBottomSheet(
                        getString(it.label),
                        it.icon,
                        getString(it.moreInfoString!!),
                        onClose = {
                            attributeState.value = null
                        }
                    )

                }
            }
        }
        frameLayout.addView(composeView)
        setContentView(frameLayout)
        // The geocache code is set once before collecting. repeatOnLifecycle starts collection
        // each time the activity reaches RESUMED and cancels it when the activity drops below that
        // state.
        lifecycleScope.launch {
            balancedProximityFlowMonitor.setGeocacheCode(referenceCode)
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                balancedProximityFlowMonitor.collectProximity("attributes activity") { inProximity, code ->
                    logScreenView(inProximity, code)
                }
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun showGeocaches(attributes: List<AttributedState>) {
        items.clear()
        // Rows whose id has no matching Attribute are dropped. For example, three states where one
        // id is unknown produce two rows.
        val localCopy: List<AttributedState> = attributes.filterKnownAttributes()
        items.addAll(localCopy.map { AttributeItem(it) })
        // Removing before adding keeps exactly one divider when this runs repeatedly. Adding alone
        // would stack a second divider on every refresh.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun showNoGeocaches() {
        items.clear()
        items.add(EmptyStateItem(this))
        // The empty-state row is shown without dividers. A later showGeocaches call adds the
        // divider back.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    inner class AttributeItem(private val attr: AttributedState) : ItemAdapter.AdapterItem<AttributedState>(attr) {

        override fun createView(parent: ViewGroup): View {
            return LayoutInflater.from(this@GeocacheAttributesActivity).inflate(R.layout.listitem_geocache_attribute, recyclerView, false)
        }

        override fun bind(holder: ItemAdapter.ItemViewHolder) {

            // The lookup is expected to succeed because showGeocaches only passes ids found in
            // Attribute.
            val metadata = fromAttribute(Attribute.fromId(attr.id))
            val image = holder.itemView.findViewById<ImageView>(R.id.image_icon)!!
            val name = holder.itemView.findViewById<MaterialTextView>(R.id.text_name)!!
            val infoButton = holder.itemView.findViewById<ImageView>(R.id.image_info)!!

            // Both branches draw the attribute icon as the background. An inapplicable attribute
            // overlays a strike drawable as the foreground and uses the negated label.
            if (attr.isApplicable) {

                image.background = VectorDrawableCompat.create(image.resources, metadata.icon, null)
                // Clears any strike left on a recycled view that last showed an inapplicable
                // attribute.
                image.setImageDrawable(null)
                name.text = getString(metadata.label)
            } else {
                image.background = VectorDrawableCompat.create(image.resources, metadata.icon, null)
                image.setImageDrawable(VectorDrawableCompat.create(image.resources, R.drawable.attr_strike, null))
                name.text = getString(metadata.negatedLabel)
            }

            // Visibility is set in both branches because recycled rows would otherwise keep the
            // previous row's button state.
            if (metadata.moreInfoString != null) {
                infoButton.visibility = View.VISIBLE
                infoButton.setOnClickListener {
                    attributeState.value = metadata
                }
            } else {
                infoButton.visibility = View.GONE
            }


        }

    }

    inner class EmptyStateItem(private val context: Context) : ItemAdapter.AdapterItem<Unit>(Unit) {

        override fun createView(parent: ViewGroup): View {
            // The row is only the empty-state message view, with its text set when the view is
            // created.
            val emptyStateImageTextCta = ImageTextCtaView(context)
            emptyStateImageTextCta.setText(R.string.cd_subpage_empty_state_attributes)
            return emptyStateImageTextCta
        }
    }

    companion object {
        private fun createRecyclerView(activity: GeocacheAttributesActivity): RecyclerView {
            val recyclerView = RecyclerView(activity)
            recyclerView.id = R.id.recycler
            recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // The adapter is given the activity's items list, which is how the show methods'
            // changes reach the screen.
            recyclerView.adapter = ItemAdapter(activity.items)
            return recyclerView
        }

        private fun createItemDecoration(context: Context): DividerItemDecoration {
            return DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        }

        fun start(context: Context, referenceCode: String) {
            val intent = Intent(context, GeocacheAttributesActivity::class.java)
            intent.putExtra(EXTRA_REFERENCE_CODE, referenceCode)
            context.startActivity(intent)
        }

        private const val EXTRA_REFERENCE_CODE = "com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity.REFERENCE_CODE"

        // Keeps only the attributes whose id belongs to a known Attribute
        fun List<AttributedState>.filterKnownAttributes(): List<AttributedState> {
            // The known ids are rebuilt on every call, and the membership check scans that list
            // for each state.
            val knownIDs = Attribute.values().map { it.id }
            return filter { it.id in knownIDs }
        }
    }
}
