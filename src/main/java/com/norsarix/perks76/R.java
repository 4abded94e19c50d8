package com.norsarix.perks76;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int colorAccent = 0x7f050032;
        public static final int colorAgility = 0x7f050033;
        public static final int colorBlack = 0x7f050034;
        public static final int colorButtonGray = 0x7f050035;
        public static final int colorCharisma = 0x7f050036;
        public static final int colorComment = 0x7f050037;
        public static final int colorEndurance = 0x7f050038;
        public static final int colorGray = 0x7f050039;
        public static final int colorIntelligence = 0x7f05003a;
        public static final int colorLuck = 0x7f05003b;
        public static final int colorPerception = 0x7f05003c;
        public static final int colorPerkSelected = 0x7f05003d;
        public static final int colorPrimary = 0x7f05003e;
        public static final int colorPrimaryDark = 0x7f05003f;
        public static final int colorPrimaryLight = 0x7f050040;
        public static final int colorRed = 0x7f050041;
        public static final int colorShadow = 0x7f050042;
        public static final int colorStrength = 0x7f050043;
        public static final int colorTransparent = 0x7f050044;
        public static final int colorWhite = 0x7f050045;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060052;
        public static final int activity_vertical_margin = 0x7f060053;
        public static final int app_bar_height = 0x7f060054;
        public static final int fab_margin = 0x7f0600d8;
        public static final int height_item_codes = 0x7f0600dc;
        public static final int height_item_codes_icon = 0x7f0600dd;
        public static final int height_item_header = 0x7f0600de;
        public static final int height_item_icon = 0x7f0600df;
        public static final int height_item_map = 0x7f0600e0;
        public static final int height_item_map_button = 0x7f0600e1;
        public static final int height_item_map_menu = 0x7f0600e2;
        public static final int height_item_menu = 0x7f0600e3;
        public static final int height_item_menu_go_icon = 0x7f0600e4;
        public static final int height_item_menu_grid = 0x7f0600e5;
        public static final int height_item_menu_icon = 0x7f0600e6;
        public static final int height_item_news = 0x7f0600e7;
        public static final int height_item_perk = 0x7f0600e8;
        public static final int height_item_rank = 0x7f0600e9;
        public static final int height_main_rv_news = 0x7f0600ea;
        public static final int height_nav_icon = 0x7f0600eb;
        public static final int margin_item_news = 0x7f060195;
        public static final int nav_header_height = 0x7f060280;
        public static final int nav_header_vertical_spacing = 0x7f060281;
        public static final int padding_item_icon = 0x7f060294;
        public static final int text_margin = 0x7f0602a5;
        public static final int text_size_item_comment = 0x7f0602a6;
        public static final int text_size_item_description = 0x7f0602a7;
        public static final int text_size_item_level = 0x7f0602a8;
        public static final int text_size_item_small_comment = 0x7f0602a9;
        public static final int text_size_item_title = 0x7f0602aa;
        public static final int width_item_menu_grid = 0x7f0602b7;
        public static final int width_item_news_icon = 0x7f0602b8;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int back = 0x7f070059;
        public static final int bitmap_map_bg = 0x7f07005a;
        public static final int circle = 0x7f070064;
        public static final int ic_add_white_24dp = 0x7f070082;
        public static final int ic_baseline_not_listed_location_24 = 0x7f070083;
        public static final int ic_baseline_people_alt_24 = 0x7f070084;
        public static final int ic_baseline_update_24 = 0x7f070085;
        public static final int ic_build1_gray_24dp = 0x7f070086;
        public static final int ic_build_gray_24dp = 0x7f070087;
        public static final int ic_cancel_gray_24dp = 0x7f070088;
        public static final int ic_check_circle_gray_24dp = 0x7f070089;
        public static final int ic_check_white_24dp = 0x7f07008a;
        public static final int ic_crop_gray_24dp = 0x7f07008c;
        public static final int ic_delete_gray_24dp = 0x7f07008d;
        public static final int ic_delete_white_24dp = 0x7f07008e;
        public static final int ic_favorite_white_24dp = 0x7f07008f;
        public static final int ic_filter_list_white_24dp = 0x7f070090;
        public static final int ic_format_list_bulleted_white_24dp = 0x7f070091;
        public static final int ic_group_gray_24dp = 0x7f070092;
        public static final int ic_help_gray_24dp = 0x7f070093;
        public static final int ic_home_gray_24dp = 0x7f070094;
        public static final int ic_hourglass_empty_gray_24dp = 0x7f070095;
        public static final int ic_library_books_gray_24dp = 0x7f070097;
        public static final int ic_map_gray_24dp = 0x7f07009b;
        public static final int ic_map_white_24dp = 0x7f07009c;
        public static final int ic_more_vert_gray_24dp = 0x7f07009d;
        public static final int ic_navigate_next_gray_24dp = 0x7f0700a3;
        public static final int ic_no_data_for_ico = 0x7f0700a4;
        public static final int ic_ondemand_video_gray_24dp = 0x7f0700a5;
        public static final int ic_person_gray_24dp = 0x7f0700a6;
        public static final int ic_refresh_gray_24dp = 0x7f0700a7;
        public static final int ic_rss_feed_gray_24dp = 0x7f0700a8;
        public static final int ic_save_white_24dp = 0x7f0700a9;
        public static final int ic_search_white_24dp = 0x7f0700aa;
        public static final int ic_settings_white_24dp = 0x7f0700ab;
        public static final int ic_share_gray_24dp = 0x7f0700ac;
        public static final int ic_star_border_white_24dp = 0x7f0700ad;
        public static final int ic_star_white_24dp = 0x7f0700ae;
        public static final int ic_stars_gray_24dp = 0x7f0700af;
        public static final int ic_warning_gray_24dp = 0x7f0700b0;
        public static final int logo = 0x7f0700b1;
        public static final int maptile = 0x7f0700ba;
        public static final int selector_map_bg = 0x7f0700de;
        public static final int side_nav_bar = 0x7f0700df;
        public static final int splash_background = 0x7f0700e0;
        public static final int tab_indicator_default = 0x7f0700e1;
        public static final int tab_indicator_selected = 0x7f0700e2;
        public static final int tab_selector = 0x7f0700e3;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_add = 0x7f080030;
        public static final int action_clear = 0x7f080038;
        public static final int action_delete = 0x7f08003b;
        public static final int action_filter = 0x7f08003d;
        public static final int action_map = 0x7f08003f;
        public static final int action_save = 0x7f080045;
        public static final int action_search = 0x7f080046;
        public static final int action_share = 0x7f080047;
        public static final int ad_advertiser = 0x7f08004b;
        public static final int ad_app_icon = 0x7f08004c;
        public static final int ad_body = 0x7f08004d;
        public static final int ad_call_to_action = 0x7f08004e;
        public static final int ad_headline = 0x7f08004f;
        public static final int ad_media = 0x7f080050;
        public static final int ad_stars = 0x7f080051;
        public static final int ad_view = 0x7f080052;
        public static final int app_bar = 0x7f080062;
        public static final int banner_ad_view = 0x7f08006a;
        public static final int card_menu = 0x7f08007e;
        public static final int card_view = 0x7f08007f;
        public static final int drawer_layout = 0x7f0800ce;
        public static final int edit_text = 0x7f0800d6;
        public static final int fab_add = 0x7f0800e1;
        public static final int group_external = 0x7f0800fc;
        public static final int group_main = 0x7f0800fd;
        public static final int group_perks = 0x7f0800fe;
        public static final int img_active = 0x7f080113;
        public static final int img_event = 0x7f080114;
        public static final int img_go = 0x7f080115;
        public static final int img_icon = 0x7f080116;
        public static final int img_icon1 = 0x7f080117;
        public static final int img_icon2 = 0x7f080118;
        public static final int img_map = 0x7f080119;
        public static final int img_more = 0x7f08011a;
        public static final int img_save = 0x7f08011b;
        public static final int img_server_status = 0x7f08011c;
        public static final int img_server_status_update = 0x7f08011d;
        public static final int layout_ads = 0x7f08012c;
        public static final int layout_builds = 0x7f08012d;
        public static final int layout_content = 0x7f08012e;
        public static final int layout_empty = 0x7f08012f;
        public static final int layout_event = 0x7f080130;
        public static final int layout_icon = 0x7f080131;
        public static final int layout_menu = 0x7f080132;
        public static final int layout_more = 0x7f080133;
        public static final int layout_ranks = 0x7f080134;
        public static final int layout_title = 0x7f080135;
        public static final int native_ad_view = 0x7f080179;
        public static final int native_banner_ad_view = 0x7f08017a;
        public static final int nav_builds = 0x7f08017b;
        public static final int nav_codes = 0x7f08017c;
        public static final int nav_home = 0x7f08017d;
        public static final int nav_legendary_perks = 0x7f08017e;
        public static final int nav_map = 0x7f08017f;
        public static final int nav_mutations = 0x7f080180;
        public static final int nav_news = 0x7f080181;
        public static final int nav_perks = 0x7f080182;
        public static final int nav_updates = 0x7f080183;
        public static final int nav_videos = 0x7f080184;
        public static final int nav_view = 0x7f080185;
        public static final int nav_wiki = 0x7f080186;
        public static final int nsv_text = 0x7f080196;
        public static final int pager_tabs = 0x7f08019d;
        public static final int progress_loading = 0x7f0801ae;
        public static final int rv_builds = 0x7f0801bf;
        public static final int rv_codes = 0x7f0801c0;
        public static final int rv_maps = 0x7f0801c1;
        public static final int rv_menus = 0x7f0801c2;
        public static final int rv_mutations = 0x7f0801c3;
        public static final int rv_news = 0x7f0801c4;
        public static final int rv_perks = 0x7f0801c5;
        public static final int rv_videos = 0x7f0801c6;
        public static final int swipe_layout = 0x7f080200;
        public static final int swipe_refresh = 0x7f080201;
        public static final int tabs = 0x7f080205;
        public static final int toolbar = 0x7f08022f;
        public static final int toolbar_layout = 0x7f080230;
        public static final int txt_date = 0x7f08023d;
        public static final int txt_description = 0x7f08023e;
        public static final int txt_event = 0x7f08023f;
        public static final int txt_letters = 0x7f080240;
        public static final int txt_level = 0x7f080241;
        public static final int txt_more_news = 0x7f080242;
        public static final int txt_more_videos = 0x7f080243;
        public static final int txt_name = 0x7f080244;
        public static final int txt_status = 0x7f080245;
        public static final int txt_status_update = 0x7f080246;
        public static final int web_result = 0x7f08025c;
        public static final int webview_text = 0x7f08025d;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_builds = 0x7f0b001c;
        public static final int activity_codes = 0x7f0b001d;
        public static final int activity_main = 0x7f0b001e;
        public static final int activity_map = 0x7f0b001f;
        public static final int activity_maps = 0x7f0b0020;
        public static final int activity_mutations = 0x7f0b0021;
        public static final int activity_news = 0x7f0b0022;
        public static final int activity_one_news = 0x7f0b0023;
        public static final int activity_perks = 0x7f0b0024;
        public static final int activity_videos = 0x7f0b0025;
        public static final int activity_webview = 0x7f0b0026;
        public static final int content_builds = 0x7f0b0029;
        public static final int content_codes = 0x7f0b002a;
        public static final int content_main = 0x7f0b002b;
        public static final int content_map = 0x7f0b002c;
        public static final int content_maps = 0x7f0b002d;
        public static final int content_mutations = 0x7f0b002e;
        public static final int content_news = 0x7f0b002f;
        public static final int content_one_news = 0x7f0b0030;
        public static final int content_perks = 0x7f0b0031;
        public static final int content_videos = 0x7f0b0032;
        public static final int content_webview = 0x7f0b0033;
        public static final int dialog_text = 0x7f0b0044;
        public static final int fragment_legendary_perks = 0x7f0b0045;
        public static final int fragment_mutations = 0x7f0b0046;
        public static final int fragment_special = 0x7f0b0047;
        public static final int include_banner_ads = 0x7f0b0048;
        public static final int include_native_ads = 0x7f0b0049;
        public static final int item_build = 0x7f0b004a;
        public static final int item_code = 0x7f0b004b;
        public static final int item_event = 0x7f0b004c;
        public static final int item_map = 0x7f0b004d;
        public static final int item_menu = 0x7f0b004e;
        public static final int item_menu_grid = 0x7f0b004f;
        public static final int item_mutation = 0x7f0b0050;
        public static final int item_news = 0x7f0b0051;
        public static final int item_news_pager = 0x7f0b0052;
        public static final int item_perk = 0x7f0b0053;
        public static final int item_perk_header = 0x7f0b0054;
        public static final int item_server_status = 0x7f0b0055;
        public static final int item_video = 0x7f0b0056;
        public static final int nav_header = 0x7f0b0087;
        public static final int view_empty = 0x7f0b00a2;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_settings_drawer = 0x7f0c0000;
        public static final int menu_build_context = 0x7f0c0001;
        public static final int menu_builds = 0x7f0c0002;
        public static final int menu_map = 0x7f0c0003;
        public static final int menu_maps = 0x7f0c0004;
        public static final int menu_perks = 0x7f0c0005;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_round = 0x7f0d0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_add = 0x7f10001b;
        public static final int action_agility = 0x7f10001c;
        public static final int action_builds = 0x7f10001d;
        public static final int action_cancel = 0x7f10001e;
        public static final int action_charisma = 0x7f10001f;
        public static final int action_clear = 0x7f100020;
        public static final int action_codes = 0x7f100021;
        public static final int action_delete = 0x7f100022;
        public static final int action_endurance = 0x7f100023;
        public static final int action_event = 0x7f100024;
        public static final int action_filter = 0x7f100025;
        public static final int action_home = 0x7f100026;
        public static final int action_intelligence = 0x7f100027;
        public static final int action_legendary_perks = 0x7f100028;
        public static final int action_list = 0x7f100029;
        public static final int action_luck = 0x7f10002a;
        public static final int action_map = 0x7f10002b;
        public static final int action_maps = 0x7f10002c;
        public static final int action_more = 0x7f10002d;
        public static final int action_mutations = 0x7f10002e;
        public static final int action_news = 0x7f10002f;
        public static final int action_ok = 0x7f100030;
        public static final int action_perception = 0x7f100031;
        public static final int action_perks = 0x7f100032;
        public static final int action_save = 0x7f100033;
        public static final int action_search = 0x7f100034;
        public static final int action_server_status = 0x7f100035;
        public static final int action_settings = 0x7f100036;
        public static final int action_share = 0x7f100037;
        public static final int action_strength = 0x7f100038;
        public static final int action_updates = 0x7f100039;
        public static final int action_videos = 0x7f10003a;
        public static final int action_wiki = 0x7f10003b;
        public static final int admob_app_id = 0x7f10003c;
        public static final int admob_banner_id = 0x7f10003d;
        public static final int admob_interstitial_id = 0x7f10003e;
        public static final int admob_native_id = 0x7f10003f;
        public static final int admob_rewarded_id = 0x7f100040;
        public static final int app_name = 0x7f100042;
        public static final int label_no_data = 0x7f100069;
        public static final int message_exit = 0x7f10008d;
        public static final int nav_header_desc = 0x7f1000b2;
        public static final int nav_header_subtitle = 0x7f1000b3;
        public static final int nav_header_title = 0x7f1000b4;
        public static final int navigation_drawer_close = 0x7f1000b5;
        public static final int navigation_drawer_open = 0x7f1000b6;
        public static final int yandex_banner_id = 0x7f1000e7;
        public static final int yandex_interstitial_id = 0x7f1000e8;
        public static final int yandex_native_id = 0x7f1000ea;
        public static final int yandex_rewarded_id = 0x7f1000eb;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f110008;
        public static final int AppThemeFullscreen = 0x7f11000b;
        public static final int AppTheme_AppBarOverlay = 0x7f110009;
        public static final int AppTheme_PopupOverlay = 0x7f11000a;
        public static final int ExpandedAppBar = 0x7f110120;
        public static final int SplashTheme = 0x7f110185;

        private style() {
        }
    }

}
