/*
 * Shows a treasure promotion screen whose banner and description text come from an injected
 * presenter. On creation it sets the layout, then builds a subcomponent from the app-wide
 * component with a game-state store and injects the presenter. The presenter later calls
 * showCalculatedValues and showPromoDate to fill the two text views.
 */
package com.pridetix.geocaching.intro.treasure.promo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.pridetix.geocaching.intro.Ids
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.PresenterActivity
import com.pridetix.geocaching.intro.data.stores.GameStateStore
import com.pridetix.geocaching.intro.injection.AppComponent
import com.pridetix.geocaching.intro.presenters.BasePresenter
import com.pridetix.geocaching.intro.treasure.promo.TreasurePrePromoComponent.TreasurePrePromoModule
import com.pridetix.geocaching.intro.treasure.promo.TreasurePrePromoContract.TreasurePrePromoPresenter
import com.pridetix.geocaching.intro.treasure.promo.TreasurePrePromoContract.TreasurePrePromoView
import javax.inject.Inject

class TreasurePrePromoActivity : PresenterActivity(), TreasurePrePromoView {

    /**
     * Starts the screen with no extras, so all displayed text comes from the presenter.
     */
    companion object TreasurePrePromoLauncher {
        fun start(context: Context) =
                context.startActivity(Intent(context, TreasurePrePromoActivity::class.java))
    }

    @Inject
    protected lateinit var presenter: TreasurePrePromoPresenter

    /**
     * The injected presenter must also implement BasePresenter, or this cast throws
     * ClassCastException.
     */
    override val basePresenter: BasePresenter
        get() = presenter as BasePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setContentView(R.layout.activity_treasure_pre_promo)
        AppComponent.instance()
                .plus(TreasurePrePromoModule(GameStateStore(this)))
                .inject(this);
    }


    override fun showCalculatedValues(calculatedValues: CalculatedValues) {
        val titleTextView = findViewById(Ids.ViewIds.treasure_banner) as TextView

        // numberString is parsed to pick the plural form and also passed as its argument, so "3"
        // selects the plural for 3 and shows "3"; non-numeric text throws NumberFormatException.
        val titleString = getString(calculatedValues.titleRes,
                resources.getQuantityString(calculatedValues.pluralsRes, calculatedValues.numberString.toInt(), calculatedValues.numberString))

        // Uppercasing uses the device's default locale.
        titleTextView.text = titleString.toUpperCase()
    }

    override fun showPromoDate(formattedDateString: String) {
        val promoDescription = findViewById(Ids.ViewIds.pre_promo_description) as TextView

        promoDescription.text = getString(R.string.treasure_pre_promo_description, formattedDateString)
    }

}
