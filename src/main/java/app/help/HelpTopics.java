/*
 * Holds the fixed help-screen entries as static instances: four video guides and eight guide
 * topics. Each is built once from resource IDs and returned by a getter.
 */
package app.help;

import com.pridetix.geocaching.intro.R;

public final class HelpTopics {
    /**
     * Video items take a title string, a URL string and two nullable drawable IDs. Each of the
     * first three videos sets only the first drawable.
     */
    private static final VideoGuideItem whatIsGeocachingVideo = new VideoGuideItem(
            R.string.vid_what_is_geocaching, R.string.url_what_is_geocaching_vid,
            Integer.valueOf(R.drawable.video), null);
    private static final VideoGuideItem guideToFindingVideo =
            new VideoGuideItem(R.string.vid_guide_to_finding_first,
                    R.string.url_guide_to_find_cache_vid, Integer.valueOf(R.drawable.video), null);
    private static final VideoGuideItem etiquetteVideo = new VideoGuideItem(
            R.string.vid_geocaching_etiquette, R.string.url_geocaching_etiquette_vid,
            Integer.valueOf(R.drawable.video), null);
    /**
     * Unlike the three videos above, this entry leaves the first drawable null and sets the
     * second, an open-in-browser icon.
     */
    private static final VideoGuideItem otherVideos = new VideoGuideItem(R.string.vid_other_videos,
            R.string.url_other_geocaching_vid, null, Integer.valueOf(R.drawable.open_browser_small));
    /**
     * Each topic is identified only by its title string resource.
     */
    private static final GuideType whenYouFind = new GuideType(R.string.when_you_find_a_geocache);
    private static final GuideType tipsForFinding = new GuideType(R.string.tips_for_finding_a_cache);
    private static final GuideType geocacheTypes = new GuideType(R.string.geocache_types);
    private static final GuideType drafts = new GuideType(R.string.drafts);
    private static final GuideType aboutLists = new GuideType(R.string.about_lists);
    private static final GuideType titleTreasures = new GuideType(R.string.title_treasures);
    private static final GuideType trackables = new GuideType(R.string.trackables);
    private static final GuideType aboutGeotours = new GuideType(R.string.about_geotours);

    /**
     * Every getter returns the same shared instance on each call, so identity comparisons against
     * these values hold.
     */
    public static final GuideType getAboutGeotours() {
        return aboutGeotours;
    }

    public static final GuideType getAboutLists() {
        return aboutLists;
    }

    public static final GuideType getDrafts() {
        return drafts;
    }

    public static final VideoGuideItem getEtiquetteVideo() {
        return etiquetteVideo;
    }

    public static final GuideType getGeocacheTypes() {
        return geocacheTypes;
    }

    public static final VideoGuideItem getGuideToFindingVideo() {
        return guideToFindingVideo;
    }

    public static final VideoGuideItem getOtherVideos() {
        return otherVideos;
    }

    public static final GuideType getTipsForFinding() {
        return tipsForFinding;
    }

    public static final GuideType getTitleTreasures() {
        return titleTreasures;
    }

    public static final GuideType getTrackables() {
        return trackables;
    }

    public static final VideoGuideItem getWhatIsGeocachingVideo() {
        return whatIsGeocachingVideo;
    }

    public static final GuideType getWhenYouFind() {
        return whenYouFind;
    }
}
