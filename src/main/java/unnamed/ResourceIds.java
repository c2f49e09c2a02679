/*
 * Holds Android resource identifiers as int constants, split into nested classes for strings,
 * layouts and views, so code can name a resource by field instead of by a bare number. Every field
 * is a compile-time constant, so javac copies its value into each class that reads it. A changed
 * value here has no effect on callers that are already compiled until they are rebuilt. Android
 * lookups such as Resources.getString take these ids as int.
 */
package unnamed;

/**
 * The outer class and the nested classes are final and hold only static fields, so they act only
 * as namespaces and cannot be extended.
 */
public final class ResourceIds {
    /**
     * StringIds values run from 2131623999 to 2131624222 and rise strictly in the order listed, so
     * new fields can be placed by value while the name-prefix grouping is kept.
     */
    public static final class StringIds {
        /**
         * The abc_ fields take the consecutive values 2131623999 to 2131624027, which is
         * twenty-nine fields, one per value with no gap inside the run.
         */
        public static final int abc_action_bar_home_description = 2131623999;
        public static final int abc_action_bar_up_description = 2131624000;
        public static final int abc_action_menu_overflow_description = 2131624001;
        public static final int abc_action_mode_done = 2131624002;
        public static final int abc_activity_chooser_view_see_all = 2131624003;
        public static final int abc_activitychooserview_choose_application = 2131624004;
        public static final int abc_capital_off = 2131624005;
        public static final int abc_capital_on = 2131624006;
        public static final int abc_font_family_body_1_material = 2131624007;
        public static final int abc_font_family_body_2_material = 2131624008;
        public static final int abc_font_family_button_material = 2131624009;
        public static final int abc_font_family_caption_material = 2131624010;
        public static final int abc_font_family_display_1_material = 2131624011;
        public static final int abc_font_family_display_2_material = 2131624012;
        public static final int abc_font_family_display_3_material = 2131624013;
        public static final int abc_font_family_display_4_material = 2131624014;
        public static final int abc_font_family_headline_material = 2131624015;
        public static final int abc_font_family_menu_material = 2131624016;
        public static final int abc_font_family_subhead_material = 2131624017;
        public static final int abc_font_family_title_material = 2131624018;
        public static final int abc_search_hint = 2131624019;
        public static final int abc_searchview_description_clear = 2131624020;
        public static final int abc_searchview_description_query = 2131624021;
        public static final int abc_searchview_description_search = 2131624022;
        public static final int abc_searchview_description_submit = 2131624023;
        public static final int abc_searchview_description_voice = 2131624024;
        public static final int abc_shareactionprovider_share_with = 2131624025;
        public static final int abc_shareactionprovider_share_with_application = 2131624026;
        public static final int abc_toolbar_collapse_description = 2131624027;
        /**
         * A gap precedes this field: advisors is 2131624034, not 2131624028. An id therefore
         * cannot be derived by adding an offset to an earlier field. The three advisors fields are
         * consecutive, 2131624034 to 2131624036.
         */
        public static final int advisors = 2131624034;
        public static final int advisors_config = 2131624035;
        public static final int advisors_subscribe = 2131624036;
        /**
         * The common_ fields form one consecutive run from 2131624088 to 2131624105, eighteen
         * fields in all.
         */
        public static final int common_google_play_services_enable_button = 2131624088;
        public static final int common_google_play_services_enable_text = 2131624089;
        public static final int common_google_play_services_enable_title = 2131624090;
        public static final int common_google_play_services_install_button = 2131624091;
        public static final int common_google_play_services_install_text = 2131624092;
        public static final int common_google_play_services_install_title = 2131624093;
        public static final int common_google_play_services_notification_channel_name = 2131624094;
        public static final int common_google_play_services_notification_ticker = 2131624095;
        public static final int common_google_play_services_unknown_issue = 2131624096;
        public static final int common_google_play_services_unsupported_text = 2131624097;
        public static final int common_google_play_services_update_button = 2131624098;
        public static final int common_google_play_services_update_text = 2131624099;
        public static final int common_google_play_services_update_title = 2131624100;
        public static final int common_google_play_services_updating_text = 2131624101;
        public static final int common_google_play_services_wear_update_text = 2131624102;
        public static final int common_open_on_phone = 2131624103;
        public static final int common_signin_button_text = 2131624104;
        public static final int common_signin_button_text_long = 2131624105;
        /**
         * This field stands alone at 2131624137, which is 32 above the previous field.
         */
        public static final int fcm_fallback_notification_channel_label = 2131624137;
        /**
         * These seven fields hold the consecutive values 2131624192 to 2131624198, in field order.
         */
        public static final int s1 = 2131624192;
        public static final int s2 = 2131624193;
        public static final int s3 = 2131624194;
        public static final int s4 = 2131624195;
        public static final int s5 = 2131624196;
        public static final int s6 = 2131624197;
        public static final int s7 = 2131624198;
        /**
         * The last two string fields are 2131624201 and 2131624222. Every value in this file stays
         * below Integer.MAX_VALUE, 2147483647, so all of them fit in a positive int.
         */
        public static final int search_menu_title = 2131624201;
        public static final int status_bar_notification_info_overflow = 2131624222;
    }

    /**
     * LayoutIds values run from 2131427328 to 2131427486 in listed order. That range lies wholly
     * below the StringIds range, so no layout value here equals a string value.
     */
    public static final class LayoutIds {
        /**
         * The abc_ layouts take the consecutive values 2131427328 to 2131427354, twenty-seven
         * fields.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int abc_tooltip = 2131427354;
        /**
         * activity_ad follows directly at 2131427355, while activity_firebase_instance jumps nine
         * higher, to 2131427364.
         */
        public static final int activity_ad = 2131427355;
        public static final int activity_firebase_instance = 2131427364;
        /**
         * The two browser_actions_ layouts are consecutive, 2131427385 and 2131427386.
         */
        public static final int browser_actions_context_menu_page = 2131427385;
        public static final int browser_actions_context_menu_row = 2131427386;
        /**
         * The notification_ layouts are consecutive from 2131427436 to 2131427450, fifteen fields.
         */
        public static final int notification_action = 2131427436;
        public static final int notification_action_tombstone = 2131427437;
        public static final int notification_media_action = 2131427438;
        public static final int notification_media_cancel_action = 2131427439;
        public static final int notification_template_big_media = 2131427440;
        public static final int notification_template_big_media_custom = 2131427441;
        public static final int notification_template_big_media_narrow = 2131427442;
        public static final int notification_template_big_media_narrow_custom = 2131427443;
        public static final int notification_template_custom_big = 2131427444;
        public static final int notification_template_icon_group = 2131427445;
        public static final int notification_template_lines_media = 2131427446;
        public static final int notification_template_media = 2131427447;
        public static final int notification_template_media_custom = 2131427448;
        public static final int notification_template_part_chronometer = 2131427449;
        public static final int notification_template_part_time = 2131427450;
        /**
         * The three select_dialog_ layouts are consecutive, 2131427479 to 2131427481.
         * support_simple_spinner_dropdown_item then closes the class at 2131427486.
         */
        public static final int select_dialog_item_material = 2131427479;
        public static final int select_dialog_multichoice_material = 2131427480;
        public static final int select_dialog_singlechoice_material = 2131427481;
        public static final int support_simple_spinner_dropdown_item = 2131427486;
    }

    /**
     * ViewIds holds the lowest values of the three classes, 2131296291 to 2131296800, again
     * strictly ascending. The three ranges do not overlap, so each value in this file belongs to
     * exactly one field.
     */
    public static final class ViewIds {
        /**
         * The action_ run is consecutive only up to action_mode_close_button at 2131296307.
         * action_text is 2131296309, which skips 2131296308.
         */
        public static final int action0 = 2131296291;
        public static final int action_bar = 2131296292;
        public static final int action_bar_activity_content = 2131296293;
        public static final int action_bar_container = 2131296294;
        public static final int action_bar_root = 2131296295;
        public static final int action_bar_spinner = 2131296296;
        public static final int action_bar_subtitle = 2131296297;
        public static final int action_bar_title = 2131296298;
        public static final int action_container = 2131296299;
        public static final int action_context_bar = 2131296300;
        public static final int action_divider = 2131296301;
        public static final int action_image = 2131296302;
        public static final int action_menu_divider = 2131296303;
        public static final int action_menu_presenter = 2131296304;
        public static final int action_mode_bar = 2131296305;
        public static final int action_mode_bar_stub = 2131296306;
        public static final int action_mode_close_button = 2131296307;
        public static final int action_text = 2131296309;
        public static final int actions = 2131296310;
        public static final int activity_chooser_view_content = 2131296311;
        /**
         * From here on the values are sparse: add is 2131296313 and adjust_height is 2131296316,
         * so neighbouring fields often differ by more than one.
         */
        public static final int add = 2131296313;
        public static final int adjust_height = 2131296316;
        public static final int adjust_width = 2131296317;
        public static final int alertTitle = 2131296324;
        public static final int async = 2131296340;
        public static final int auto = 2131296342;
        public static final int blocking = 2131296357;
        public static final int bottom = 2131296359;
        public static final int browser_actions_header_text = 2131296362;
        public static final int browser_actions_menu_item_icon = 2131296363;
        public static final int browser_actions_menu_item_text = 2131296364;
        public static final int browser_actions_menu_items = 2131296365;
        public static final int browser_actions_menu_view = 2131296366;
        public static final int button = 2131296376;
        public static final int buttonPanel = 2131296377;
        public static final int cancel_action = 2131296382;
        public static final int center = 2131296385;
        public static final int checkbox = 2131296394;
        public static final int chronometer = 2131296395;
        public static final int contentPanel = 2131296417;
        public static final int custom = 2131296421;
        public static final int customPanel = 2131296422;
        public static final int dark = 2131296425;
        public static final int decor_content_parent = 2131296426;
        public static final int default_activity_button = 2131296428;
        public static final int edit_query = 2131296457;
        public static final int end = 2131296459;
        public static final int end_padder = 2131296460;
        public static final int expand_activities_button = 2131296469;
        public static final int expanded_menu = 2131296472;
        public static final int forever = 2131296484;
        public static final int gone = 2131296495;
        public static final int home = 2131296502;
        public static final int icon = 2131296506;
        public static final int icon_group = 2131296507;
        public static final int icon_only = 2131296508;
        public static final int image = 2131296512;
        public static final int info = 2131296513;
        public static final int invisible = 2131296515;
        public static final int italic = 2131296516;
        public static final int item_touch_helper_previous_elevation = 2131296517;
        public static final int left = 2131296528;
        public static final int light = 2131296529;
        /**
         * line1 and line3 hold the consecutive values 2131296530 and 2131296531, even though the
         * names skip a number.
         */
        public static final int line1 = 2131296530;
        public static final int line3 = 2131296531;
        public static final int listMode = 2131296533;
        public static final int list_item = 2131296534;
        public static final int media_actions = 2131296547;
        public static final int message = 2131296548;
        public static final int multiply = 2131296553;
        public static final int none = 2131296566;
        public static final int normal = 2131296567;
        public static final int notification_background = 2131296568;
        public static final int notification_main_column = 2131296569;
        public static final int notification_main_column_container = 2131296570;
        public static final int packed = 2131296581;
        public static final int parent = 2131296586;
        public static final int parentPanel = 2131296587;
        public static final int percent = 2131296590;
        public static final int progress = 2131296609;
        public static final int progress_circular = 2131296611;
        public static final int progress_horizontal = 2131296612;
        public static final int radio = 2131296616;
        public static final int right = 2131296646;
        public static final int right_icon = 2131296647;
        public static final int right_side = 2131296648;
        public static final int screen = 2131296659;
        public static final int scrollIndicatorDown = 2131296661;
        public static final int scrollIndicatorUp = 2131296662;
        public static final int scrollView = 2131296663;
        /**
         * The search_ fields mostly step by one. search_src_text at 2131296680 skips 2131296679,
         * and search_voice_btn at 2131296682 skips 2131296681.
         */
        public static final int search_badge = 2131296671;
        public static final int search_bar = 2131296672;
        public static final int search_button = 2131296673;
        public static final int search_close_btn = 2131296674;
        public static final int search_edit_frame = 2131296675;
        public static final int search_go_btn = 2131296676;
        public static final int search_mag_icon = 2131296677;
        public static final int search_plate = 2131296678;
        public static final int search_src_text = 2131296680;
        public static final int search_voice_btn = 2131296682;
        public static final int select_dialog_listview = 2131296695;
        public static final int shortcut = 2131296698;
        public static final int spacer = 2131296720;
        public static final int split_action_bar = 2131296721;
        public static final int spread = 2131296722;
        public static final int spread_inside = 2131296723;
        /**
         * src_atop, src_in and src_over are consecutive, 2131296725 to 2131296727, and standard
         * and start follow directly at 2131296728 and 2131296729.
         */
        public static final int src_atop = 2131296725;
        public static final int src_in = 2131296726;
        public static final int src_over = 2131296727;
        public static final int standard = 2131296728;
        public static final int start = 2131296729;
        public static final int status_bar_latest_event_content = 2131296730;
        public static final int submenuarrow = 2131296731;
        public static final int submit_area = 2131296732;
        public static final int tabMode = 2131296735;
        public static final int tag_transition_group = 2131296737;
        public static final int text = 2131296738;
        public static final int text2 = 2131296739;
        public static final int textSpacerNoButtons = 2131296740;
        public static final int textSpacerNoTitle = 2131296741;
        /**
         * time through top take six consecutive values, 2131296752 to 2131296757, in field order.
         */
        public static final int time = 2131296752;
        public static final int title = 2131296753;
        public static final int titleDividerNoCustom = 2131296754;
        public static final int title_template = 2131296755;
        public static final int toolbar = 2131296756;
        public static final int top = 2131296757;
        public static final int topPanel = 2131296765;
        public static final int uniform = 2131296780;
        public static final int up = 2131296782;
        public static final int wide = 2131296793;
        public static final int wrap = 2131296799;
        /**
         * wrap_content holds the highest view value, 2131296800, one above wrap. Like every field
         * here it is a constant expression, so it can appear as a switch case label.
         */
        public static final int wrap_content = 2131296800;
    }
}
