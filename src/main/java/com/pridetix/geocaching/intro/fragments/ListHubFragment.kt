/*
 * Shows the user's geocache lists in a swipe-to-refresh RecyclerView and turns presenter calls
 * into dialogs, toasts, activity launches and download-service intents. The fragment injects its
 * presenter, then in onActivityCreated subscribes to the presenter's streams. One stream rebuilds
 * the shared items list that the adapter wraps, and another tracks per-list download progress. The
 * inner AdapterItem types each build and bind one kind of row. Taps on rows, menus and dialog
 * buttons go back to the presenter. Both subscriptions live in one CompositeSubscription that is
 * cleared when the view or the fragment is destroyed.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welviro.api.list.type.ListInfo
import com.google.android.gms.maps.model.CameraPosition
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.CreateListActivity
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity
import com.pridetix.geocaching.intro.activities.PagingEducationActivity
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.adapters.recycler.ItemAdapter
import com.pridetix.geocaching.intro.adapters.recycler.ItemAdapter.AdapterItem
import com.pridetix.geocaching.intro.adapters.recycler.ItemAdapter.ItemViewHolder
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.di.modules.ListHubComponent
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmationDialogFragment
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mvp.EducationPage
import com.pridetix.geocaching.intro.mvp.ListHubMvp
import com.pridetix.geocaching.intro.mvp.ListHubPresenter
import com.pridetix.geocaching.intro.mvp.ListInfoView
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.services.ListDownloadService.Action
import com.pridetix.geocaching.intro.services.ListDownloadService.DownloadEvent
import com.pridetix.geocaching.intro.tiles.SwipeRefreshColors
import com.pridetix.geocaching.intro.views.GenericActionableInfoView
import com.pridetix.geocaching.intro.views.ListDownloadButton
import com.pridetix.geocaching.intro.views.ListInfoItemView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

class ListHubFragment : PresenterFragment<ListInfoView, ListHubPresenter>(), ListInfoView {

	override lateinit var presenter: ListHubPresenter

	/**
	 * Holds both stream subscriptions from onActivityCreated; clear() unsubscribes them but keeps
	 * the composite usable, so a recreated view can add new ones.
	 */
	private val subscriptions = CompositeSubscription()

	/**
	 * Backing list shared with the adapter; only the combineLatest subscriber replaces its
	 * contents, always on the main thread, followed by refreshAll.
	 */
	private val items = arrayListOf<AdapterItem<*>>()
	private val adapter = ItemAdapter(items)
	/**
	 * Latest download event. ListItem.bind reads it for progress, and the download subscriber uses
	 * the old value to find the row to repaint.
	 */
	private var downloadState: DownloadEvent? = null

    /**
     * Drives visibility of the add menu item in onPrepareOptionsMenu and is written only by
     * setListVisible.
     */
    var canAddList = false
		private set

    /**
     * Row for one ListInfo, drawn by a ListInfoItemView in FULL mode.
     */
    inner class ListItem(data: ListInfo) : AdapterItem<ListInfo>(data) {
        override fun createView(parent: ViewGroup): ListInfoItemView {
            return ListInfoItemView(geoActivity, ListInfoItemView.Mode.FULL)
        }

        /**
         * Rebinding wires fresh listeners each time, so a reused view always acts on its current
         * value.
         */
        override fun bind(holder: ItemViewHolder) {
            (holder.itemView as? ListInfoItemView)?.run {
                bind(value)
				setMenuClickListener(object : ListInfoItemView.MenuClickListener {
					override fun onMenuClick(list: ListInfo) {
						presenter.shareList(list)
					}
				})
                setOnClickListener { presenter.openList(value) }
				findViewById<ListDownloadButton>(R.id.list_download_button)
					.setListener(object : ListDownloadButton.OnActionListener {
					// Only VIEW, SELECT and PIN reach the presenter; any other action is ignored.
					override fun onActionSelected(view: ListDownloadButton, action: Action) {
						when (action) {
							Action.VIEW -> presenter.viewList(value)
							Action.SELECT -> presenter.selectList(value)
							Action.PIN -> presenter.unpinList(value)
							else -> {}
						}
					}
				})
				// Progress shows only on the row whose reference code matches the current event;
				// every other row gets 0f, so a row loses its bar once the event moves to another
				// list.
				setDownloadPercentage(downloadState?.takeIf { it.listRefCode == value.referenceCode }
						?.progress ?: 0f)
            }
        }
    }

	/**
	 * Header row with a pluralised count, e.g. count 3 picks the plural form for 3 and formats 3
	 * into it.
	 */
	inner class QuantityItem(private val pluralRes: Int, count: Int) : AdapterItem<Int>(count) {
		override fun createView(parent: ViewGroup): View {
			// The fragment's recycler, not the parent argument, is the layout root for layout
			// params; attachToRoot false leaves attaching to the RecyclerView, and a null view
			// inflates with no root.
			return LayoutInflater.from(activity)
					.inflate(R.layout.list_item_info, this@ListHubFragment.view?.findViewById<RecyclerView>(R.id.recycler), false)
		}

		override fun bind(holder: ItemViewHolder) {
			(holder.itemView as? TextView)?.run {
				text = this@ListHubFragment.resources.getQuantityString(pluralRes, value, value)
			}
		}
	}

	/**
	 * Full-screen row that replaces all content; its upgrade button calls
	 * presenter.showCreateDialog.
	 */
	inner class PaywallItem : AdapterItem<Unit>(null) {
		override fun createView(parent: ViewGroup): View {
			return LayoutInflater.from(activity)
					.inflate(R.layout.list_hub_paywall, this@ListHubFragment.view?.findViewById<RecyclerView>(R.id.recycler), false)
					.apply {
						findViewById<Button>(R.id.button_upgrade)?.setOnClickListener {presenter.showCreateDialog()}
					}
		}
	}

	/**
	 * Row shown when the empty flag wins; its create button calls presenter.loadMore.
	 */
	inner class EmptyItem : AdapterItem<Unit>(null) {
		override fun createView(parent: ViewGroup): View {
			return LayoutInflater.from(activity)
					.inflate(R.layout.list_hub_empty, this@ListHubFragment.view?.findViewById<RecyclerView>(R.id.recycler), false)
					.apply {
						findViewById<Button>(R.id.button_create)?.setOnClickListener { presenter.loadMore() }
					}
		}
	}

	/**
	 * Text row whose value is a string resource id.
	 */
	inner class MessageItem(i: Int) : AdapterItem<Int>(i) {
		override fun createView(parent: ViewGroup): View {
			return LayoutInflater.from(activity)
					.inflate(R.layout.list_item_info, this@ListHubFragment.view?.findViewById<RecyclerView>(R.id.recycler), false)
		}

		override fun bind(holder: ItemViewHolder) {
			(holder.itemView as? TextView)?.run { text = getString(value) }
			// Only the error message is tappable to retry; other messages disable the row and drop
			// the listener so a reused holder keeps no retry click.
			if (value == R.string.error_loading_try_again) {
				holder.itemView.apply {
					isEnabled = true
					setOnClickListener { presenter.retryLoading() }
				}
			} else {
				holder.itemView.apply {
					isEnabled = false
					setOnClickListener(null)
				}
			}
		}
	}

	/**
	 * Offline illustration row with fixed drawable, title and body resources.
	 */
	inner class OfflineItem : AdapterItem<Unit>(null) {
		override fun createView(parent: ViewGroup): GenericActionableInfoView {
			return GenericActionableInfoView(geoActivity,
					R.drawable.illo_offline,
					R.string.generic_offline_title,
					R.string.list_hub_offline_body)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Sets the lateinit presenter; it must run before onActivityCreated touches presenter.
		getAppComponent().plus(ListHubComponent.ListHubModule()).inject(this)
		setHasOptionsMenu(true)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).apply {
			SwipeRefreshColors.applyColorSchemeResources(this)
			// Pulling to refresh calls presenter.dismissDialog; the spinner stops only when
			// onListsRefresh runs.
			setOnRefreshListener { presenter.dismissDialog() }
		}

		ContextCompat.getDrawable(requireContext(),
				R.drawable.inset_horizontal_divider_cloud)?.also {
			// Orientation 1 is DividerItemDecoration.VERTICAL; with no drawable, no divider is
			// added.
			requireView().findViewById<RecyclerView>(R.id.recycler).addItemDecoration(DividerItemDecoration(activity, 1).apply { setDrawable(it) })
		}
		requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
		requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
		(requireView().findViewById<RecyclerView>(R.id.recycler).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
		// Each position the adapter binds is reported to presenter.selectPosition.
		adapter.setPositionListener(object : ItemAdapter.PositionCallback {
			override fun onBindPosition(position: Int) {
				presenter.selectPosition(position)
			}
		})

		// Positions of the list for the new download event and of the list downloading before it
		subscriptions.add(presenter.downloadState
				.observeOn(AndroidSchedulers.mainThread())
				.map { downloadEvent ->
					downloadEvent to arrayOf(items
							.indexOfFirst {
								// Matches the row of the incoming event; indexOfFirst gives -1
								// when no ListItem matches.
								it is ListItem && it.value.referenceCode == downloadEvent?.listRefCode
							},
							items.indexOfFirst {
								// Read before the subscriber overwrites downloadState, so this is
								// the row of the previous event.
								it is ListItem && it.value.referenceCode == downloadState?.listRefCode
							})
				}
				.subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					// Stores the new event first, so when both rows rebind they read the updated
					// state: the new row shows progress and the old one drops to 0f.
					downloadState = it.first
					it.second.forEach { adapter.refreshPosition(it) }
				})

		// combineLatest emits only after all seven streams have emitted once, then again on any
		// change. Lambda parameters map by position: isEmpty feeds offline, isSelectionMode feeds
		// paywalled, isRefreshing feeds empty, count feeds downloaded and selectedCount feeds
		// total.
		subscriptions.add(Observable.combineLatest(presenter.lists.observeOn(Schedulers.computation()),
				presenter.listHubState.observeOn(Schedulers.computation()),
				presenter.isEmpty.observeOn(Schedulers.computation()),
				presenter.isSelectionMode.observeOn(Schedulers.computation()),
				presenter.isRefreshing.observeOn(Schedulers.computation()),
				presenter.count,
				presenter.selectedCount,
				{ lists, state, offline, paywalled, empty, downloaded, total ->
					when {
						(paywalled) -> listOf(PaywallItem())
						(offline) -> listOf(OfflineItem())
						(empty) -> listOf(EmptyItem())
						else -> {
							// Priority is paywalled, then offline, then empty, then the list. For
							// example, three lists, LOADING and total 5 give [Quantity(5), L1, L2,
							// L3, Message(loading)].
							val newItems = mutableListOf<AdapterItem<*>>()
							newItems.addAll(lists.map { ListItem(it) })
							when (state) {
								ListHubMvp.LoadingState.LOADING -> newItems.add(MessageItem(R.string.loading))
								ListHubMvp.LoadingState.ERROR -> newItems.add(MessageItem(R.string.error_loading_try_again))
								else -> {}
							}
							// total wins over downloaded; with both at zero no header row is
							// added.
							if (total > 0) {
								newItems.add(0, QuantityItem(R.plurals.you_have_d_lists, total))
							} else if (downloaded > 0) {
								newItems.add(0, QuantityItem(R.plurals.you_have_d_downloaded_lists, downloaded))
							}

							newItems
						}
					}
				})
				.debounce(50, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					// debounce(50 ms) collapses bursts of emissions into the last one, so the list
					// is rebuilt once per burst.
					items.clear()
					items.addAll(it)
					adapter.refreshAll()
				})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only the CreateListActivity launched by showListError uses this request code; other
		// results are ignored here.
		if (requestCode == REQUEST_CREATE_LIST) {
			presenter.retry()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The add item calls cancelDownload and the info item calls startDownload; the super
		// result is always returned.
		when (item.itemId) {
			R.id.menu_item_add -> presenter.cancelDownload()
			R.id.menu_item_info -> presenter.startDownload()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.swipe_refresh_recycler, container, false)
		return view
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_list_hub, menu)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		// Re-run after setListVisible calls invalidateOptionsMenu.
		menu.findItem(R.id.menu_item_add).isVisible = canAddList
		super.onPrepareOptionsMenu(menu)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Clearing here drops subscriptions that hold the old view's RecyclerView and rows.
		subscriptions.clear()
	}

	override fun onDestroy() {
		super.onDestroy()
		subscriptions.clear()
	}

	/**
	 * Shows a long toast asking the user to check the connection.
	 */
	override fun onListEmpty() = Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_LONG).show()

	override fun onListClear() {
		// Opens the two-page education flow built by createIntent.
		requireContext().startActivity(createIntent(requireContext()))
	}

	companion object {
		/**
		 * Builds a PagingEducationActivity intent with two pages, each a title, image, body and
		 * call-to-action, under a fixed screen name.
		 */
		fun createIntent(context: Context): Intent {
            val listEducation = arrayListOf<EducationPage>()
            listEducation.add(EducationPage(R.string.list_education_title1, R.drawable.img_nowifi,
                    R.string.list_education_body1, R.string.list_education_cta1))
            listEducation.add(EducationPage(R.string.list_education_title2, R.drawable.img_trails,
                    R.string.list_education_body2, R.string.list_education_cta2))

            return PagingEducationActivity.buildIntent(context, "Onboarding Offline Lists and Maps", listEducation)
		}

		private const val TAG = "ListHubFragment"

		private const val REQUEST_CREATE_LIST = 7719
	}

    override fun onListNew() =
        geoActivity.showMessageDialog(getString(R.string.warning_list_title),
                getString(R.string.warning_list_text))

    /**
     * Sends the download service a cancel intent for this list.
     */
    override fun showList(list: ListInfo) {
        ListDownloadService.sendCancelIntent(requireContext(), list)
    }

    override fun showPremiumUpsell(source: String) {
        startActivity(PremiumUpsellActivity.createIntent(requireContext(), source = source))
    }

    override fun setListVisible(visible: Boolean) {
        // Stores the flag, then invalidates the menu so onPrepareOptionsMenu applies it.
        canAddList = visible
        activity?.invalidateOptionsMenu()
    }

    override fun showListInfo(list: ListInfo) {
        ConfirmationDialogFragment.newInstanceWithButtons(getString(R.string.are_you_sure),
                getString(R.string.delete_list_confirmation), getString(R.string.ok),
                getString(R.string.cancel)).apply {
            // Only OK calls unfollowList; cancel leaves the list unchanged.
            setPositiveButton(DialogInterface.OnClickListener { _, _ -> presenter.unfollowList(list) },
                    getString(R.string.ok))
        }.let { geoActivity.showDialog(it) }
    }

    override fun onListsRefresh() {
        // Stops the pull-to-refresh spinner started by the user's swipe.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = false
    }

    override fun moveListCamera(camera: CameraPosition) {
        // Opens the main activity's map at the given camera position.
        requireContext().startActivity(MainActivity.createMapIntent(activity, camera))
    }

    override fun onListsLoaded() {
        // Starts the list download service.
        ListDownloadService.start(requireContext())
    }

    override fun onListOpen(list: ListInfo) {
        // Sends the download service a stop intent for this list.
        ListDownloadService.sendStopIntent(requireContext(), list)
    }

    override fun onListSelect(list: ListInfo) {
        // Opens the details screen for the list.
        requireContext().startActivity(GeocacheListDetailsActivity.createIntent(requireContext(), list))
    }

    override fun showListWithName(list: ListInfo, eventName: String) {
        ConfirmationDialogFragment.newInstanceWithButtons(getString(R.string.notification_title_data_warning),
                getString(R.string.notification_body_data_warning), getString(R.string.continue1),
                getString(R.string.cancel)).apply {
            setPositiveButton(DialogInterface.OnClickListener { _, _ -> presenter.logListEvent(list, eventName) },
                    getString(R.string.continue1))
            // Both the cancel button and dismissing the dialog call refresh; only continue logs
            // the event.
            setNegativeButton(DialogInterface.OnClickListener { _, _ -> presenter.refresh() },
                    getString(R.string.cancel))
            setCancelListener(DialogInterface.OnCancelListener { presenter.refresh() })
        }.let { geoActivity.showDialog(it) }
    }

    override fun onListCreate() {
        // Opens a static help screen titled with the my-lists string.
        requireContext().startActivity(StaticLayoutActivity.createIntent(activity, R.string.my_lists,
                R.layout.list_help))
    }

    override fun showListError(source: String) {
        // Starting an activity for a result from a fragment not attached to an activity throws, so
        // that case is logged instead.
        if (isAdded) {
            startActivityForResult(CreateListActivity.createIntent(requireContext(), source),
                    REQUEST_CREATE_LIST)
        } else {
            CrashlyticsLogger.log(TAG, "attempted Fragment.startActivityForResult when not attached to activity", 3)
        }
    }

    override fun onListDelete(list: ListInfo) {
        ConfirmationDialogFragment.newInstanceWithButtons(getString(R.string.are_you_sure),
                getString(R.string.remove_list_confirmation), getString(R.string.ok),
                getString(R.string.cancel)).apply {
            setPositiveButton(DialogInterface.OnClickListener { _, _ -> presenter.pinList(list) },
                    getString(R.string.ok))
        }.let { geoActivity.showDialog(it) }
    }

	override fun onListPin(list: ListInfo) {
		// Sends the download service a download intent for this list.
		ListDownloadService.sendDownloadIntent(requireContext(), list)
	}

	override fun onListEdit(list: ListInfo) {
		ConfirmationDialogFragment.newInstanceWithButtons(getString(R.string.notification_title_switch_to_trail_maps),
				getString(R.string.notification_body_switch_to_trail_maps),
				getString(R.string.switch1), getString(R.string.no_thanks)).apply {
			// The switch button calls removeFromList; no-thanks and cancelling both call
			// addToList.
			setPositiveButton(DialogInterface.OnClickListener { _, _ -> presenter.removeFromList(list) }, getString(R.string.switch1))
			setNegativeButton(DialogInterface.OnClickListener { _, _ -> presenter.addToList(list) }, getString(R.string.no_thanks))
			setCancelListener(DialogInterface.OnCancelListener { presenter.addToList(list) })
		}.let { geoActivity.showDialog(it) }
	}

	override fun showListMenu(list: ListInfo) {
		// Each label resource is paired with the action that runs when it is picked; the filter
		// keys on the label alone.
		listOf(
				R.string.delete_list to { presenter.downloadList(list) },
				R.string.map to { presenter.editList(list) } ,
				R.string.download_list to { presenter.followList(list) },
				R.string.refresh_geocache_data to { presenter.deleteList(list) },
				R.string.remove_list_download to { presenter.renameList(list) })
                .filter {
                    // With count 0, map and download_list are dropped and at most three options
                    // stay. Positions from the dialog index this filtered list, so each maps back
                    // to its own action.
                    when (it.first) {
						R.string.delete_list -> list.status.canDelete(list)
						R.string.map -> list.count > 0
						R.string.download_list -> list.count > 0 && list.status.canDownload()
						R.string.refresh_geocache_data -> list.status.canRefresh()
						R.string.remove_list_download -> list.status.canRemoveOfflineData()
						else -> false
					}
				}
				.let { options ->
					geoActivity.showDialog(
					SingleChoiceListItemDialogFragment.newInstanceFromList(
							SingleChoiceListItemDialogFragment.OnItemSelectedListener { _, position, _ -> options[position].second() },
							null, options.map { getString(it.first) }, 5781, 0, false))
				}
	}

	override fun showListCount(title: Int?, message: Int) {
		// A null title is passed on as null rather than resolved.
		geoActivity.showMessageDialog(title?.let{getString(title)}, getString(message))
	}

	override fun setListEnabled(value: Boolean) {
		// true shows a blocking wait dialog; false dismisses all of the activity's dialogs.
		when (value) {
			true -> geoActivity.showProgressDialog(R.string.wait)
			else -> geoActivity.dismissDialogs()
		}
	}
}
