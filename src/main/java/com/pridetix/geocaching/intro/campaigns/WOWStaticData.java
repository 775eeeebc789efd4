/*
 * Fixed catalogue of treasures. Each constant carries a number, the WOWLevelStaticData level it
 * belongs to, name and description string ids, and drawable ids for the earned image, the unearned
 * image and the avatar. Values are set once in the constructor and read only through getters. All
 * five constants share the same image, unearned image and avatar drawables and differ only in
 * number, level and text.
 */
package com.pridetix.geocaching.intro.campaigns;

import com.pridetix.geocaching.intro.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WOWStaticData {
    /**
     * Ordinal and number differ. WOW_TREASURE_ONE is ordinal 0 but number 18, and the numbers run
     * 18, 17, 25, 32, 111 in declaration order, so lookups by number cannot rely on position.
     */
    WOW_TREASURE_ONE(18, WOWLevelStaticData.ANCIENT, R.string.wow_treasure_name_0, R.string.wow_treasure_desc_0, R.drawable.treasure_asteroid_belt, R.drawable.treasure_asteroid_belt_unearned, R.drawable.default_avatar),
    WOW_TREASURE_EIGHT(17, WOWLevelStaticData.MODERN, R.string.wow_treasure_name_7, R.string.wow_treasure_desc_7, R.drawable.treasure_asteroid_belt, R.drawable.treasure_asteroid_belt_unearned, R.drawable.default_avatar),
    WOW_TREASURE_FIFTEEN(25, WOWLevelStaticData.NATURAL, R.string.wow_treasure_name_14, R.string.wow_treasure_desc_14, R.drawable.treasure_asteroid_belt, R.drawable.treasure_asteroid_belt_unearned, R.drawable.default_avatar),
    WOW_TREASURE_TWENTY_TWO(32, WOWLevelStaticData.SOLAR_SYSTEM, R.string.wow_treasure_name_21, R.string.wow_treasure_desc_21, R.drawable.treasure_asteroid_belt, R.drawable.treasure_asteroid_belt_unearned, R.drawable.default_avatar),
    DEFAULT_TREASURE(111, WOWLevelStaticData.DEFAULT_LEVEL, R.string.campaign_treasure_name_default, R.string.campaign_treasure_description_default, R.drawable.treasure_asteroid_belt, R.drawable.treasure_asteroid_belt_unearned, R.drawable.default_avatar);

    private static final EnumEntries<WOWStaticData> entries = EnumEntriesKt.enumEntries(values());
    private final int avatar;
    private final int description;
    private final int image;
    private final WOWLevelStaticData level;
    private final int name;
    private final int number;
    private final int unearnedImage;

    /**
     * Every resource parameter is an int, so mixing up image, unearnedImage and avatar compiles
     * silently. Keep the argument order: name, description, image, unearned image, avatar.
     */
    WOWStaticData(int number, WOWLevelStaticData level, int name, int description, int image, int unearnedImage, int avatar) {
        this.number = number;
        this.level = level;
        this.name = name;
        this.description = description;
        this.image = image;
        this.unearnedImage = unearnedImage;
        this.avatar = avatar;
    }

    public final int getAvatar() {
        return this.avatar;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getImage() {
        return this.image;
    }

    public final WOWLevelStaticData getLevel() {
        return this.level;
    }

    public final int getName() {
        return this.name;
    }

    public final int getNumber() {
        return this.number;
    }

    public final int getUnearnedImage() {
        return this.unearnedImage;
    }
}
