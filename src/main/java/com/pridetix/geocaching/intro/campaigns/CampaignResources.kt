package com.pridetix.geocaching.intro.campaigns

import android.content.Context
import com.pridetix.geocaching.intro.campaign.WowResolver
import com.pridetix.geocaching.intro.models.MetaSouvenir

/**
 * Art and text of a level's completion souvenir on the game board, from the level's static data (WowResolver; an
 * unknown level id throws, as WowResolver.levelForCode does).
 */
object CampaignResources {
    fun getImageResource(metaSouvenir: MetaSouvenir): Int =
        WowResolver.INSTANCE.levelForCode(metaSouvenir.id).headerBackgroundRes

    fun getCompleteMessage(metaSouvenir: MetaSouvenir, context: Context): String =
        context.getString(WowResolver.INSTANCE.levelForCode(metaSouvenir.id).souvenirDescriptionRes)

    fun getIncompleteMessage(metaSouvenir: MetaSouvenir, context: Context): String =
        context.getString(WowResolver.INSTANCE.levelForCode(metaSouvenir.id).descriptiveRes)

    fun getSouvenirIconResource(metaSouvenir: MetaSouvenir): Int? =
        WowResolver.INSTANCE.levelForCode(metaSouvenir.id).iconRes
}
