package com.pridetix.geocaching.intro.profile;

import androidx.navigation.NavDirections;

@kotlin.Metadata(d1 = {"\u0000:\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\b6\u0018\u00002\u00020\u0001:\u0004\u000f\u0010\u0011\u0012B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0012\u0010\u0003\u001a\u00020\u0004X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0003\u0010\u0005R\u0018\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u0012\u0010\u000b\u001a\u00020\fX\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u000e\u0082\u0001\u0004\u0013\u0014\u0015\u0016\u00a8\u0006\u0017"}, d2 = {"Lcom/pridetix/geocaching/intro/profile/ProfileItem;", "", "()V", "isShown", "", "()Z", "onClick", "Lkotlin/Function0;", "", "getOnClick", "()Lkotlin/jvm/functions/Function0;", "ordinal", "", "getOrdinal", "()I", "CampaignItem", "LineBreak", "OneLineItem", "UpsellButton", "Lcom/pridetix/geocaching/intro/profile/ProfileItem$OneLineItem;", "Lcom/pridetix/geocaching/intro/profile/ProfileItem$CampaignItem;", "Lcom/pridetix/geocaching/intro/profile/ProfileItem$UpsellButton;", "Lcom/pridetix/geocaching/intro/profile/ProfileItem$LineBreak;", "app_productionRelease"}, mv = {1, 1, 16})
public abstract class ProfileItem {
    
    public abstract boolean isShown();
    
    public abstract int getOrdinal();
    
    public abstract kotlin.jvm.functions.Function0<kotlin.Unit> getOnClick();
    
    private ProfileItem() {
        super();
    }
    
    @kotlin.Metadata(d1 = {"\u0000(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001B/\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u0012\u000e\b\u0002\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\t\u00a2\u0006\u0002\u0010\u000bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b\f\u0010\rR\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0006\u0010\u000eR\u001a\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0096\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u000f\u0010\u0010R\u0014\u0010\u0004\u001a\u00020\u0005X\u0096\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0013"}, d2 = {"Lcom/pridetix/geocaching/intro/profile/ProfileItem$CampaignItem;", "Lcom/pridetix/geocaching/intro/profile/ProfileItem;", "campaign", "Lcom/pridetix/geocaching/intro/profile/CampaignType;", "ordinal", "", "isShown", "", "onClick", "Lkotlin/Function0;", "", "(Lcom/pridetix/geocaching/intro/profile/CampaignType;IZLkotlin/jvm/functions/Function0;)V", "getCampaign", "()Lcom/pridetix/geocaching/intro/profile/CampaignType;", "()Z", "getOnClick", "()Lkotlin/jvm/functions/Function0;", "getOrdinal", "()I", "app_productionRelease"}, mv = {1, 1, 16})
    public static final class CampaignItem extends com.pridetix.geocaching.intro.profile.ProfileItem {
        @org.jetbrains.annotations.NotNull()
        private final com.pridetix.geocaching.intro.profile.CampaignType campaign;
        private final int ordinal;
        private final boolean isShown;
        @org.jetbrains.annotations.NotNull()
        private final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;
        
        @org.jetbrains.annotations.NotNull()
        public final com.pridetix.geocaching.intro.profile.CampaignType getCampaign() {
            return campaign;
        }
        
        @java.lang.Override()
        public int getOrdinal() {
            return ordinal;
        }
        
        @java.lang.Override()
        public boolean isShown() {
            return isShown;
        }
        
        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public kotlin.jvm.functions.Function0<kotlin.Unit> getOnClick() {
            return onClick;
        }
        
        public CampaignItem(@org.jetbrains.annotations.NotNull()
        com.pridetix.geocaching.intro.profile.CampaignType campaign, int ordinal, boolean isShown, @org.jetbrains.annotations.NotNull()
        kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
            super();
            this.campaign = campaign;
            this.ordinal = ordinal;
            this.isShown = isShown;
            this.onClick = onClick;
        }
        
        // Applies the Kotlin default arguments selected by the bit mask.
        public CampaignItem(com.pridetix.geocaching.intro.profile.CampaignType campaign, int ordinal, boolean isShown,
        kotlin.jvm.functions.Function0<kotlin.Unit> onClick, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this(campaign, ordinal, (mask & 4) != 0 ? true : isShown, (mask & 8) != 0 ? com.pridetix.geocaching.intro.profile.CampaignItemOnClickDefault.INSTANCE : onClick);
        }
    }
    
    @kotlin.Metadata(d1 = {"\u0000\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\'\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u0012\u000e\b\u0002\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007\u00a2\u0006\u0002\u0010\tR\u0014\u0010\u0004\u001a\u00020\u0005X\u0096\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0004\u0010\nR\u001a\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u0096\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u000b\u0010\fR\u0014\u0010\u0002\u001a\u00020\u0003X\u0096\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u000f"}, d2 = {"Lcom/pridetix/geocaching/intro/profile/ProfileItem$LineBreak;", "Lcom/pridetix/geocaching/intro/profile/ProfileItem;", "ordinal", "", "isShown", "", "onClick", "Lkotlin/Function0;", "", "(IZLkotlin/jvm/functions/Function0;)V", "()Z", "getOnClick", "()Lkotlin/jvm/functions/Function0;", "getOrdinal", "()I", "app_productionRelease"}, mv = {1, 1, 16})
    public static final class LineBreak extends com.pridetix.geocaching.intro.profile.ProfileItem {
        private final int ordinal;
        private final boolean isShown;
        @org.jetbrains.annotations.NotNull()
        private final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;
        
        @java.lang.Override()
        public int getOrdinal() {
            return ordinal;
        }
        
        @java.lang.Override()
        public boolean isShown() {
            return isShown;
        }
        
        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public kotlin.jvm.functions.Function0<kotlin.Unit> getOnClick() {
            return onClick;
        }
        
        public LineBreak(int ordinal, boolean isShown, @org.jetbrains.annotations.NotNull()
        kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
            super();
            this.ordinal = ordinal;
            this.isShown = isShown;
            this.onClick = onClick;
        }
        
        // Applies the Kotlin default arguments selected by the bit mask.
        public LineBreak(int ordinal, boolean isShown, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, int mask,
        kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this(ordinal, (mask & 2) != 0 ? true : isShown, (mask & 4) != 0 ? com.pridetix.geocaching.intro.profile.LineBreakOnClickDefault.INSTANCE : onClick);
        }
    }
    
    public static final class UpsellButton extends com.pridetix.geocaching.intro.profile.ProfileItem {
        private final int ordinal;
        private final boolean isShown;
        @org.jetbrains.annotations.NotNull()
        private final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;
        @org.jetbrains.annotations.NotNull()
        private final NavDirections navDirections;
        
        @java.lang.Override()
        public int getOrdinal() {
            return ordinal;
        }
        
        @java.lang.Override()
        public boolean isShown() {
            return isShown;
        }
        
        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public kotlin.jvm.functions.Function0<kotlin.Unit> getOnClick() {
            return onClick;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final NavDirections getNavDirections() {
            return navDirections;
        }
        
        public UpsellButton(int ordinal, boolean isShown, @org.jetbrains.annotations.NotNull()
        kotlin.jvm.functions.Function0<kotlin.Unit> onClick, @org.jetbrains.annotations.NotNull()
        NavDirections navDirections) {
            super();
            this.ordinal = ordinal;
            this.isShown = isShown;
            this.onClick = onClick;
            this.navDirections = navDirections;
        }
    }
    
    public static final class OneLineItem extends com.pridetix.geocaching.intro.profile.ProfileItem {
        private final int ordinal;
        private final boolean isShown;
        private final int textRes;
        @org.jetbrains.annotations.NotNull()
        private final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;
        @org.jetbrains.annotations.NotNull()
        private final NavDirections navDirections;
        private final int iconRes;
        
        @java.lang.Override()
        public int getOrdinal() {
            return ordinal;
        }
        
        @java.lang.Override()
        public boolean isShown() {
            return isShown;
        }
        
        public final int getTextRes() {
            return textRes;
        }
        
        public final int getIconRes() {
            return iconRes;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final NavDirections getNavDirections() {
            return navDirections;
        }
        
        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public kotlin.jvm.functions.Function0<kotlin.Unit> getOnClick() {
            return onClick;
        }
        
        public OneLineItem(int ordinal, boolean isShown, @org.jetbrains.annotations.NotNull()
        kotlin.jvm.functions.Function0<kotlin.Unit> onClick, @org.jetbrains.annotations.NotNull()
        NavDirections navDirections, int iconRes, int textRes) {
            super();
            this.ordinal = ordinal;
            this.isShown = isShown;
            this.onClick = onClick;
            this.navDirections = navDirections;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }
}
