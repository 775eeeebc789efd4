/*
 * Maps a milestone count to its drawable resource through a fixed switch; the class holds no state
 * and is reached only through INSTANCE, since the constructor is private.
 */
package com.pridetix.geocaching.intro.statistics;

import com.pridetix.geocaching.intro.R;

public final class MilestoneIcons {
    public static final MilestoneIcons INSTANCE = new MilestoneIcons();

    private MilestoneIcons() {
    }

    /**
     * Only exact milestone values match: 1, 5, 10, 25, 50, 75, then every hundred up to 900, every
     * thousand up to 9000, and every ten thousand up to 100000. Any other value, including 0,
     * negatives and counts between steps such as 150 or 1500, falls to the default.
     */
    public final int getMilestoneDrawable(int milestone) {
        switch (milestone) {
            case 1:
                return R.drawable.milestone_1;
            case 5:
                return R.drawable.milestone_5;
            case 10:
                return R.drawable.milestone_10;
            case 25:
                return R.drawable.milestone_25;
            case 50:
                return R.drawable.milestone_50;
            case 75:
                return R.drawable.milestone_75;
            case 100:
                return R.drawable.milestone_100;
            case 200:
                return R.drawable.milestone_200;
            case 300:
                return R.drawable.milestone_300;
            case 400:
                return R.drawable.milestone_400;
            case 500:
                return R.drawable.milestone_500;
            case 600:
                return R.drawable.milestone_600;
            case 700:
                return R.drawable.milestone_700;
            case 800:
                return R.drawable.milestone_800;
            case 900:
                return R.drawable.milestone_900;
            // From 1000 upward the drawable names use a k suffix, so 1000 maps to milestone_1k and
            // 20000 to milestone_20k.
            case 1000:
                return R.drawable.milestone_1k;
            case 2000:
                return R.drawable.milestone_2k;
            case 3000:
                return R.drawable.milestone_3k;
            case 4000:
                return R.drawable.milestone_4k;
            case 5000:
                return R.drawable.milestone_5k;
            case 6000:
                return R.drawable.milestone_6k;
            case 7000:
                return R.drawable.milestone_7k;
            case 8000:
                return R.drawable.milestone_8k;
            case 9000:
                return R.drawable.milestone_9k;
            case 10000:
                return R.drawable.milestone_10k;
            case 20000:
                return R.drawable.milestone_20k;
            case 30000:
                return R.drawable.milestone_30k;
            case 40000:
                return R.drawable.milestone_40k;
            case 50000:
                return R.drawable.milestone_50k;
            case 60000:
                return R.drawable.milestone_60k;
            case 70000:
                return R.drawable.milestone_70k;
            case 80000:
                return R.drawable.milestone_80k;
            case 90000:
                return R.drawable.milestone_90k;
            case 100000:
                return R.drawable.milestone_100k;
            // Unmatched counts get the found log type icon instead of failing, so every input
            // yields a drawable id.
            default:
                return R.drawable.log_type_found;
        }
    }
}
