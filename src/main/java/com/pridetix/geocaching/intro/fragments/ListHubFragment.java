package com.pridetix.geocaching.intro.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welviro.api.list.type.ListInfo;
import com.google.android.gms.maps.model.CameraPosition;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.activities.CreateListActivity;
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity;
import com.pridetix.geocaching.intro.activities.PagingEducationActivity;
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity;
import com.pridetix.geocaching.intro.listadapters.ItemAdapter;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.analytics.localytics.EventAttribute;
import com.pridetix.geocaching.intro.contract.EducationItem;
import com.pridetix.geocaching.intro.contract.ListPresenter;
import com.pridetix.geocaching.intro.contract.ListView2;
import com.pridetix.geocaching.intro.contract.LoadState;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.subcomponents.ListModule;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.SingleChoiceListItemDialogFragment2;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity;
import com.pridetix.geocaching.intro.services.ListDownloadService;
import com.pridetix.geocaching.intro.tiles.SwipeRefreshKt;
import com.pridetix.geocaching.intro.views.GenericActionableListItemView;
import com.pridetix.geocaching.intro.views.ListDownloadButton;
import com.pridetix.geocaching.intro.views.ListInfoItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

@Metadata(d1 = "\0\u0094\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0018\u0018\0 R2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0007RSTUVWXB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\b\u0010\u001e\u001a\u00020\u001bH\u0016J\u0010\u0010\u001f\u001a\u00020\u001b2\u0006\u0010 \u001a\u00020!H\u0016J\u0010\u0010\"\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\b\u0010#\u001a\u00020\u001bH\u0016J\b\u0010$\u001a\u00020\u001bH\u0016J\u0010\u0010%\u001a\u00020\u001b2\u0006\u0010&\u001a\u00020'H\u0016J\u0010\u0010(\u001a\u00020\u001b2\u0006\u0010 \u001a\u00020!H\u0016J\b\u0010)\u001a\u00020\u001bH\u0016J\u0012\u0010*\u001a\u00020\u001b2\b\u0010+\u001a\u0004\u0018\u00010,H\u0016J\"\u0010-\u001a\u00020\u001b2\u0006\u0010.\u001a\u00020/2\u0006\u00100\u001a\u00020/2\b\u00101\u001a\u0004\u0018\u000102H\u0016J\u0012\u00103\u001a\u00020\u001b2\b\u0010+\u001a\u0004\u0018\u00010,H\u0016J\u0018\u00104\u001a\u00020\u001b2\u0006\u00105\u001a\u0002062\u0006\u00107\u001a\u000208H\u0016J$\u00109\u001a\u00020:2\u0006\u00107\u001a\u00020;2\b\u0010<\u001a\u0004\u0018\u00010=2\b\u0010+\u001a\u0004\u0018\u00010,H\u0016J\b\u0010>\u001a\u00020\u001bH\u0016J\u0010\u0010?\u001a\u00020\r2\u0006\u0010@\u001a\u00020AH\u0016J\u0010\u0010B\u001a\u00020\u001b2\u0006\u00105\u001a\u000206H\u0016J\b\u0010C\u001a\u00020\u001bH\u0016J\u0010\u0010D\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\u0018\u0010E\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001d2\u0006\u0010F\u001a\u00020!H\u0016J\u0010\u0010G\u001a\u00020\u001b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010H\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\u001f\u0010I\u001a\u00020\u001b2\b\u0010J\u001a\u0004\u0018\u00010/2\u0006\u0010K\u001a\u00020/H\u0016\u00a2\u0006\u0002\u0010LJ\b\u0010M\u001a\u00020\u001bH\u0016J\u0010\u0010N\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\u0010\u0010O\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\u0010\u0010P\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\u0010\u0010Q\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0018\u0010\t\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u000b0\nX\u0082\u0004\u00a2\u0006\u0002\n\0R$\u0010\u000e\u001a\u00020\r2\u0006\u0010\f\u001a\u00020\r@VX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001e\u0010\u0013\u001a\u00020\u00038\u0014@\u0014X\u0095.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u000e\u0010\u0018\u001a\u00020\u0019X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006Y", d2 = {"Lcom/pridetix/geocaching/intro/fragments/ListHubFragment;",
        "Lcom/pridetix/geocaching/intro/fragments/PresenterFragment;",
        "Lcom/pridetix/geocaching/intro/mvp/ListHubMvp$View;",
        "Lcom/pridetix/geocaching/intro/mvp/ListHubMvp$Presenter;", "()V", "adapter",
        "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter;", "downloadProgress",
        "Lcom/pridetix/geocaching/intro/services/ListDownloadService$ListDownloadProgressEvent;", "items", "",
        "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter$Item;", "value", "", "premium", "getPremium",
        "()Z", "setPremium", "(Z)V", "presenter", "getPresenter",
        "()Lcom/pridetix/geocaching/intro/mvp/ListHubMvp$Presenter;", "setPresenter",
        "(Lcom/pridetix/geocaching/intro/mvp/ListHubMvp$Presenter;)V", "subscriptions",
        "Lrx/subscriptions/CompositeSubscription;", "cancelDownload", "", "list",
        "Lcom/welviro/api/list/type/ListInfo;", "clearDownloadNotifications", "goToCreateList", "source", "",
        "goToListDetails", "goToListEducation", "goToListHelp", "goToMap", "camera",
        "Lcom/google/android/gms/maps/model/CameraPosition;", "goToUpsell", "hideRefreshingIndicator",
        "onActivityCreated", "savedInstanceState", "Landroid/os/Bundle;", "onActivityResult", "requestCode", "",
        "resultCode", "data", "Landroid/content/Intent;", "onCreate", "onCreateOptionsMenu", "menu",
        "Landroid/view/Menu;", "inflater", "Landroid/view/MenuInflater;", "onCreateView", "Landroid/view/View;",
        "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onDestroy", "onOptionsItemSelected",
        "item", "Landroid/view/MenuItem;", "onPrepareOptionsMenu", "showCheckConnectionMessage",
        "showDeleteConfirmation", "showDownloadListDataWarning", "eventName", "showIndeterminateProgress",
        "showListMenu", "showMessage", "title", "message", "(Ljava/lang/Integer;I)V", "showOversizedListDialog",
        "showRemoveDataConfirmation", "showSwitchToTrailsMapDialog", "startDownload", "stopDownload", "Companion",
        "CountHeader", "EmptyItem", "ListInfoItem", "OfflineItem", "PaywallItem", "StatusItem", "app_productionRelease"}, mv = {1,
        1, 16})
public final class ListHubFragment extends PresenterFragment<ListView2, ListPresenter> implements ListView2 {
   public static final ListHubFragment.Companion Companion = new ListHubFragment.Companion(null);
   private HashMap<Integer, View> viewCache;
   protected ListPresenter presenter;
   private boolean premium;
   private q.v.b subscriptions = new q.v.b();
   private final List<ItemAdapter.Item<?>> items;
   private final ItemAdapter adapter;
   private ListDownloadService.ListDownloadProgressEvent downloadProgress;

   public ListHubFragment() {
      this.items = new ArrayList<>();
      this.adapter = new ItemAdapter(this.items);
   }

   @Override
   protected ListPresenter getPresenter() {
      return this.presenter;
   }

   public boolean getPremium() {
      return this.premium;
   }

   @Override
   public void setPremium(boolean premium) {
      this.premium = premium;
      Activity activity = this.getActivity();
      if(activity != null) {
         activity.invalidateOptionsMenu();
      }

   }

   @Override
   public void showCheckConnectionMessage() {
      Toast.makeText(this.getActivity(), R.string.check_connection, 1).show();
   }

   @Override
   public void hideRefreshingIndicator() {
      SwipeRefreshLayout layout = (SwipeRefreshLayout)this.getCachedView(ViewIds.swipe_container);
      layout.setRefreshing(false);
   }

   @Override
   public void showIndeterminateProgress(boolean show) {
      if(show) {
         this.getHostActivity().showProgress(R.string.wait);
      } else {
         this.getHostActivity().hideDialog();
      }

   }

   @Override
   public void showListMenu(final ListInfo list) {
      final class DeleteAction extends Lambda implements Function0 {
         DeleteAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.run();
            return Unit.INSTANCE;
         }

         public final void run() {
            ListHubFragment.this.getPresenter().onDeleteListClicked(list);
         }
      }

      final class RefreshAction extends Lambda implements Function0 {
         RefreshAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.run();
            return Unit.INSTANCE;
         }

         public final void run() {
            ListHubFragment.this.getPresenter().onRefreshDataClicked(list);
         }
      }

      final class MapAction extends Lambda implements Function0 {
         MapAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.run();
            return Unit.INSTANCE;
         }

         public final void run() {
            ListHubFragment.this.getPresenter().onMapClicked(list);
         }
      }

      final class DownloadAction extends Lambda implements Function0 {
         DownloadAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.run();
            return Unit.INSTANCE;
         }

         public final void run() {
            ListHubFragment.this.getPresenter().onDownloadListClicked(list);
         }
      }

      final class RemoveDownloadAction extends Lambda implements Function0 {
         RemoveDownloadAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.run();
            return Unit.INSTANCE;
         }

         public final void run() {
            ListHubFragment.this.getPresenter().onRemoveDownloadClicked(list);
         }
      }

      Pair[] options = new Pair[]{new Pair<>(R.string.delete_list, new DeleteAction()), new Pair<>(R.string.map, new MapAction()), new Pair<>(R.string.download_list, new DownloadAction()), new Pair<>(R.string.refresh_geocache_data, new RefreshAction()), new Pair<>(R.string.remove_list_download, new RemoveDownloadAction())};
      ArrayList<Pair> actions = new ArrayList<>();

      for(int index = 0; index < 5; ++index) {
         Pair option = options[index];
         boolean enabled;
         if(Objects.equals(option, options[0])) {
            enabled = list.status.canDelete(list);
         } else if(Objects.equals(option, options[1])) {
            enabled = list.count > 0;
         } else if(Objects.equals(option, options[2])) {
            enabled = list.count > 0 && list.status.canDownload();
         } else if(Objects.equals(option, options[3])) {
            enabled = list.status.canRefresh();
         } else if(Objects.equals(option, options[4])) {
            enabled = list.status.canRemoveOfflineData();
         } else {
            enabled = false;
         }

         if(enabled) {
            actions.add(option);
         }
      }

      com.pridetix.geocaching.intro.activities.Activity hostActivity = this.getHostActivity();
      ActionCallback callback = new ActionCallback(actions);
      ArrayList<String> titles = new ArrayList<>(actions.size());
      Iterator<Pair> iterator = actions.iterator();

      while(iterator.hasNext()) {
         titles.add(this.getString(((Number)iterator.next().getFirst()).intValue()));
      }

      hostActivity.showDialog(SingleChoiceListItemDialogFragment2.newInstance(callback, null, titles, 5781, 0, false));
   }

   @Override
   public void showOversizedListDialog() {
      this.getHostActivity().showFragment(this.getString(R.string.warning_list_title), this.getString(R.string.warning_list_text));
   }

   @Override
   public void goToCreateList(String source) {
      if(this.isAdded()) {
         CreateListActivity.Companion companion = CreateListActivity.Companion;
         Context context = this.requireContext();
         this.startActivityForResult(CreateListActivity.Companion.createIntent$default(companion, context, source, false, false, 12, null), 7719);
      } else {
         CrashlyticsLogger.INSTANCE.logMessage(ListHubFragment.class.getSimpleName() + " attempted Fragment.startActivityForResult when not attached to activity");
      }

   }

   @Override
   public void goToListDetails(ListInfo list) {
      Context context = this.requireContext();
      GeocacheListDetailsActivity.Companion companion = GeocacheListDetailsActivity.Companion;
      Context intentContext = this.requireContext();
      context.startActivity(companion.createIntent(intentContext, list));
   }

   @Override
   public void goToListEducation() {
      Context context = this.requireContext();
      ListHubFragment.Companion companion = Companion;
      Context intentContext = this.requireContext();
      context.startActivity(companion.createIntent(intentContext));
   }

   @Override
   public void goToListHelp() {
      this.requireContext().startActivity(StaticLayoutActivity.createIntent(this.getActivity(), R.string.my_lists, R.layout.list_help));
   }

   @Override
   public void goToMap(CameraPosition camera) {
      this.requireContext().startActivity(MainActivity.newMapIntentWithPosition(this.getActivity(), camera));
   }

   @Override
   public void goToUpsell(String source) {
      PremiumUpsellActivity.Companion companion = PremiumUpsellActivity.Companion;
      Context context = this.requireContext();
      this.startActivity(PremiumUpsellActivity.Companion.createIntent$default(companion, context, false, source, new EventAttribute[0], 2, null));
   }

   @Override
   public void showSwitchToTrailsMapDialog(final ListInfo list) {
      ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithButtons(this.getString(R.string.notification_title_switch_to_trail_maps), this.getString(R.string.notification_body_switch_to_trail_maps), this.getString(R.string.switch1), this.getString(R.string.no_thanks));
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            ListHubFragment.this.getPresenter().onSwitchToTrailsMapAccepted(list);
         }
      };
      String buttonText = this.getString(R.string.switch1);
      dialog.setPositiveButton(listener, buttonText);
      listener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            ListHubFragment.this.getPresenter().onSwitchToTrailsMapDeclined(list);
         }
      };
      buttonText = this.getString(R.string.no_thanks);
      dialog.setNegativeButton(listener, buttonText);
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public final void onCancel(DialogInterface dialogInterface) {
            ListHubFragment.this.getPresenter().onSwitchToTrailsMapDeclined(list);
         }
      });
      this.getHostActivity().showDialog(dialog);
   }

   @Override
   public void showDownloadListDataWarning(final ListInfo list, final String eventName) {
      ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithButtons(this.getString(R.string.notification_title_data_warning), this.getString(R.string.notification_body_data_warning), this.getString(R.string.continue1), this.getString(R.string.cancel));
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            ListHubFragment.this.getPresenter().onDownloadWarningAccepted(list, eventName);
         }
      };
      String buttonText = this.getString(R.string.continue1);
      dialog.setPositiveButton(listener, buttonText);
      listener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            ListHubFragment.this.getPresenter().onDownloadWarningDeclined();
         }
      };
      buttonText = this.getString(R.string.cancel);
      dialog.setNegativeButton(listener, buttonText);
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public final void onCancel(DialogInterface dialogInterface) {
            ListHubFragment.this.getPresenter().onDownloadWarningDeclined();
         }
      });
      this.getHostActivity().showDialog(dialog);
   }

   @Override
   public void showDeleteConfirmation(final ListInfo list) {
      ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithButtons(this.getString(R.string.are_you_sure), this.getString(R.string.delete_list_confirmation), this.getString(R.string.ok), this.getString(R.string.cancel));
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            ListHubFragment.this.getPresenter().onDeleteConfirmed(list);
         }
      };
      String buttonText = this.getString(R.string.ok);
      dialog.setPositiveButton(listener, buttonText);
      this.getHostActivity().showDialog(dialog);
   }

   @Override
   public void showRemoveDataConfirmation(final ListInfo list) {
      ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithButtons(this.getString(R.string.are_you_sure), this.getString(R.string.remove_list_confirmation), this.getString(R.string.ok), this.getString(R.string.cancel));
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            ListHubFragment.this.getPresenter().onRemoveDataConfirmed(list);
         }
      };
      String buttonText = this.getString(R.string.ok);
      dialog.setPositiveButton(listener, buttonText);
      this.getHostActivity().showDialog(dialog);
   }

   @Override
   public void startDownload(ListInfo list) {
      ListDownloadService.Companion companion = ListDownloadService.Companion;
      Context context = this.requireContext();
      companion.startDownload(context, list);
   }

   @Override
   public void stopDownload(ListInfo list) {
      ListDownloadService.Companion companion = ListDownloadService.Companion;
      Context context = this.requireContext();
      companion.stopDownload(context, list);
   }

   @Override
   public void cancelDownload(ListInfo list) {
      ListDownloadService.Companion companion = ListDownloadService.Companion;
      Context context = this.requireContext();
      companion.cancelDownload(context, list);
   }

   @Override
   public void clearDownloadNotifications() {
      ListDownloadService.Companion companion = ListDownloadService.Companion;
      Context context = this.requireContext();
      companion.clearNotification(context);
   }

   @Override
   public void showMessage(Integer title, int message) {
      this.getHostActivity().showFragment(title != null ? this.getString(title.intValue()) : null, this.getString(message));
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)this.getCachedView(ViewIds.swipe_container);
      SwipeRefreshKt.applyColorSchemeResources(swipeLayout);
      swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            ListHubFragment.this.getPresenter().onRefresh();
         }
      });
      Drawable divider = ContextCompat.getDrawable(this.requireContext(), R.drawable.inset_horizontal_divider_cloud);
      if(divider != null) {
         RecyclerView recycler = (RecyclerView)this.getCachedView(ViewIds.recycler);
         DividerItemDecoration decoration = new DividerItemDecoration(this.getActivity(), 1);
         decoration.setDrawable(divider);
         recycler.addItemDecoration(decoration);
      }

      RecyclerView recycler = (RecyclerView)this.getCachedView(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(this.getActivity(), 1, false));
      RecyclerView adapterRecycler = (RecyclerView)this.getCachedView(ViewIds.recycler);
      adapterRecycler.setAdapter(this.adapter);
      RecyclerView animatorRecycler = (RecyclerView)this.getCachedView(ViewIds.recycler);
      RecyclerView.ItemAnimator itemAnimator = animatorRecycler.getItemAnimator();
      SimpleItemAnimator simpleAnimator;
      if(!(itemAnimator instanceof SimpleItemAnimator)) {
         simpleAnimator = null;
      } else {
         simpleAnimator = (SimpleItemAnimator)itemAnimator;
      }

      if(simpleAnimator != null) {
         simpleAnimator.setSupportsChangeAnimations(false);
      }

      this.adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(int position) {
            ListHubFragment.this.getPresenter().onItemClicked(position);
         }
      });
      // Pairs each progress event with the positions of the list it belongs to and of the list of the previous event
      this.subscriptions.a(this.getPresenter().getDownloadProgress().a(q.m.c.a.b()).e(new q.o.o_2() {
         @Override
         public Object call(Object event) {
            return this.toPair((ListDownloadService.ListDownloadProgressEvent)event, ListHubFragment.this.items);
         }

         public final Pair toPair(ListDownloadService.ListDownloadProgressEvent event, List list) {
            Integer[] positions = new Integer[2];
            int newPosition = -1;
            int index = 0;
            for(ItemAdapter.Item<?> item : (List<ItemAdapter.Item<?>>)list) {
               if(item instanceof ListInfoItem && Objects.equals(((ListInfo)((ListInfoItem)item).getData()).referenceCode, event != null ? event.getReferenceCode() : null)) {
                  newPosition = index;
                  break;
               }

               ++index;
            }

            positions[0] = newPosition;
            int oldPosition = -1;
            index = 0;
            for(ItemAdapter.Item<?> item : (List<ItemAdapter.Item<?>>)list) {
               boolean matches;
               if(item instanceof ListInfoItem) {
                  String referenceCode = ((ListInfo)((ListInfoItem)item).getData()).referenceCode;
                  ListDownloadService.ListDownloadProgressEvent previous = ListHubFragment.this.downloadProgress;
                  matches = Objects.equals(referenceCode, previous != null ? previous.getReferenceCode() : null);
               } else {
                  matches = false;
               }

               if(matches) {
                  oldPosition = index;
                  break;
               }

               ++index;
            }

            positions[1] = oldPosition;
            return new Pair<>(event, positions);
         }
      }).b(q.t.a.b()).a(q.m.c.a.b()).c(new q.o.b() {
         public final void call(Pair pair) {
            ListHubFragment.this.downloadProgress = (ListDownloadService.ListDownloadProgressEvent)pair.getFirst();
            Object[] positions = (Object[])pair.getSecond();
            for(Object position : positions) {
               ListHubFragment.this.adapter.notifyItemUpdated(((Number)position).intValue());
            }

         }

         @Override
         public void call(Object pair) {
            this.call((Pair)pair);
         }
      }));
      this.subscriptions.a(q.e_2.a(this.getPresenter().getLists().a(q.t.a.b()), this.getPresenter().getLoadState().a(q.t.a.b()), this.getPresenter().getOffline().a(q.t.a.b()), this.getPresenter().getPaywalled().a(q.t.a.b()), this.getPresenter().getEmpty().a(q.t.a.b()), this.getPresenter().getDownloadedCount(), this.getPresenter().getTotalCount(), new q.o.t() {
         @Override
         public Object a(Object lists, Object loadState, Object offline, Object paywalled, Object empty, Object downloaded, Object total) {
            return this.buildItems((List)lists, (LoadState)loadState, (Boolean)offline, (Boolean)paywalled, (Boolean)empty, (Integer)downloaded, (Integer)total);
         }

         public final List buildItems(List lists, LoadState loadState, Boolean offline, Boolean paywalled, Boolean empty, Integer downloaded, Integer total) {
            List result;
            if(paywalled) {
               result = Collections.singletonList(new PaywallItem());
            } else if(offline) {
               result = Collections.singletonList(new OfflineItem());
            } else if(empty) {
               result = Collections.singletonList(new EmptyItem());
            } else {
               ArrayList listItems = new ArrayList<>(lists.size() + 1);

               for(ListInfo info : (List<ListInfo>)lists) {
                  listItems.add(new ListInfoItem(info));
               }

               if(loadState != null) {
                  switch(loadState) {
                  case LOADING:
                     listItems.add(new StatusItem(R.string.loading));
                     break;
                  case ERROR:
                     listItems.add(new StatusItem(R.string.error_loading_try_again));
                     break;
                  default:
                     break;
                  }
               }

               if(total.intValue() > 0) {
                  listItems.add(0, new CountHeader(R.plurals.you_have_d_lists, total));
               } else if(downloaded.intValue() > 0) {
                  listItems.add(0, new CountHeader(R.plurals.you_have_d_downloaded_lists, downloaded));
               }

               result = listItems;
            }

            return result;
         }
      }).a(50L, TimeUnit.MILLISECONDS).a(q.m.c.a.b()).c(new q.o.b<List<? extends ItemAdapter.Item<? extends Object>>>() {
         @Override
         public final void call(List<? extends ItemAdapter.Item<? extends Object>> list) {
            ListHubFragment.this.items.clear();
            ListHubFragment.this.items.addAll(list);
            ListHubFragment.this.adapter.notifyItemsUpdated();
         }
      }));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch(requestCode) {
      case 7719:
         this.getPresenter().onListCreated();
         break;
      default:
         return;
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ServiceLocator.getInstance().plus(new ListModule()).inject(this);
      this.setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.menu_list_hub, menu);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.swipe_refresh_recycler, container, false);
      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.subscriptions.a();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      case R.id.menu_item_add:
         this.getPresenter().onAddClicked();
         break;
      case R.id.menu_item_info:
         this.getPresenter().onInfoClicked();
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu) {
      MenuItem addItem = menu.findItem(R.id.menu_item_add);
      addItem.setVisible(this.getPremium());
      super.onPrepareOptionsMenu(menu);
   }

   public View getCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.subscriptions.a();
      this.subscriptions = new q.v.b();
      this.clearViewCache();
   }

   @Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016\u00a8\u0006\r", d2 = {"Lcom/pridetix/geocaching/intro/fragments/ListHubFragment$ListInfoItem;",
           "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter$Item;",
           "Lcom/welviro/api/list/type/ListInfo;", "data",
           "(Lcom/pridetix/geocaching/intro/fragments/ListHubFragment;Lcom/welviro/api/list/type/ListInfo;)V",
           "bindViewHolder", "", "holder",
           "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter$ViewHolder;", "createDefaultView",
           "Lcom/pridetix/geocaching/intro/views/ListInfoItemView;", "parent", "Landroid/view/ViewGroup;",
           "app_productionRelease"}, mv = {1, 1, 16})
   public final class ListInfoItem extends ItemAdapter.Item<ListInfo> {
      public ListInfoItem(ListInfo data) {
         super(data);
      }

      @Override
      public ListInfoItemView createDefaultView(ViewGroup parent) {
         com.pridetix.geocaching.intro.activities.Activity activity = ListHubFragment.this.getHostActivity();
         ListInfoItemView.Mode mode = ListInfoItemView.Mode.FULL;
         return new ListInfoItemView(activity, mode);
      }

      @Override
      public void bindViewHolder(ItemAdapter.ViewHolder holder) {
         View itemView = holder.itemView;
         ListInfoItemView listView;
         if(!(itemView instanceof ListInfoItemView)) {
            listView = null;
         } else {
            listView = (ListInfoItemView)itemView;
         }

         if(listView != null) {
            listView.bind((ListInfo)this.getData());
            listView.setMenuClickListener(new ListInfoItemView.MenuClickListener() {
               @Override
               public void onMenuClick(ListInfo list) {
                  ListHubFragment.this.getPresenter().onListMenuClicked(list);
               }
            });
            listView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  ListHubFragment.this.getPresenter().onListClicked((ListInfo)ListInfoItem.this.getData());
               }
            });
            ((ListDownloadButton)listView.findCachedViewById(ViewIds.unified_list_action_download)).setListener(new ListDownloadButton.ListDownloadButtonClickListener() {
               @Override
               public void onButtonClick(ListDownloadButton view, ListDownloadService.Action action) {
                  switch(action) {
                  case CANCEL:
                     ListHubFragment.this.getPresenter().onCancelDownloadClicked((ListInfo)ListInfoItem.this.getData());
                     break;
                  case DOWNLOAD:
                     ListHubFragment.this.getPresenter().onDownloadClicked((ListInfo)ListInfoItem.this.getData());
                     break;
                  case STOP:
                     ListHubFragment.this.getPresenter().onStopDownloadClicked((ListInfo)ListInfoItem.this.getData());
                     break;
                  default:
                     break;
                  }

               }
            });
            ListDownloadService.ListDownloadProgressEvent progress = ListHubFragment.this.downloadProgress;
            boolean matches;
            if(progress != null && Objects.equals(progress.getReferenceCode(), ((ListInfo)this.getData()).referenceCode)) {
               matches = true;
            } else {
               matches = false;
            }

            float percentage;
            if(matches) {
               percentage = progress.getPercentage();
            } else {
               percentage = 0.0F;
            }

            listView.setDownloadPercentage(percentage);
         }

      }
   }

   @Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b", d2 = {"Lcom/pridetix/geocaching/intro/fragments/ListHubFragment$EmptyItem;",
           "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter$Item;", "",
           "(Lcom/pridetix/geocaching/intro/fragments/ListHubFragment;)V", "createDefaultView",
           "Landroid/view/View;", "parent", "Landroid/view/ViewGroup;", "app_productionRelease"}, mv = {1, 1, 16})
   public final class EmptyItem extends ItemAdapter.Item<Unit> {
      public EmptyItem() {
         super(null);
      }

      @Override
      public View createDefaultView(ViewGroup parent) {
         View view = LayoutInflater.from(ListHubFragment.this.getActivity()).inflate(R.layout.list_hub_empty, (RecyclerView)ListHubFragment.this.getCachedView(ViewIds.recycler), false);
         Button button = (Button)view.findViewById(R.id.button_create);
         if(button != null) {
            button.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View clicked) {
                  ListHubFragment.this.getPresenter().onCreateListClicked();
               }
            });
         }

         return view;
      }
   }

   @Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b", d2 = {"Lcom/pridetix/geocaching/intro/fragments/ListHubFragment$PaywallItem;",
           "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter$Item;", "",
           "(Lcom/pridetix/geocaching/intro/fragments/ListHubFragment;)V", "createDefaultView",
           "Landroid/view/View;", "parent", "Landroid/view/ViewGroup;", "app_productionRelease"}, mv = {1, 1, 16})
   public final class PaywallItem extends ItemAdapter.Item<Unit> {
      public PaywallItem() {
         super(null);
      }

      @Override
      public View createDefaultView(ViewGroup parent) {
         View view = LayoutInflater.from(ListHubFragment.this.getActivity()).inflate(R.layout.list_hub_paywall, (RecyclerView)ListHubFragment.this.getCachedView(ViewIds.recycler), false);
         Button button = (Button)view.findViewById(R.id.button_upgrade);
         if(button != null) {
            button.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View clicked) {
                  ListHubFragment.this.getPresenter().onUpgradeClicked();
               }
            });
         }

         return view;
      }
   }

   @Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016\u00a8\u0006\r", d2 = {"Lcom/pridetix/geocaching/intro/fragments/ListHubFragment$StatusItem;",
           "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter$Item;", "", "data",
           "(Lcom/pridetix/geocaching/intro/fragments/ListHubFragment;I)V", "bindViewHolder", "", "holder",
           "Lcom/pridetix/geocaching/intro/adapters/recycler/ItemAdapter$ViewHolder;", "createDefaultView",
           "Landroid/view/View;", "parent", "Landroid/view/ViewGroup;", "app_productionRelease"}, mv = {1, 1, 16})
   public final class StatusItem extends ItemAdapter.Item<Integer> {
      public StatusItem(int messageResId) {
         super(messageResId);
      }

      @Override
      public View createDefaultView(ViewGroup parent) {
         View view = LayoutInflater.from(ListHubFragment.this.getActivity()).inflate(R.layout.list_item_info, (RecyclerView)ListHubFragment.this.getCachedView(ViewIds.recycler), false);
         return view;
      }

      @Override
      public void bindViewHolder(ItemAdapter.ViewHolder holder) {
         View itemView = holder.itemView;
         TextView textView;
         if(!(itemView instanceof TextView)) {
            textView = null;
         } else {
            textView = (TextView)itemView;
         }

         if(textView != null) {
            textView.setText(ListHubFragment.this.getString(((Number)this.getData()).intValue()));
         }

         if(((Number)this.getData()).intValue() == R.string.error_loading_try_again) {
            itemView = holder.itemView;
            itemView.setEnabled(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  ListHubFragment.this.getPresenter().onRetryClicked();
               }
            });
         } else {
            itemView = holder.itemView;
            itemView.setEnabled(false);
            holder.itemView.setOnClickListener(null);
         }

      }
   }

   public final class OfflineItem extends ItemAdapter.Item<Unit> {
      public OfflineItem() {
         super(null);
      }

      @Override
      public GenericActionableListItemView createDefaultView(ViewGroup parent) {
         com.pridetix.geocaching.intro.activities.Activity activity = ListHubFragment.this.getHostActivity();
         return new GenericActionableListItemView(activity, R.drawable.illo_offline, R.string.generic_offline_title, R.string.list_hub_offline_body);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Intent createIntent(Context context) {
         ArrayList<EducationItem> pages = new ArrayList<>(3);
         pages.add(new EducationItem(R.string.list_education_title1, R.drawable.img_nowifi, R.string.list_education_body1, R.string.list_education_cta1, null, 16, null));
         pages.add(new EducationItem(R.string.list_education_title2, R.drawable.img_trails, R.string.list_education_body2, R.string.list_education_cta2, null, 16, null));
         return PagingEducationActivity.Companion.createIntent$default(PagingEducationActivity.Companion, context, "Onboarding Offline Lists and Maps", pages, false, false, 24, null);
      }
   }

   public final class CountHeader extends ItemAdapter.Item<Integer> {
      private final int pluralResId;

      public CountHeader(int pluralResId, int count) {
         super(count);
         this.pluralResId = pluralResId;
      }

      @Override
      public View createDefaultView(ViewGroup parent) {
         View view = LayoutInflater.from(ListHubFragment.this.getActivity()).inflate(R.layout.list_item_info, (RecyclerView)ListHubFragment.this.getCachedView(ViewIds.recycler), false);
         return view;
      }

      @Override
      public void bindViewHolder(ItemAdapter.ViewHolder holder) {
         View itemView = holder.itemView;
         TextView textView;
         if(!(itemView instanceof TextView)) {
            textView = null;
         } else {
            textView = (TextView)itemView;
         }

         if(textView != null) {
            textView.setText(ListHubFragment.this.getResources().getQuantityString(this.pluralResId, ((Number)this.getData()).intValue(), new Object[]{this.getData()}));
         }

      }
   }
}
