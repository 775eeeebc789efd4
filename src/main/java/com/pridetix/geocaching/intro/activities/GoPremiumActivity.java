/*
 * Shows the subscription upsell screen: it binds to the Play Store billing service, queries
 * subscription SKUs, and shows up to two product buttons or an error panel. Once the service
 * connects, a BillingRestorer built from the binder and the injected account and purchase fields
 * loads the products. A tap on a product locks the buttons and hands off to
 * BillingRestorer.purchase, whose result returns through onActivityResult. That handler sends the
 * order to the server, refreshes, and opens IabConfirmationActivity, and closing that screen ends
 * the flow. The loading, error and actions panels are shared by setLoading, showError and
 * showProducts.
 */
package com.pridetix.geocaching.intro.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vending.billing.IInAppBillingService;
import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTest;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.events.Analytics;
import com.pridetix.geocaching.intro.api.DataSyncManager;
import com.pridetix.geocaching.intro.api.web.models.PurchaseResponse;
import com.pridetix.geocaching.intro.billing.BillingRestorer;
import com.pridetix.geocaching.intro.data.GeocacheSearcher;
import com.pridetix.geocaching.intro.data.User;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.souvenirs.SouvenirType;
import com.pridetix.geocaching.intro.subscribers.PurchaseSubscriber;
import com.pridetix.geocaching.intro.subscribers.ResponseSubscriber;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

public class GoPremiumActivity extends Activity {

    /**
     * Records the upsell click in both analytics systems, then starts this screen with an intent
     * that has no action, which onCreate reads as a direct launch.
     */
    public static void launch(Context context, String source,
                              Analytics.AnalyticsProperty... extraProperties) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before the
        // Source property is appended; with no extra properties the event carries only Source.
        List<Analytics.AnalyticsProperty> properties = new ArrayList<>(Arrays.asList(extraProperties));
        properties.add(new Analytics.AnalyticsProperty("Source", source));
        Analytics.trackEvent("Upsell Click",
                properties.toArray(new Analytics.AnalyticsProperty[properties.size()]));
        Apptimize.track("Upsell Click - " + source);
        Intent intent = new Intent(context, GoPremiumActivity.class);
        context.startActivity(intent);
    }

    /**
     * These three are not assigned in this class; onCreate calls AppComponent.inject before the
     * billing connection can read them.
     */
    User accountStore;
    DataSyncManager purchaseService;
    GeocacheSearcher purchaseRefresher;
    @BindView(R.id.premium_loading_layout) View loadingLayout;
    @BindView(R.id.premium_progress_bar) ProgressBar progressBar;
    @BindView(R.id.premium_error_layout) View errorLayout;
    @BindView(R.id.premium_actions_layout) View actionsLayout;
    @BindView(R.id.text_upsell_access) TextView accessText;
    @BindView(R.id.button1) Button btnProduct1;
    @BindView(R.id.button2) Button btnProduct2;
    @BindView(R.id.text_discount_tagline) TextView textTagline;
    @BindView(R.id.image_arrow_tagline) ImageView arrowTagline;

    /**
     * Both stay null until onServiceConnected runs; billingHelper is only used from product
     * buttons, which appear only after the SKU query that follows the connection.
     */
    private BillingRestorer billingHelper;
    private IInAppBillingService billingService;
    /**
     * True when the starting intent had no action, as with launch; decides whether closing the
     * confirmation screen just finishes or restarts MainActivity.
     */
    private boolean launchedDirectly;

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_premium_v2);
        setupToolbar(false, SouvenirType.PMO_UPSELL);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);
        // Injection runs before bindBillingService so the connection callback finds accountStore
        // and purchaseService set.
        AppComponent.getInstance().inject(this);

        launchedDirectly = getIntent().getAction() == null;

        // The spinner is tinted by hand only below API 21 (Lollipop).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int color = ContextCompat.getColor(this, R.color.gc_sea);
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        bindBillingService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing binding when the activity is destroyed; unbindBillingService skips
        // the call if the service never connected.
        unbindBillingService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
        switch (requestCode) {
            // result of the Play Store purchase flow
            case 8161:
                // Any result other than RESULT_OK re-enables the buttons that selectButton locked
                // and records a cancel.
                if (resultCode == RESULT_OK) {
                    final BillingRestorer.PurchaseResult result =
                            BillingRestorer.parsePurchaseResult(extras);
                    Apptimize.track("Premium Purchase");
                    Apptimize.track("Purchase: " + result.sku);
                    Analytics.trackEvent("Purchase complete",
                            new Analytics.AnalyticsProperty("Status", "Success"));
                    // Sends the order id, SKU and purchase token with the user's access token to
                    // the server; the refresh and confirmation only follow a successful response.
                    purchaseService.submitPurchase(accountStore.getAccessToken(), result.orderId, result.sku, result.purchaseToken)
                            .b(new PurchaseSubscriber(accountStore) {
                                @Override
                                public void onNext(Object response) {
                                    // Each response is cast to PurchaseResponse and forwarded, so
                                    // the success path is the same whether it arrives via onNext
                                    // or onSuccess.
                                    onSuccess((PurchaseResponse) response);
                                }

                                @Override
                                public void onSuccess(PurchaseResponse response) {
                                    super.onSuccess(response);
                                    // Request code 7154 makes the confirmation screen's close land
                                    // in the case below.
                                    purchaseRefresher.refresh();
                                    startActivityForResult(new Intent(GoPremiumActivity.this,
                                            IabConfirmationActivity.class), 7154);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed submission shows the error panel, which also hides
                                    // the product buttons.
                                    showError();
                                }
                            });
                } else {
                    resetButtons();
                    Analytics.trackEvent("Purchase canceled");
                }
                break;

            // the purchase confirmation screen was closed
            case 7154:
                // RESULT_OK is reported to the caller in both branches below.
                setResult(RESULT_OK);
                if (launchedDirectly) {
                    finish();
                } else {
                    // When started with an action, MainActivity opens with NEW_TASK and
                    // CLEAR_TASK, which removes this screen and the rest of the old task from the
                    // back stack.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, extras);
                break;
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is wrapped as the AIDL interface, and a new BillingRestorer is built on
            // each connection.
            billingService = IInAppBillingService.Stub.asInterface(iBinder);
            billingHelper = new BillingRestorer(GoPremiumActivity.this, accountStore, purchaseService, billingService);

            // Shows only the spinner while the SKU query is pending.
            setLoading(true);
            // Queries subscription-type SKUs; the callbacks below replace the spinner with
            // products or the error panel.
            billingHelper.querySkus("subs")
                    .b(g.h.a_2.c())
                    .a(g.a.b.a_2.a())
                    .b(new ResponseSubscriber() {
                        @Override
                        public void onNext(Object products) {
                            onProductsLoaded((List<BillingRestorer.SkuProduct>) products);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are labeled for analytics: a BillingException maps its
                            // response code to a BillingErrorCode and reports name plus
                            // description, a RetrofitError reports its kind, and anything else
                            // keeps Source as unknown with the exception's class name as Cause.
                            super.onError(e);
                            String source = "unknown";
                            String cause = "unknown";
                            if (e instanceof BillingRestorer.BillingException) {
                                BillingRestorer.BillingException.BillingErrorCode error =
                                        BillingRestorer.BillingException.BillingErrorCode.fromResponseCode(((BillingRestorer.BillingException) e).responseCode);
                                source = "Play Store Request Products";
                                cause = error.name() + " " + error.description;
                            } else if (e instanceof RetrofitError) {
                                source = "Geocaching Get Store SKUs";
                                cause = ((RetrofitError) e).getKind().name();
                            } else {
                                cause = e.getClass().getCanonicalName();
                            }
                            Analytics.trackEvent("Premium upgrade page - SKUs failed to load",
                                    new Analytics.AnalyticsProperty("Source", source),
                                    new Analytics.AnalyticsProperty("Cause", cause));

                            setLoading(false);
                            showError();
                        }

                        // An empty SKU list counts as a failure and shows the error panel rather
                        // than an empty row of buttons.
                        public void onProductsLoaded(List<BillingRestorer.SkuProduct> subscriptions) {
                            setLoading(false);
                            if (subscriptions.isEmpty()) {
                                showError();
                            } else {
                                showProducts(subscriptions, "subs");
                            }
                        }
                    });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes a later unbindBillingService skip unbinding.
            billingService = null;
        }
    };

    private void bindBillingService() {
        // setPackage limits the bind to the Play Store app; Android 5.0 and later reject implicit
        // intents passed to bindService.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindBillingService() {
        // A null billingService means the service never connected or has disconnected, so no
        // unbind is attempted; an IllegalArgumentException from unbindService is logged and
        // ignored.
        if (billingService != null) {
            billingHelper = null;
            try {
                unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Log.d("GEO", "Trying to unbindService with an unregistered service", e);
            }
        }
    }

    private void bindProductButton(final BillingRestorer.SkuProduct product,
                                   final String source, final Button button) {
        // A null subscriptionPeriod is treated as NONE, which falls through to the product title.
        BillingRestorer.SubscriptionPeriod period = product.subscriptionPeriod != null
                ? BillingRestorer.SubscriptionPeriod.fromString(product.subscriptionPeriod) : BillingRestorer.SubscriptionPeriod.NONE;

        String period2;
        switch (period) {
            case ONE_YEAR:
                period2 = getString(R.string.iap_yearly);
                break;
            case ONE_MONTH:
                period2 = getString(R.string.iap_monthly);
                break;
            default:
                period2 = product.title;
                break;
        }
        // The label is price and period on two lines, e.g. a ONE_MONTH product priced "$5.99"
        // reads "$5.99" then the iap_monthly string; any other period shows the title instead.
        button.setText(String.format(Locale.getDefault(), "%1$s\n%2$s", product.price, period2));
        button.setVisibility(View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are locked before the purchase starts, so a second tap does not start
                // another purchase until resetButtons runs after a non-OK result.
                selectButton(button);
                billingHelper.purchase(GoPremiumActivity.this, product, source);
                Analytics.trackEvent("Subscription Choice",
                        new Analytics.AnalyticsProperty("SKU", product.sku),
                        new Analytics.AnalyticsProperty("Price", product.price));
                Apptimize.track("Subscription Choice: " + product.sku);
            }
        });
    }

    private void showProducts(List<BillingRestorer.SkuProduct> products, String source) {
        setLoading(false);
        errorLayout.setVisibility(View.GONE);

        int count = products.size();
        // Index 0 is bound to the first button and passed as the monthly product, index 1 to the
        // second button as the yearly one; with one product only the first button is bound and the
        // tagline is left alone, and products past index 1 are ignored.
        if (count > 1) {
            bindProductButton(products.get(1), source, btnProduct2);
            showSavingsTagline(products.get(0), products.get(1));
        }
        if (count > 0) {
            bindProductButton(products.get(0), source, btnProduct1);
        }
        // Shown again here because setLoading above hid it.
        actionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Apptimize runs one branch: baseline hides the tagline and arrow, variation1 shows the yearly
     * price as a monthly amount, variation2 as a percent saving against the monthly price.
     */
    private void showSavingsTagline(final BillingRestorer.SkuProduct monthly, final BillingRestorer.SkuProduct yearly) {
        Apptimize.runTest("annualSavingsTagline", new ApptimizeTest() {
            @Override
            public void baseline() {
                arrowTagline.setVisibility(View.GONE);
                textTagline.setVisibility(View.GONE);
            }

            public void variation1() {
                arrowTagline.setVisibility(View.VISIBLE);
                textTagline.setVisibility(View.VISIBLE);
                // priceMicros counts millionths of a currency unit, e.g. 29,990,000 / 12 gives
                // about 2,499,166, then / 1,000,000 gives about 2.50 once formatted in the monthly
                // product's currency.
                double monthlyAvg = yearly.priceMicros / 12;
                double monthlyUsd = monthlyAvg / 1000000;
                NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
                nf.setCurrency(Currency.getInstance(monthly.currencyCode));
                String formattedCurrency = nf.format(monthlyUsd);
                textTagline.setText(getString(R.string.yearly_savings_dollar_tagline_s, formattedCurrency));
            }

            public void variation2() {
                arrowTagline.setVisibility(View.VISIBLE);
                textTagline.setVisibility(View.VISIBLE);
                double monthlyAvg = (double) yearly.priceMicros / 12;
                // E.g. yearly 29,990,000 and monthly 5,990,000 micros: average 2,499,166.67,
                // savings 1 - 0.4172 = 0.5828, floored to 58 percent; the double cast keeps the
                // division fractional.
                double savings = 1 - (monthlyAvg / monthly.priceMicros);
                double savingsPercent = Math.floor(savings * 100);
                textTagline.setText(getString(R.string.yearly_savings_percent_tagline_d, savingsPercent));
            }
        });
    }

    /**
     * Used for an empty or failed SKU query and for a failed server submission.
     */
    private void showError() {
        setLoading(false);
        actionsLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every call hides both the actions and error panels, so callers re-show the panel they want
     * afterwards.
     */
    private void setLoading(boolean loading) {
        actionsLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Undoes selectButton on both buttons: clears the highlight and restores clickable and
     * enabled.
     */
    private void resetButtons() {
        btnProduct1.setActivated(false);
        btnProduct1.setClickable(true);
        btnProduct1.setEnabled(true);
        btnProduct2.setActivated(false);
        btnProduct2.setClickable(true);
        btnProduct2.setEnabled(true);
    }

    private void disableOtherButtons(Button button) {
        // Reference comparison: whichever of the two buttons was not passed gets disabled.
        if (button != btnProduct1) {
            btnProduct1.setEnabled(false);
        }
        if (button != btnProduct2) {
            btnProduct2.setEnabled(false);
        }
    }

    private void selectButton(Button button) {
        disableOtherButtons(button);
        // The chosen button stays enabled but stops taking clicks and is shown activated.
        button.setClickable(false);
        button.setActivated(true);
    }
}
