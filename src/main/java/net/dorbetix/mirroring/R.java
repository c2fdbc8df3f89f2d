package net.dorbetix.mirroring;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int share_list = 0x7f070000;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f040000;
        public static final int ga_debug=0x7f040002;
        public static final int ga_reportUncaughtExceptions=0x7f040001;
        public static final int portrait_only=0x7f040003;
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int dark=0x7f050002;
        public static final int light=0x7f050001;
    }
    public static final class dimen {
        public static final int apps_height=0x7f060004;
        public static final int apps_width=0x7f060003;
        public static final int buttons_height=0x7f060007;
        public static final int buttons_margin=0x7f060005;
        public static final int buttons_padding=0x7f060008;
        public static final int buttons_text_size=0x7f060009;
        public static final int buttons_width=0x7f060006;
        public static final int nocamera_margin=0x7f060001;
        public static final int pad_size=0x7f060000;
        public static final int rate_margin=0x7f06000b;
        public static final int separator_margin=0x7f06000c;
        public static final int shadow_size=0x7f060002;
        public static final int share_margin=0x7f06000a;
        public static final int sponsored_download_left=0x7f060019;
        public static final int sponsored_download_top=0x7f06001a;
        public static final int sponsored_icon_left=0x7f06000d;
        public static final int sponsored_icon_top=0x7f06000e;
        public static final int sponsored_text_height=0x7f060017;
        public static final int sponsored_text_left=0x7f060014;
        public static final int sponsored_text_size=0x7f060018;
        public static final int sponsored_text_top=0x7f060015;
        public static final int sponsored_text_width=0x7f060016;
        public static final int sponsored_title_height=0x7f060012;
        public static final int sponsored_title_left=0x7f06000f;
        public static final int sponsored_title_size=0x7f060013;
        public static final int sponsored_title_top=0x7f060010;
        public static final int sponsored_title_width=0x7f060011;
    }
    public static final class drawable {
        public static final int ic_apps=0x7f020000;
        public static final int ic_apps_down=0x7f020001;
        public static final int ic_apps_on=0x7f020002;
        public static final int ic_download=0x7f020003;
        public static final int ic_freeze=0x7f020004;
        public static final int ic_freeze_down=0x7f020005;
        public static final int ic_freeze_on=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int ic_nocamera=0x7f020008;
        public static final int ic_rate=0x7f020009;
        public static final int ic_share=0x7f02000a;
        public static final int ic_sponsored=0x7f02000b;
        public static final int menu=0x7f02000c;
        public static final int selector_apps=0x7f02000d;
        public static final int selector_button=0x7f02000e;
        public static final int selector_freeze=0x7f02000f;
        public static final int social=0x7f020010;
        public static final int tex_button=0x7f020011;
        public static final int tex_button_down=0x7f020012;
        public static final int tex_menu_pad=0x7f020013;
        public static final int tex_separator=0x7f020014;
        public static final int tex_shadow=0x7f020015;
        public static final int tex_social_pad=0x7f020016;
        public static final int tex_theme=0x7f020017;
    }
    public static final class string {
        public static final int app_name=0x7f030002;
        public static final int ga_trackingId=0x7f030000;
        public static final int net_dorbetix_mirroring_MainActivity=0x7f030001;
        public static final int never=0x7f030005;
        public static final int no=0x7f030004;
        public static final int rate=0x7f030007;
        public static final int rate_text=0x7f030008;
        public static final int share=0x7f030006;
        public static final int share_caption=0x7f03000c;
        public static final int share_message=0x7f03000d;
        public static final int share_title=0x7f03000b;
        public static final int sponsored_text=0x7f03000a;
        public static final int sponsored_title=0x7f030009;
        public static final int yes=0x7f030003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
