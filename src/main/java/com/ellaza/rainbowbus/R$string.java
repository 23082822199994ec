/*
 * One int constant per string resource name, passed wherever Android takes a string resource id,
 * such as getString or Toast.makeText. There are no methods and no state. Each value is a static
 * final literal, so the compiler copies it into every class that uses it, and a changed value only
 * reaches a caller once that caller is recompiled.
 */
package com.ellaza.rainbowbus;

public final class R$string {
    /**
     * The values do not follow declaration order. For example, button_text_yes (2131165271) and
     * button_text_no (2131165272) are declared after button_text_ok (2131165276) yet are smaller,
     * so a new entry cannot take its value from the lines around it.
     */
    public static final int sd_unavailable_fail = 2131165274;
    public static final int sd_nospace_fail = 2131165275;
    public static final int button_text_ok = 2131165276;
    public static final int button_text_cancel = 2131165277;
    public static final int button_text_yes = 2131165271;
    public static final int button_text_no = 2131165272;
    public static final int map_layout_rsf_alert_download_prompt = 2131165270;
    public static final int map_layout_rsf_alert_download_all_success = 2131165269;
    public static final int map_layout_rsf_alert_download_all = 2131165268;
    public static final int btn_map_title = 2131165258;
    public static final int map_layout_rsf_alert_download_all_up_fail = 2131165266;
    public static final int map_layout_rsf_alert_download_all_up_confirm = 2131165267;
    public static final int map_layout_rsf_alert_download_all_in = 2131165265;
    public static final int map_layout_rsf_list_item_textview_download_all = 2131165264;
    public static final int btn_download_repeat = 2131165263;
    public static final int btn_download_upzip = 2131165262;
    public static final int btn_error_title = 2131165259;
    public static final int add = 2131165260;
    public static final int prompt = 2131165261;
    public static final int mapbar_alert_upziping = 2131165273;
    /**
     * This block holds the smallest values outside the final alphabetical block: favorited begins
     * at 2131165205 and title_around_2000 ends at 2131165257. The entries are shuffled within the
     * block, for example alarmSetSuccess at 2131165219 comes before checkUpdate at 2131165218.
     */
    public static final int alarmSetSuccess = 2131165219;
    public static final int checkUpdate = 2131165218;
    public static final int passline_match = 2131165217;
    public static final int seachTransferIsNight = 2131165220;
    public static final int seachTransferIsDayTimes = 2131165221;
    public static final int unknowCity = 2131165222;
    public static final int unknowAddress = 2131165223;
    public static final int searchCity = 2131165224;
    public static final int currentLocationName = 2131165226;
    public static final int matchcolor = 2131165227;
    public static final int locationing = 2131165225;
    public static final int title_activity_main = 2131165228;
    public static final int title_tools = 2131165229;
    public static final int title_more = 2131165230;
    public static final int title_station = 2131165231;
    public static final int title_favorited = 2131165232;
    public static final int title_citylist = 2131165233;
    public static final int title_activity = 2131165234;
    public static final int title_about = 2131165236;
    public static final int title_compass = 2131165235;
    public static final int title_subway_detail = 2131165237;
    public static final int title_alarmsetdistance = 2131165238;
    public static final int title_bj_subway = 2131165241;
    public static final int title_topnews = 2131165240;
    public static final int title_transferplan = 2131165242;
    public static final int title_transferplandetail = 2131165243;
    public static final int title_subways = 2131165244;
    public static final int title_route = 2131165245;
    public static final int weibo_bindstatus_binded = 2131165247;
    public static final int weibo_bindstatus_unbinded = 2131165248;
    public static final int weibo_bind_fail = 2131165249;
    public static final int weibo_bind_success = 2131165250;
    public static final int weibo_sendmessage_success = 2131165251;
    public static final int weibo_sendmessage_fail = 2131165252;
    public static final int weibo_sina = 2131165246;
    public static final int app_weixin_key = 2131165253;
    public static final int title_around_500 = 2131165254;
    public static final int title_around_800 = 2131165255;
    public static final int title_around_1000 = 2131165256;
    public static final int title_around_2000 = 2131165257;
    public static final int favorited = 2131165205;
    public static final int noFavorited = 2131165206;
    public static final int progress_title_requesting = 2131165207;
    public static final int progress_message_requesting = 2131165208;
    public static final int progress_message_uploading = 2131165209;
    public static final int progresss_message_searchgps = 2131165210;
    public static final int noData = 2131165211;
    public static final int weibo_app_downlink = 2131165212;
    public static final int weibo_bind_success_send = 2131165213;
    public static final int weibo_downlink = 2131165214;
    public static final int alarmShareMessage = 2131165215;
    public static final int shareMessage = 2131165216;
    /**
     * This group runs roughly backwards. It starts at alarm_on_text 2131165302 and works down to
     * my_data_manage_update 2131165278 before climbing again at search_data_loading 2131165299.
     */
    public static final int alarm_on_text = 2131165302;
    public static final int global_statistics = 2131165303;
    public static final int my_data_manage_title = 2131165298;
    public static final int map_alert_update_max_size = 2131165294;
    public static final int map_alert_update_pcdownload = 2131165295;
    public static final int map_alert_update_pcdownload_content = 2131165296;
    public static final int map_alert_update_pcdownload_pcurl = 2131165297;
    public static final int network_failed = 2131165293;
    public static final int progress_title_wait_please = 2131165292;
    public static final int progress_content_searching = 2131165290;
    public static final int progress_content_get_rsf_info = 2131165291;
    public static final int my_data_manage_update = 2131165278;
    public static final int my_data_manage_pause_download = 2131165279;
    public static final int rsf_finished_download_data = 2131165280;
    public static final int rsf_more_download_data = 2131165281;
    public static final int rsf_checkout_net = 2131165282;
    public static final int rsf_without_info = 2131165283;
    public static final int rsf_background_download = 2131165284;
    public static final int rsf_button_redownload = 2131165285;
    public static final int rsf_button_delete = 2131165286;
    public static final int rsf_button_cancel = 2131165287;
    public static final int rsf_button_download = 2131165288;
    public static final int rsf_button_update = 2131165289;
    public static final int search_data_loading = 2131165299;
    public static final int rsf_cancel_download = 2131165300;
    public static final int rsf_delete_data = 2131165301;
    public static final int user_soft_about = 2131165304;
    public static final int toast_user_mode_switch = 2131165306;
    public static final int map_device_no_card = 2131165305;
    public static final int data_down_info_title = 2131165307;
    public static final int data_down_info_titleend = 2131165308;
    public static final int outcall_please_wait = 2131165309;
    public static final int outcall_getdata_fail = 2131165310;
    public static final int outcall_location = 2131165311;
    public static final int outcall_get_data = 2131165312;
    public static final int dialog_navagation_switch_startpoi = 2131165314;
    public static final int mapbar_alert_location_gps_force = 2131165315;
    public static final int mapbar_alert_location_gps_open = 2131165316;
    public static final int mapbar_alert_data_wifi_open = 2131165317;
    public static final int mapbar_alert_data_download_continue = 2131165318;
    public static final int dataload_space_unafford = 2131165319;
    public static final int dataload_dialog_message = 2131165320;
    public static final int dataload_dialog_internal_freespace = 2131165321;
    public static final int dataload_dialog_external_freespace = 2131165322;
    public static final int allmvf_has_downloaded = 2131165323;
    public static final int list_footer_more = 2131165325;
    public static final int pull_to_refresh_pull_label = 2131165326;
    public static final int pull_to_refresh_refreshing_label = 2131165328;
    public static final int pull_to_refresh_release_label = 2131165327;
    public static final int pull_to_refresh_footer_pull_label = 2131165330;
    public static final int pull_to_refresh_footer_refreshing_label = 2131165331;
    public static final int option_sdcard_message_dialog = 2131165332;
    public static final int option_sdcard_message_result = 2131165333;
    public static final int option_sdcard_message_one = 2131165334;
    public static final int option_sdcard_message_two = 2131165335;
    public static final int option_sdcard_message_notice = 2131165336;
    public static final int dialog_alert = 2131165337;
    public static final int begin = 2131165339;
    public static final int near_station_distance = 2131165338;
    public static final int userbinding_notice_grey = 2131165340;
    public static final int userbinding_explain_grey = 2131165341;
    public static final int userbinding_notice_blue = 2131165342;
    public static final int userbinding_explain_blue = 2131165343;
    public static final int userbinding_notice_thank = 2131165344;
    public static final int userbinding_notice_remark = 2131165345;
    public static final int service_agreement = 2131165346;
    public static final int userbinding_already_binding = 2131165347;
    public static final int dr_app_key = 2131165348;
    /**
     * From umeng_common_action_info_exist to umeng_socialize_text_waitting_share, each line is one
     * higher than the line before, from 2131165349 to 2131165424. pull_to_refresh_tap_label sits
     * at 2131165378 inside that run.
     */
    public static final int umeng_common_action_info_exist = 2131165349;
    public static final int umeng_common_info_interrupt = 2131165350;
    public static final int umeng_common_action_pause = 2131165351;
    public static final int umeng_common_action_continue = 2131165352;
    public static final int umeng_common_action_cancel = 2131165353;
    public static final int umeng_common_download_notification_prefix = 2131165354;
    public static final int umeng_common_pause_notification_prefix = 2131165355;
    public static final int umeng_common_start_download_notification = 2131165356;
    public static final int umeng_common_start_patch_notification = 2131165357;
    public static final int umeng_common_network_break_alert = 2131165358;
    public static final int umeng_common_download_failed = 2131165359;
    public static final int umeng_common_download_finish = 2131165360;
    public static final int umeng_common_patch_finish = 2131165361;
    public static final int umeng_common_silent_download_finish = 2131165362;
    public static final int umeng_common_icon = 2131165363;
    public static final int umeng_fb_contact_info_hint = 2131165364;
    public static final int umeng_fb_contact_update_at = 2131165365;
    public static final int umeng_fb_back = 2131165366;
    public static final int umeng_fb_title = 2131165367;
    public static final int umeng_fb_contact_title = 2131165368;
    public static final int umeng_fb_contact_info = 2131165369;
    public static final int umeng_fb_reply_content_hint = 2131165370;
    public static final int umeng_fb_send = 2131165371;
    public static final int umeng_fb_reply_content_default = 2131165372;
    public static final int umeng_fb_reply_date_default = 2131165373;
    public static final int umeng_fb_powered_by = 2131165374;
    public static final int umeng_fb_notification_ticker_text = 2131165375;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131165376;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131165377;
    public static final int pull_to_refresh_tap_label = 2131165378;
    public static final int umeng_socialize_network_break_alert = 2131165379;
    public static final int umeng_socialize_comment = 2131165380;
    public static final int umeng_socialize_comment_detail = 2131165381;
    public static final int umeng_socialize_back = 2131165382;
    public static final int umeng_socialize_near_At = 2131165383;
    public static final int umeng_socialize_friends = 2131165384;
    public static final int umeng_socialize_send = 2131165385;
    public static final int umeng_socialize_tip_blacklist = 2131165386;
    public static final int umeng_socialize_tip_loginfailed = 2131165387;
    public static final int umeng_socialize_msg_sec = 2131165388;
    public static final int umeng_socialize_msg_min = 2131165389;
    public static final int umeng_socialize_msg_hor = 2131165390;
    public static final int umeng_socialize_ucenter_login_title_guide = 2131165391;
    public static final int umeng_socialize_ucenter_login_title_platform = 2131165392;
    public static final int umeng_socialize_share_content = 2131165393;
    public static final int umeng_socialize_login_qq = 2131165394;
    public static final int umeng_socialize_login = 2131165395;
    public static final int umeng_socialize_text_choose_account = 2131165396;
    public static final int umeng_socialize_text_authorize = 2131165397;
    public static final int umeng_socialize_text_unauthorize = 2131165398;
    public static final int umeng_socialize_text_ucenter = 2131165399;
    public static final int umeng_socialize_text_login_fail = 2131165400;
    public static final int umeng_socialize_text_comment_hint = 2131165401;
    public static final int umeng_socialize_text_friend_list = 2131165402;
    public static final int umeng_socialize_text_visitor = 2131165403;
    public static final int umeng_socialize_text_tencent_no_connection = 2131165404;
    public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165405;
    public static final int umeng_socialize_text_tencent_version_no_match = 2131165406;
    public static final int umeng_socialize_text_tencent_no_install = 2131165407;
    public static final int umeng_socialize_text_waitting = 2131165408;
    public static final int umeng_socialize_text_waitting_weixin = 2131165409;
    public static final int umeng_socialize_text_waitting_weixin_circle = 2131165410;
    public static final int umeng_socialize_text_waitting_qq = 2131165411;
    public static final int umeng_socialize_text_waitting_redirect = 2131165412;
    public static final int umeng_socialize_text_waitting_message = 2131165413;
    public static final int umeng_socialize_text_tencent_key = 2131165414;
    public static final int umeng_socialize_text_sina_key = 2131165415;
    public static final int umeng_socialize_text_qq_key = 2131165416;
    public static final int umeng_socialize_text_qq_zone_key = 2131165417;
    public static final int umeng_socialize_text_renren_key = 2131165418;
    public static final int umeng_socialize_text_douban_key = 2131165419;
    public static final int umeng_socialize_text_weixin_key = 2131165420;
    public static final int umeng_socialize_text_weixin_circle_key = 2131165421;
    public static final int umeng_socialize_text_add_custom_platform = 2131165422;
    public static final int umeng_example_home_btn_plus = 2131165423;
    public static final int umeng_socialize_text_waitting_share = 2131165424;
    /**
     * The UM-prefixed names are listed alphabetically, not by value: UMBreak_Network, the second
     * line, carries the smallest value of the group, 2131165425.
     */
    public static final int UMAppUpdate = 2131165433;
    public static final int UMBreak_Network = 2131165425;
    public static final int UMDialog_InstallAPK = 2131165437;
    public static final int UMGprsCondition = 2131165431;
    public static final int UMIgnore = 2131165435;
    public static final int UMNewVersion = 2131165427;
    public static final int UMNotNow = 2131165434;
    public static final int UMTargetSize = 2131165430;
    public static final int UMToast_IsUpdating = 2131165436;
    public static final int UMUpdateCheck = 2131165438;
    public static final int UMUpdateContent = 2131165428;
    public static final int UMUpdateNow = 2131165432;
    public static final int UMUpdateSize = 2131165429;
    public static final int UMUpdateTitle = 2131165426;
    /**
     * These names are alphabetical and hold both the lowest value, confirm_title at 2131165184,
     * and values that fill gaps left above. For example, title_alarmmanager at 2131165239 sits
     * between title_alarmsetdistance (238) and title_topnews (240).
     */
    public static final int app_name = 2131165197;
    public static final int cancel = 2131165186;
    public static final int cancel_install_alipay = 2131165193;
    public static final int cancel_install_msp = 2131165192;
    public static final int confirm_title = 2131165184;
    public static final int content_description_icon = 2131165187;
    public static final int dataload_tip = 2131165313;
    public static final int download = 2131165190;
    public static final int download_fail = 2131165191;
    public static final int ensure = 2131165185;
    public static final int hello_world = 2131165198;
    public static final int hint_please_input_transfer_endtpoint = 2131165201;
    public static final int hint_please_input_transfer_linename = 2131165202;
    public static final int hint_please_input_transfer_linename_up = 2131165203;
    public static final int hint_please_input_transfer_startpoint = 2131165200;
    public static final int hint_please_input_transfer_stationname = 2131165204;
    public static final int install_alipay = 2131165196;
    public static final int install_msp = 2131165195;
    public static final int menu_settings = 2131165199;
    public static final int processing = 2131165189;
    public static final int pull_to_refresh_footer_release_label = 2131165329;
    public static final int redo = 2131165194;
    public static final int refresh = 2131165188;
    public static final int service_detail_moto = 2131165324;
    public static final int title_alarmmanager = 2131165239;
}
