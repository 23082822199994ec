/*
 * Maps each named color resource to its integer id, all under the 0x7f06 prefix. The fields are
 * sorted by name, not by id, so neighbouring lines can hold distant numbers. An id is not itself
 * an ARGB color: code must turn it into one through Resources.getColor, or into a ColorStateList,
 * and setting a view's color straight from one of these ints would paint an unrelated color.
 */
package com.ellaza.rainbowbus;

/**
 * Like the other int constants here, these values are inlined into callers at compile time, so a
 * renamed or renumbered resource needs every user recompiled together with this class.
 */
public final class R$color {
    /**
     * TextColorBlack, TextColorWhite and TextColorGray take ids 0x7f060000, 0x7f060001 and
     * 0x7f060002 in that order, even though alphabetical sorting lists Gray before White.
     */
    public static final int TextColorBlack=0x7f060000;
    public static final int TextColorGray=0x7f060002;
    public static final int TextColorWhite=0x7f060001;
    public static final int ToastBgColor=0x7f060003;
    public static final int address_color=0x7f060028;
    public static final int around_item_normal=0x7f06008b;
    public static final int around_item_selected=0x7f06008c;
    public static final int bgColor=0x7f060008;
    public static final int black=0x7f06000f;
    public static final int blue_color=0x7f060029;
    public static final int btnColor=0x7f060004;
    public static final int clear_background=0x7f060022;
    public static final int clear_font_color=0x7f060023;
    public static final int custom_background=0x7f06002f;
    public static final int dialog_tiltle_blue=0x7f06000e;
    public static final int diatance_color=0x7f06003d;
    public static final int divider=0x7f060060;
    /**
     * The five download entries occupy 0x7f060009 to 0x7f06000d: text normal and pressed come
     * first, then back normal, focus and pressed. Field names must match the resource names
     * exactly, including downLoadBackNomal.
     */
    public static final int downLoadBackFocus=0x7f06000c;
    public static final int downLoadBackNomal=0x7f06000b;
    public static final int downLoadBackPressed=0x7f06000d;
    public static final int downLoadTextNomal=0x7f060009;
    public static final int downLoadTextPressed=0x7f06000a;
    public static final int edittext_bord=0x7f060019;
    /**
     * The fbutton_ colors form one unbroken block of 23 ids, from 0x7f060071
     * (fbutton_default_color) to 0x7f060087 (fbutton_color_transparent). Alphabetical order
     * scatters them across these lines, and the block includes the two default entries below.
     */
    public static final int fbutton_color_alizarin=0x7f060081;
    public static final int fbutton_color_amethyst=0x7f060079;
    public static final int fbutton_color_asbestos=0x7f060086;
    public static final int fbutton_color_belize_hole=0x7f060078;
    public static final int fbutton_color_carrot=0x7f06007f;
    public static final int fbutton_color_clouds=0x7f060083;
    public static final int fbutton_color_concrete=0x7f060085;
    public static final int fbutton_color_emerald=0x7f060075;
    public static final int fbutton_color_green_sea=0x7f060074;
    public static final int fbutton_color_midnight_blue=0x7f06007c;
    public static final int fbutton_color_nephritis=0x7f060076;
    public static final int fbutton_color_orange=0x7f06007e;
    public static final int fbutton_color_peter_river=0x7f060077;
    public static final int fbutton_color_pomegranate=0x7f060082;
    public static final int fbutton_color_pumpkin=0x7f060080;
    public static final int fbutton_color_silver=0x7f060084;
    public static final int fbutton_color_sun_flower=0x7f06007d;
    public static final int fbutton_color_transparent=0x7f060087;
    public static final int fbutton_color_turquoise=0x7f060073;
    public static final int fbutton_color_wet_asphalt=0x7f06007b;
    public static final int fbutton_color_wisteria=0x7f06007a;
    public static final int fbutton_default_color=0x7f060071;
    public static final int fbutton_default_shadow_color=0x7f060072;
    public static final int font_black=0x7f06003e;
    public static final int font_white=0x7f06003c;
    /**
     * The binding, gridview and mongolia entries sit at 0x7f06008d to 0x7f060090, in the reverse
     * of their listing, just below the 0x7f060091 start of the umeng_ block.
     */
    public static final int fragment_binding_do=0x7f060090;
    public static final int fragment_binding_notdo=0x7f06008f;
    public static final int fragment_gridview_selector=0x7f06008e;
    public static final int fragment_mongolia_color=0x7f06008d;
    public static final int fragment_preference_setting=0x7f060070;
    public static final int fragment_preference_swich_icon_font=0x7f060056;
    public static final int fragment_trasfer_up_bg=0x7f06006a;
    public static final int fragment_trasfer_up_font=0x7f06006b;
    public static final int fragment_trasfer_up_font_history=0x7f06006c;
    public static final int fragment_trasfer_up_grid_edit_bg=0x7f060053;
    public static final int fragment_trasfer_up_line_bg=0x7f06006d;
    public static final int fragment_trasfer_up_pre_title_font=0x7f060055;
    public static final int fragment_trasfer_up_query=0x7f06006e;
    public static final int fragment_trasfer_up_query_bg=0x7f06006f;
    public static final int fragment_trasfer_up_start_font=0x7f060054;
    public static final int frame=0x7f06005c;
    public static final int frame_default=0x7f06005d;
    public static final int gray=0x7f060016;
    public static final int green_color=0x7f06002a;
    public static final int green_color2=0x7f06002b;
    public static final int holo_blue_dark=0x7f06002e;
    public static final int input_blue_color=0x7f060032;
    public static final int input_gray_color=0x7f060033;
    public static final int light_black_color=0x7f060036;
    public static final int light_blue=0x7f060020;
    public static final int light_blue_color=0x7f060030;
    public static final int light_gray=0x7f06001a;
    public static final int light_textView_Larger_font=0x7f060021;
    public static final int list_deliver_line=0x7f06005e;
    public static final int list_item_bg_white=0x7f060025;
    public static final int list_item_selected=0x7f06001f;
    /**
     * near_station_btn_color1 to near_station_btn_color7 hold the consecutive ids 0x7f060061 to
     * 0x7f060067. So near_station_btn_color1 + n - 1 gives the nth one for n from 1 to 7, but only
     * while that run stays unbroken.
     */
    public static final int near_station_btn_color1=0x7f060061;
    public static final int near_station_btn_color2=0x7f060062;
    public static final int near_station_btn_color3=0x7f060063;
    public static final int near_station_btn_color4=0x7f060064;
    public static final int near_station_btn_color5=0x7f060065;
    public static final int near_station_btn_color6=0x7f060066;
    public static final int near_station_btn_color7=0x7f060067;
    public static final int near_station_btn_go=0x7f060052;
    public static final int near_station_btngo_bg=0x7f060047;
    public static final int near_station_detail_deliver=0x7f060050;
    public static final int near_station_detail_font=0x7f060051;
    public static final int near_station_detail_hascar_bg=0x7f06004c;
    public static final int near_station_detail_line_name_bg=0x7f06004a;
    public static final int near_station_detail_start_end_bg=0x7f06004b;
    public static final int near_station_font_select_color=0x7f060068;
    public static final int near_station_history_deliverline=0x7f06004f;
    public static final int near_station_history_font=0x7f06004e;
    public static final int near_station_history_title_bg=0x7f06004d;
    /**
     * The near_station_ entries other than btn_color1 to btn_color7, font_select_color and
     * white_color fill 0x7f060045 to 0x7f060052 without a gap. The run starts with
     * near_station_listview_bg here and ends with near_station_btn_go.
     */
    public static final int near_station_listview_bg=0x7f060045;
    public static final int near_station_listview_item_bg=0x7f060046;
    public static final int near_station_realscene_bg=0x7f060048;
    public static final int near_station_realscene_font=0x7f060049;
    public static final int near_station_white_color=0x7f060069;
    public static final int nearby_item__real_hascar_font=0x7f06003b;
    public static final int nearby_item__realtime=0x7f06003a;
    public static final int nearby_item_bus_background=0x7f060038;
    public static final int nearby_item_bus_text=0x7f060039;
    public static final int nearby_item_down_bg=0x7f060042;
    public static final int nearby_item_down_font=0x7f060043;
    public static final int nearby_item_down_font_current=0x7f060044;
    public static final int nearby_search_background=0x7f060037;
    public static final int orange=0x7f06001b;
    public static final int pop_background=0x7f060058;
    public static final int railyway_backgroud=0x7f06003f;
    public static final int railyway_item_title_backgroud=0x7f060041;
    public static final int railyway_lv_background=0x7f060040;
    public static final int search_item_bg=0x7f06005f;
    public static final int secondbtntextColor=0x7f060006;
    public static final int subway_deliver_line=0x7f060088;
    public static final int subway_export_name_color=0x7f060089;
    public static final int subway_export_real_color=0x7f06008a;
    public static final int textColorforCheckBox=0x7f060007;
    public static final int textColorforItemTitle=0x7f060005;
    /**
     * The lines from text_app_download_blue_selector to text_transfer_red_selector, except
     * text_blue, take the highest ids: seven in a row, 0x7f0600a0 to 0x7f0600a6. text_blue at
     * 0x7f06001c, placed between them, shows how far apart adjacent lines can be.
     */
    public static final int text_app_download_blue_selector=0x7f0600a0;
    public static final int text_black_selector=0x7f0600a1;
    public static final int text_blue=0x7f06001c;
    public static final int text_blue_selector=0x7f0600a2;
    public static final int text_color_default=0x7f060024;
    public static final int text_grey_select=0x7f0600a3;
    public static final int text_red_selector=0x7f0600a4;
    public static final int text_suggest_tab_selector=0x7f0600a5;
    public static final int text_transfer_red_selector=0x7f0600a6;
    public static final int title=0x7f06005b;
    public static final int title_bar_default_color=0x7f060059;
    public static final int title_bar_select_color=0x7f06005a;
    public static final int toast_solid=0x7f06001d;
    public static final int toast_stroke=0x7f06001e;
    public static final int transfer_list_bg_blue=0x7f060013;
    public static final int transfer_list_bg_gray=0x7f060015;
    public static final int transfer_list_bg_white=0x7f060014;
    public static final int transfer_red_color=0x7f060034;
    public static final int transfer_spinner_default=0x7f06002c;
    public static final int transfer_spinner_pressed=0x7f06002d;
    public static final int transfer_tab_bg=0x7f060026;
    public static final int transfer_tab_title_color=0x7f060027;
    /**
     * The three transparent entries run backwards relative to their listing: transparent33000000
     * is 0x7f060010, transparent33 is 0x7f060011 and transparent is 0x7f060012.
     */
    public static final int transparent=0x7f060012;
    public static final int transparent33=0x7f060011;
    public static final int transparent33000000=0x7f060010;
    public static final int transparent_background=0x7f060057;
    public static final int txt_gray_color=0x7f060031;
    /**
     * umeng_fb_color_btn_pressed (0x7f060091) comes before umeng_fb_color_btn_normal (0x7f060092)
     * in id order. The 15 umeng_ entries fill 0x7f060091 to 0x7f06009f with no gap.
     */
    public static final int umeng_fb_color_btn_normal=0x7f060092;
    public static final int umeng_fb_color_btn_pressed=0x7f060091;
    public static final int umeng_socialize_color_group=0x7f060094;
    public static final int umeng_socialize_comments_bg=0x7f060093;
    public static final int umeng_socialize_divider=0x7f060097;
    public static final int umeng_socialize_edit_bg=0x7f06009e;
    public static final int umeng_socialize_grid_divider_line=0x7f06009f;
    public static final int umeng_socialize_list_item_bgcolor=0x7f060096;
    public static final int umeng_socialize_list_item_textcolor=0x7f060095;
    public static final int umeng_socialize_text_friends_list=0x7f06009a;
    public static final int umeng_socialize_text_share_content=0x7f06009b;
    public static final int umeng_socialize_text_time=0x7f060098;
    public static final int umeng_socialize_text_title=0x7f060099;
    public static final int umeng_socialize_text_ucenter=0x7f06009d;
    public static final int umeng_socialize_ucenter_bg=0x7f06009c;
    /**
     * white (0x7f060017), yellow (0x7f060018) and yellow_ffffcc (0x7f060035) close the
     * alphabetical listing. The largest id in the class is text_transfer_red_selector at
     * 0x7f0600a6.
     */
    public static final int white=0x7f060017;
    public static final int yellow=0x7f060018;
    public static final int yellow_ffffcc=0x7f060035;
}
