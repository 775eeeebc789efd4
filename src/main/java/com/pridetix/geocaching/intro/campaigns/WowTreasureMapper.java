/*
 * Maps integer ids onto fixed campaign data: a level id to a WOWLevelStaticData constant, a
 * treasure id to a WOWStaticData constant or to a short code string, and a logo id to a string
 * resource. Each lookup is a chain of equality checks against the ids the constants themselves
 * report, tested in a fixed order, so the first matching constant wins. No lookup returns null or
 * throws on an unknown id; each falls back to a default instead. The object holds no state, so
 * calls don't affect one another and can come in any order.
 */
package com.pridetix.geocaching.intro.campaigns;

import com.pridetix.geocaching.intro.R;

public final class WowTreasureMapper {
    /**
     * Single shared instance; callers go through this rather than constructing the mapper.
     */
    public static final com.pridetix.geocaching.intro.campaigns.WowTreasureMapper INSTANCE = new com.pridetix.geocaching.intro.campaigns.WowTreasureMapper();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private WowTreasureMapper() {
    }

    /**
     * Returns the level constant whose getLevel() equals levelId, trying MODERN, ANCIENT, NATURAL
     * and then SOLAR_SYSTEM. An id that matches none of them yields DEFAULT_LEVEL rather than
     * null, so callers need no null check. If two constants ever reported the same level, only the
     * one tested first could be returned.
     */
    public final com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData findLevelData(int levelId) {
        com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData wOWLevelStaticData = com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData.MODERN;
        if (levelId == wOWLevelStaticData.getLevel()) {
            return wOWLevelStaticData;
        }
        com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData wOWLevelStaticData2 = com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData.ANCIENT;
        if (levelId == wOWLevelStaticData2.getLevel()) {
            return wOWLevelStaticData2;
        }
        com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData wOWLevelStaticData3 = com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData.NATURAL;
        if (levelId == wOWLevelStaticData3.getLevel()) {
            return wOWLevelStaticData3;
        }
        com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData wOWLevelStaticData4 = com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData.SOLAR_SYSTEM;
        // The last candidate shares this ternary with the fallback, so a new level constant must
        // get its own check before this line or its id will fall through to DEFAULT_LEVEL.
        return levelId == wOWLevelStaticData4.getLevel() ? wOWLevelStaticData4 : com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData.DEFAULT_LEVEL;
    }

    /**
     * Returns the code string for a treasure, matched on the id each WOWStaticData constant
     * reports, in order from WOW_TREASURE_ONE to WOW_TREASURE_TWENTY_EIGHT; for example, passing
     * WOW_TREASURE_FIVE.getId() returns "GC1DYK9". This chain is kept apart from findTreasure, so
     * adding a treasure constant means adding a branch here as well, otherwise the new id gets the
     * fallback code.
     */
    public final java.lang.String getTreasureCode(int treasureId) {
        // Each comparison calls getId() on the constant instead of using a literal, so changing an
        // id in WOWStaticData changes what this method accepts without any edit here.
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_ONE.getId()) {
            return "GC51D0M";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWO.getId()) {
            return "GC1QG7Z";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_THREE.getId()) {
            return "GC34BYF";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FOUR.getId()) {
            return "GC54MME";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FIVE.getId()) {
            return "GC1DYK9";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SIX.getId()) {
            return "GC7Q8M7";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SEVEN.getId()) {
            return "GC6GAMA";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_EIGHT.getId()) {
            return "GC77GNF";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_NINE.getId()) {
            return "GC1FRX8";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TEN.getId()) {
            return "GC6K6VA";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_ELEVEN.getId()) {
            return "GC7EV0T";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWELVE.getId()) {
            return "GC7GJ0D";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_THIRTEEN.getId()) {
            return "GC2KXVJ";
        }
        // Same code as WOW_TREASURE_THREE, so codes are not unique per treasure and a code cannot
        // be mapped back to a single treasure id.
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FOURTEEN.getId()) {
            return "GC34BYF";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FIFTEEN.getId()) {
            return "GCNHNH";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SIXTEEN.getId()) {
            return "GC2TZK0";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SEVENTEEN.getId()) {
            return "GC50JRC";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_EIGHTEEN.getId()) {
            return "GC8EAVY";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_NINETEEN.getId()) {
            return "GC7EQZH";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY.getId()) {
            return "GC1EAKX";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_ONE.getId()) {
            return "GC8H67E";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_TWO.getId()) {
            // Repeats the code returned for WOW_TREASURE_TWENTY, just as the next two branches
            // repeat the codes for WOW_TREASURE_TWENTY_ONE and WOW_TREASURE_EIGHTEEN.
            return "GC1EAKX";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_THREE.getId()) {
            return "GC8H67E";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_FOUR.getId()) {
            return "GC8EAVY";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_FIVE.getId()) {
            return "GC1H1DF";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_SIX.getId()) {
            return "GC47H72";
        }
        if (treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_SEVEN.getId()) {
            return "GC89R13";
        }
        // An id matching no treasure returns "GC54MME", the same string WOW_TREASURE_FOUR gets, so
        // an unknown id cannot be told apart from treasure four by its code alone.
        // DEFAULT_TREASURE is not consulted here, unlike in findTreasure.
        return treasureId == com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_EIGHT.getId() ? "GCK4GH" : "GC54MME";
    }

    /**
     * Returns the treasure constant whose getId() equals treasureId, testing the 28 constants in
     * the same order as getTreasureCode; an id matching none returns DEFAULT_TREASURE, never null.
     * Because both methods compare against getId(), findTreasure(id) and getTreasureCode(id) agree
     * on which treasure an id means as long as the two chains list the same constants.
     */
    public final com.pridetix.geocaching.intro.campaigns.WOWStaticData findTreasure(int treasureId) {
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_ONE;
        // The match is on the int id alone, so each constant's getId() needs to be distinct; with
        // a shared id the later constant could never be returned.
        if (treasureId == wOWStaticData.getId()) {
            return wOWStaticData;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData2 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWO;
        if (treasureId == wOWStaticData2.getId()) {
            return wOWStaticData2;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData3 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_THREE;
        if (treasureId == wOWStaticData3.getId()) {
            return wOWStaticData3;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData4 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FOUR;
        if (treasureId == wOWStaticData4.getId()) {
            return wOWStaticData4;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData5 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FIVE;
        if (treasureId == wOWStaticData5.getId()) {
            return wOWStaticData5;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData6 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SIX;
        if (treasureId == wOWStaticData6.getId()) {
            return wOWStaticData6;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData7 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SEVEN;
        if (treasureId == wOWStaticData7.getId()) {
            return wOWStaticData7;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData8 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_EIGHT;
        if (treasureId == wOWStaticData8.getId()) {
            return wOWStaticData8;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData9 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_NINE;
        if (treasureId == wOWStaticData9.getId()) {
            return wOWStaticData9;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData10 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TEN;
        if (treasureId == wOWStaticData10.getId()) {
            return wOWStaticData10;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData11 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_ELEVEN;
        if (treasureId == wOWStaticData11.getId()) {
            return wOWStaticData11;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData12 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWELVE;
        if (treasureId == wOWStaticData12.getId()) {
            return wOWStaticData12;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData13 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_THIRTEEN;
        if (treasureId == wOWStaticData13.getId()) {
            return wOWStaticData13;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData14 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FOURTEEN;
        if (treasureId == wOWStaticData14.getId()) {
            return wOWStaticData14;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData15 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_FIFTEEN;
        if (treasureId == wOWStaticData15.getId()) {
            return wOWStaticData15;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData16 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SIXTEEN;
        if (treasureId == wOWStaticData16.getId()) {
            return wOWStaticData16;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData17 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_SEVENTEEN;
        if (treasureId == wOWStaticData17.getId()) {
            return wOWStaticData17;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData18 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_EIGHTEEN;
        if (treasureId == wOWStaticData18.getId()) {
            return wOWStaticData18;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData19 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_NINETEEN;
        if (treasureId == wOWStaticData19.getId()) {
            return wOWStaticData19;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData20 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY;
        if (treasureId == wOWStaticData20.getId()) {
            return wOWStaticData20;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData21 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_ONE;
        if (treasureId == wOWStaticData21.getId()) {
            return wOWStaticData21;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData22 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_TWO;
        if (treasureId == wOWStaticData22.getId()) {
            return wOWStaticData22;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData23 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_THREE;
        if (treasureId == wOWStaticData23.getId()) {
            return wOWStaticData23;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData24 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_FOUR;
        if (treasureId == wOWStaticData24.getId()) {
            return wOWStaticData24;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData25 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_FIVE;
        if (treasureId == wOWStaticData25.getId()) {
            return wOWStaticData25;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData26 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_SIX;
        if (treasureId == wOWStaticData26.getId()) {
            return wOWStaticData26;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData27 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_SEVEN;
        if (treasureId == wOWStaticData27.getId()) {
            return wOWStaticData27;
        }
        com.pridetix.geocaching.intro.campaigns.WOWStaticData wOWStaticData28 = com.pridetix.geocaching.intro.campaigns.WOWStaticData.WOW_TREASURE_TWENTY_EIGHT;
        // WOW_TREASURE_TWENTY_EIGHT shares this return with the fallback, so a constant added
        // after it needs its own if-branch above this line.
        return treasureId == wOWStaticData28.getId() ? wOWStaticData28 : com.pridetix.geocaching.intro.campaigns.WOWStaticData.DEFAULT_TREASURE;
    }

    /**
     * Picks the title string resource for a logo id: only 2 maps to
     * R.string.wonders_of_the_world_title, and every other value, for example 0 or 3, gets
     * R.string.placeholder_campaign. The result is an Android resource id, to be resolved through
     * a Context or Resources rather than shown as a number.
     */
    public final int getTitleRes(int logoId) {
        return logoId == 2 ? R.string.wonders_of_the_world_title : R.string.placeholder_campaign;
    }
}
