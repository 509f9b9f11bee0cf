package com.mivibex.mpu;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates every layout the code names and finds in it each view (or fragment) the code looks up,
 * of the class the code casts it to and, where the code casts its LayoutParams, in a parent of the
 * type it needs. Rows: "layout [layout ...] = id[:Class][<ParentClass] ...", made by a script from
 * the code's findViewById/findFragmentById calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	private static final String[] ROWS = {
		"about_device_activity = about_device_title_fragment capacity_info:TextView "
			+ "remaining_capacity_info:TextView",
		"action_bar_back = back_actionbar_txt:TextView back_layout_btn:RelativeLayout",
		"action_bar_layout = main_actionbar_next:Button",
		"action_bar_photosync = photosync_actionbar_txt:TextView photosync_checkbox:CheckBox "
			+ "photosync_layout_btn:RelativeLayout",
		"action_bar_preview = preview_actionbar_btn:ImageView preview_actionbar_layout:RelativeLayout",
		"activity_chat = chat_action_bar chat_chat_image:ImageView chat_chat_layout:LinearLayout "
			+ "chat_chat_text:TextView chat_contacts_image:ImageView chat_contacts_layout:LinearLayout "
			+ "chat_contacts_text:TextView chat_information_image:ImageView chat_information_layout:LinearLayout "
			+ "chat_information_text:TextView chat_page:ViewPager conf_list_speak_text:TextView",
		"activity_chat_detail = chat_chat_msg_edit:EditText chat_chat_msg_listview:ListView "
			+ "chat_chat_msg_more_image:ImageView chat_chat_msg_send_btn:Button "
			+ "chat_chat_msg_send_file_image:ImageView chat_chat_msg_send_gps_image:ImageView "
			+ "chat_chat_msg_send_photo_image:ImageView chat_chat_msg_smile_face_image:ImageView "
			+ "chat_chat_msg_talk_btn:RecordButton chat_chat_msg_talk_image:ImageView chat_detail_action_bar "
			+ "chat_msg_ll_bottom2:LinearLayout chat_msg_ll_bottom:LinearLayout chat_rl_bottom:RelativeLayout "
			+ "conf_msg_list_speak_text:TextView tweet_pub_faces:GridView",
		"activity_file = file_button_new:Button file_button_root:Button file_button_set:Button "
			+ "file_manager_action_bar listV:ListView",
		"activity_location_msg = bmapView:MapView location_msg_layout2:LinearLayout location_msg_send:Button "
			+ "location_text_id:TextView location_title_id:TextView navigation_btn_id:ImageButton "
			+ "navigation_layout_id:RelativeLayout",
		"activity_ty_local_setting = clickItem_ty_APN:ClickItem clickItem_ty_Infrared:ClickItem "
			+ "clickItem_ty_Volume:ClickItem clickItem_ty_about_machine:ClickItem clickItem_ty_auth:ClickItem "
			+ "clickItem_ty_bluetooth:ClickItem clickItem_ty_factorySettings:ClickItem "
			+ "clickItem_ty_location:ClickItem clickItem_ty_login:ClickItem clickItem_ty_setting:ClickItem "
			+ "clickItem_ty_wifi:ClickItem click_layout:LinearLayout click_scrollview:ScrollView "
			+ "ty_local_setting_action_bar",
		"audio_time = audio_time_txt:TextView",
		"authentica_activity = auth_activity_scan_image_view:ImageView "
			+ "auth_activity_show_remain_auth_count:TextView auth_layout:RelativeLayout "
			+ "back_layout_btn:RelativeLayout bill_info:TextView get_auth_ID_btn:Button get_auth_ID_edit:EditText "
			+ "get_auth_ID_image:ImageView get_auth_ID_layout:LinearLayout license_btn:Button license_text:EditText",
		"back_info_dialog back_info_no_rotate_dialog = back_info_layout:RelativeLayout "
			+ "back_layout:RotateLayout base_dialog_set_cancel:Button base_dialog_set_ok:Button "
			+ "base_dialog_title:TextView",
		"base_dialog = base_dialog_content:RelativeLayout base_dialog_set_cancel:Button "
			+ "base_dialog_set_ok:Button base_dialog_title:TextView",
		"chat_contacts_list_item = chat_contacts_list_item_name:TextView",
		"chat_listview_item = chat_listview_item_date:TextView chat_listview_item_name:TextView "
			+ "chat_listview_item_text:TextView chat_listview_item_unread:TextView",
		"chat_msg_dialog = chat_msg_dialog_listview:ListView",
		"chat_msg_dialog_item = chat_msg_dialog_item_text:TextView",
		"chat_view_chat = chat_view_listview:ListView",
		"chat_view_contacts = contacts_device_text:TextView contacts_group_text:TextView "
			+ "contacts_page:NoScrollViewPager contacts_user_text:TextView",
		"chat_view_contacts_device chat_view_contacts_user mark_file usb_activity",
		"chat_view_contacts_group = chat_view_contacts_group_conf_start_text:TextView "
			+ "chat_view_contacts_group_listview:ListView",
		"chat_view_information = chat_information_change_head_text:TextView",
		"chatting_item_msg_text_left = chat_msg_audio_image:ImageView chat_msg_audio_layout:LinearLayout "
			+ "chat_msg_audio_time_text:TextView chat_msg_list_show_file_image_view:ImageView "
			+ "chat_msg_list_show_file_layout:LinearLayout chat_msg_list_show_file_text:TextView "
			+ "chat_msg_list_show_gps_layout:LinearLayout chat_msg_list_show_gps_text:TextView "
			+ "chat_msg_list_show_image:ImageView<LinearLayout chat_msg_reload_progressbar:ProgressBar "
			+ "chat_msg_reload_progressbar_layout:RelativeLayout chat_msg_send_fail_image:ImageView "
			+ "tv_chatcontent:TextView tv_sendtime:TextView tv_username:TextView",
		"chatting_item_msg_text_right = chat_msg_audio_image:ImageView chat_msg_audio_layout:LinearLayout "
			+ "chat_msg_audio_time_text:TextView chat_msg_list_show_file_image_view:ImageView "
			+ "chat_msg_list_show_file_layout:LinearLayout chat_msg_list_show_file_text:TextView "
			+ "chat_msg_list_show_gps_layout:LinearLayout chat_msg_list_show_gps_text:TextView "
			+ "chat_msg_list_show_image:ImageView<LinearLayout chat_msg_send_fail_image:ImageView "
			+ "chat_msg_upload_progressbar:ProgressBar chat_msg_upload_progressbar_layout:RelativeLayout "
			+ "chat_msg_upload_progressbar_text:TextView tv_chatcontent:TextView tv_sendtime:TextView "
			+ "tv_username:TextView",
		"check_custom_server = check_base2_dialog_set_cancel:Button check_base2_dialog_set_ok:Button "
			+ "relative:RelativeLayout",
		"check_update = check_base_dialog_set_cancel:Button check_base_dialog_set_ok:Button "
			+ "check_base_dialog_title:TextView check_file_content_name:TextView relative:RelativeLayout",
		"check_update_wait = disable_update_View update_wait_image:ImageView update_wait_text:TextView",
		"click_item = click_item_image:ImageView click_item_info:TextView click_item_layout:RelativeLayout "
			+ "click_item_name:TextView",
		"custom_lock_screen = layout:RelativeLayout slidingFinishLayout:SlidingFinishLayout",
		"device_activity = device_id_edit:EditText device_name_edit:EditText device_title_fragment",
		"dialog_recordbutton_alert_dialog = zeffect_recordbutton_dialog_imageview:ImageView "
			+ "zeffect_recordbutton_dialog_time_tv:TextView zeffect_recordbutton_dialog_title_tv:TextView",
		"dialog_ty_menu = ty_audio_video_setting_btn:Button ty_camera_setting_btn:Button "
			+ "ty_menu_layout:LinearLayout<FrameLayout ty_replay_btn:Button ty_setting_btn:Button",
		"expandable_child_item_layout = expandable_checkbox:CheckBox expandable_child_item_name:TextView "
			+ "expandable_progress:MPUProgressBar id_treenode_icon:ImageView id_upload_status_icon:ImageView",
		"expandable_group_item_layout = expandable_group_count:TextView expandable_group_image:ImageView "
			+ "expandable_group_name:TextView",
		"extcam_activity = extcam_set_cancel:Button extcam_set_ok:Button",
		"extcam_out_activity = extcam_out_ok:Button",
		"face_gv_item = face_gv_item_image:ImageView face_gv_item_text:TextView",
		"face_list_item = list_image:ImageView list_text:TextView",
		"face_out_storage_activity = face_out_del:Button face_out_gridview:GridView face_out_title_fragment",
		"face_setting_activity = face_setting_detection:SwitchItem face_setting_list:SwitchItem "
			+ "face_setting_recognition:SwitchItem face_setting_save:SwitchItem face_setting_title_fragment",
		"face_storage_activity = face_storage_des:EditText face_storage_image:ImageView "
			+ "face_storage_name:EditText face_storage_ok:Button face_storage_title_fragment",
		"factory_set_activity = factory_set_cancel:Button factory_set_ok:Button",
		"factorysettings_activity = fac_set_cancel:Button fac_set_ok:Button",
		"file_change_content = file_content_name:EditText root:RelativeLayout",
		"file_manager_item = file_manager_item_img:ImageView file_manager_item_text:TextView",
		"file_option = file_option_list:ListView root:RelativeLayout",
		"file_option_item = file_option_item_txt:TextView",
		"file_sync_activity = sync_action_bar sync_gps_four:ChangeColorIconWithTextView "
			+ "sync_indicator_one:ChangeColorIconWithTextView sync_indicator_three:ChangeColorIconWithTextView "
			+ "sync_indicator_two:ChangeColorIconWithTextView sync_log_five:ChangeColorIconWithTextView "
			+ "sync_view_pager:ViewPager",
		"float_window_small = small_linear:FrameLayout surface_float:SurfaceView",
		"gps_setting_activity = gps_setting_title_fragment gps_upload_interval_edit:EditText",
		"infrared_activity = close_type:RadioButton default_auto_type:RadioButton infrared_set_ok:Button "
			+ "open_type:RadioButton radio_inf_format:RadioGroup",
		"item_image_grid = item_image_grid_content:ImageView item_image_grid_isselected:ImageView "
			+ "item_image_grid_text:TextView",
		"language_activity = lan_list:ListView lan_set_cancel:Button lan_set_ok:Button lan_title:TextView "
			+ "relative_layout:RelativeLayout",
		"listview01_item = list01_item_img:ImageView list01_item_txt:TextView listview_layout:RelativeLayout",
		"listview_layout01 = listview01_content:ListView listview01_layout:RelativeLayout "
			+ "listview01_text:TextView",
		"local_activity = local_action_bar",
		"login_dialog login_dialog_instk8735 login_dialog_t6a login_dialog_waterproof zw_login_dialog = "
			+ "keyboard_view:KeyboardView login_body_layout login_image_delete:ImageView login_ip_edit:SpinnerView "
			+ "login_layout:RelativeLayout login_port_edit:EditText login_server_cancel:Button "
			+ "login_server_ok:Button",
		"login_dialog_ty = keyboard_view:KeyboardView login_body_layout login_image_delete:ImageView "
			+ "login_ip_edit:SpinnerView login_layout:RelativeLayout login_port_edit:EditText "
			+ "login_server_cancel:Button login_server_login:Button login_server_ok:Button",
		"logout_protect logout_protect_no_rotate = btn_cansel_loyout:Button btn_logout:Button "
			+ "logout_layout:RelativeLayout logout_rotate_layout:RotateLayout",
		"main_page0 = main_page0_list:ListView01 main_page0_surface:SurfaceView",
		"main_page1 = color_format_layout:RelativeLayout main_page1_btn:Button main_page1_color_txt:TextView "
			+ "main_page1_format_txt:TextView main_page1_layout:LinearLayout main_page1_surface:SurfaceView "
			+ "main_page1_surface_small:SurfaceView video_format_layout:RelativeLayout",
		"main_view_page = main_viewpager:ViewPager viewpage_relative:RelativeLayout",
		"more_extcam_activity = more_tree:ListView more_tree_ok:Button",
		"mpu_checkbox_view = mpu_check_icon:ImageView mpu_check_info:TextView mpu_check_layout:RelativeLayout",
		"osd_edittext_dialog osd_edittext_dialog_t6a = osd_edit_text_layout:RelativeLayout "
			+ "osd_edittext_dialog_set_cancel:Button osd_edittext_dialog_set_ok:Button "
			+ "osd_edittext_edit_view:EditText osd_edittext_keyboard_view:KeyboardView",
		"photo_settings = Continuous_Modes_switch:SwitchItem maximum_period_edit:EditText "
			+ "photo_burst_interval_edit:EditText photo_burst_num_edit:EditText photo_title_fragment "
			+ "shoot_delay_edit:EditText",
		"platform_activity = GPS_checkbox:CheckBox clickItem_session_password:SwitchItem "
			+ "clickItem_set_auto_sync:SwitchItem clickItem_set_auto_sync_video:SwitchItem "
			+ "clickItem_switch_ftp_transfer:SwitchItem click_item_platform_image2:ImageView "
			+ "click_item_platform_image:ImageView click_item_platform_ip_field_detail:TextView "
			+ "click_item_platform_ip_field_image:ImageView click_item_platform_name2:TextView "
			+ "click_item_platform_name:TextView click_item_platform_parent2:RelativeLayout "
			+ "click_item_platform_parent:RelativeLayout click_item_platform_parent_ip_field:RelativeLayout "
			+ "platform_cmd_proto_type_layout:RelativeLayout platform_cmd_proto_type_text:TextView "
			+ "platform_edit_10:EditText platform_edit_12:EditText platform_edit_14:EditText "
			+ "platform_edit_15:EditText platform_edit_16:EditText platform_edit_1:EditText "
			+ "platform_edit_2:EditText platform_edit_3:EditText platform_edit_4:EditText platform_edit_5:EditText "
			+ "platform_edit_6:EditText platform_edit_7:EditText platform_edit_8:EditText platform_edit_9:EditText "
			+ "platform_ip_field_list:ListView platform_list2:ListView platform_list:ListView "
			+ "platform_mivibex_relativelayout:RelativeLayout platform_text_edit_linearlayout_12:LinearLayout "
			+ "platform_text_edit_linearlayout_13:RelativeLayout platform_text_edit_linearlayout_14:LinearLayout "
			+ "platform_text_edit_linearlayout_15:LinearLayout platform_text_edit_linearlayout_16:LinearLayout "
			+ "platform_text_edit_relativelayout:RelativeLayout platform_title_fragment platform_view_12 "
			+ "platform_view_13 platform_view_14 platfrom_button:Button server_IP_checkbox:CheckBox "
			+ "session_password_edit:EditText switch_item_pttenable:SwitchItem "
			+ "switch_item_sync_file_delete:SwitchItem",
		"play_list_activity = play_list_action_bar video_list:ListView",
		"play_list_file_item = file_list_item_text:TextView",
		"popwindow_layout_page = layout:RotateLayout popwindow_page_btn:Button<RelativeLayout "
			+ "popwindow_page_content:ListView01<RelativeLayout popwindow_page_relative",
		"popwindow_paste = popwindow_paste_textview:TextView",
		"popwindow_preview_more = popwindow_preview_layout:LinearLayout preview_popwindow_atte:LinearLayout "
			+ "preview_popwindow_chat:LinearLayout preview_popwindow_local:LinearLayout "
			+ "preview_popwindow_login:RelativeLayout preview_popwindow_login_info:TextView "
			+ "preview_popwindow_photosync:LinearLayout preview_popwindow_set:LinearLayout "
			+ "preview_popwindow_voice:LinearLayout view_photosyn",
		"popwindow_spinner = pop_spinner_list:ListView",
		"popwindow_spinner_item = spinner_item_image:ImageView spinner_item_text:TextView",
		"popwindow_transfer_layout = pop_transfer_audio_icon:ImageView "
			+ "pop_transfer_audio_layout:RelativeLayout pop_transfer_photograph_layout:RelativeLayout "
			+ "pop_transfer_scan_icon:ImageView pop_transfer_scan_layout:RelativeLayout "
			+ "pop_transfer_video_checkbox:MPUCheckBox pop_transfer_video_icon:ImageView "
			+ "pop_transfer_video_layout:RelativeLayout pop_transfer_voice_checkbox:MPUCheckBox",
		"preview_page0 = advanced_button_preview_page0:Button click_item_resolution:ClickItem disable_View0 "
			+ "disable_frame_view disable_resolution_view preview_frame_layout:FrameLayout "
			+ "preview_frame_seek_bar:SeekBarRelative preview_rate_seek_bar:SeekBarRelative",
		"preview_page1 = switch_item_face_comparison:SwitchItem switch_item_face_list:SwitchItem "
			+ "switch_item_face_recognit:SwitchItem switch_item_face_save:SwitchItem",
		"preview_page2 = clickItem_camera:ClickItem clickItem_camera_rotate:ClickItem disable_View2 "
			+ "preview_camera_select:ListView zw_login_button:Button zw_login_view",
		"preview_page3 = click_item_color:ClickItem click_item_format:ClickItem "
			+ "click_item_render_format:ClickItem",
		"preview_page4 = aec_delay_text:TextView aec_enable:CheckBox aec_level_text:TextView "
			+ "aec_seek_bar_delay:SeekBar aec_seek_bar_level:SeekBar agc_compression_text:TextView "
			+ "agc_enable:CheckBox agc_seek_bar_compression:SeekBar agc_seek_bar_targetLevel:SeekBar "
			+ "agc_targetLevel_text:TextView click_item_bitrate:ClickItem click_item_channel_number:ClickItem "
			+ "click_item_encoder:ClickItem disable_View3 extcam_audio_recorder_checkbox:CheckBox "
			+ "extcam_audio_recorder_checkbox_layout:LinearLayout switch_item_audio_via_bluetooth:SwitchItem "
			+ "wifiIPC_audio_recorder_checkbox:CheckBox wifiIPC_audio_recorder_checkbox_layout:LinearLayout",
		"preview_page5 = click_item_osd:ClickItem click_item_photo_osd:ClickItem "
			+ "click_item_render_osd:ClickItem osd_checkbox:CheckBox osd_edit:EditText osd_layout_edit:LinearLayout "
			+ "osd_seek_bar_x:SeekBar osd_seek_bar_y:SeekBar osd_text_checkbox:CheckBox osd_view_edit",
		"preview_page6 = disable_View_ExtCam exposure_gain_current:TextView exposure_gain_layout:LinearLayout "
			+ "exposure_gain_range:TextView exposure_gain_seek_bar:SeekBar exposure_time_current:TextView "
			+ "exposure_time_layout:LinearLayout exposure_time_range:TextView exposure_time_seek_bar:SeekBar "
			+ "extcam_click_item_exposure_mode:ClickItem extcam_click_item_fps:ClickItem "
			+ "extcam_click_item_resolution:ClickItem extcam_click_item_type:ClickItem",
		"preview_page7 = power_Onekey_power_checkbox:SwitchItem power_auto_night_checkbox:SwitchItem "
			+ "power_bluetooth_checkbox:SwitchItem power_gprs_checkbox:SwitchItem power_gps_checkbox:SwitchItem "
			+ "power_night_open_checkbox:SwitchItem power_wifi_checkbox:SwitchItem",
		"preview_page8 = edit_carbonMonoxidemax:EditText edit_carbonMonoxidemin:EditText "
			+ "edit_methanemax:EditText edit_methanemin:EditText edit_oxygenmax:EditText edit_oxygenmin:EditText",
		"record_time = record_time_txt:TextView",
		"scan_video_confirm_dialog = scan_video_confirm_dialog_btn_OK:Button "
			+ "scan_video_confirm_dialog_btn_cancel:Button scan_video_confirm_dialog_detail:TextView",
		"seek_bar_set = seek_bar_all:TextView seek_bar_checkbox:CheckBox seek_bar_num:TextView "
			+ "seek_bar_set_content:SeekBar seek_bar_set_info:TextView zoom_add_image:ImageView "
			+ "zoom_dec_image:ImageView zoom_layout:RelativeLayout",
		"setting_wifi_activity = internal_ip_setting:EditText internal_ip_text:TextView "
			+ "internal_port_setting:EditText internal_port_text:TextView wifi_setting_fragment "
			+ "wifi_setting_text:TextView wifi_ssid_setting:EditText",
		"settings_activity = auto_sync_view burst_shot_view clickItem_face_frame:ClickItem "
			+ "clickItem_face_out_storage:ClickItem clickItem_face_size:ClickItem clickItem_face_storage:ClickItem "
			+ "clickItem_face_threshold:ClickItem clickItem_set_Continuous_Capture_Modes:ClickItem "
			+ "clickItem_set_Face:ClickItem clickItem_set_about_device:ClickItem "
			+ "clickItem_set_auto_login:SwitchItem clickItem_set_auto_start:SwitchItem "
			+ "clickItem_set_base_station:SwitchItem clickItem_set_control_size:ClickItem "
			+ "clickItem_set_device_view_line clickItem_set_factory:ClickItem clickItem_set_float_win:SwitchItem "
			+ "clickItem_set_gps:SwitchItem clickItem_set_gps_parameter:ClickItem "
			+ "clickItem_set_infrared_setting:ClickItem clickItem_set_infrared_view_line "
			+ "clickItem_set_lan:ClickItem clickItem_set_mpu_info:ClickItem clickItem_set_platform:ClickItem "
			+ "clickItem_set_storage_time:ClickItem clickItem_set_switch_screen:SwitchItem "
			+ "clickItem_set_version:ClickItem clickItem_set_version_view_line clickItem_set_video:SwitchItem "
			+ "clickItem_set_voice_setting:ClickItem clickItem_set_voice_view_line clickItem_set_wifi_set:ClickItem "
			+ "continuous_photo_view cover_old_video:SwitchItem face_set_layout:LinearLayout "
			+ "preview_pop_window_view quiet_mode_view scrollView1:ScrollView set_action_bar_11 "
			+ "settings_layout:RelativeLayout switch_item_auto_extendrecord:SwitchItem "
			+ "switch_item_burst_shot:SwitchItem switch_item_continuous_photo:SwitchItem "
			+ "switch_item_discern_face:SwitchItem switch_item_extendrecord:SwitchItem "
			+ "switch_item_file_encryption:SwitchItem switch_item_flow_statistics:SwitchItem "
			+ "switch_item_lockscreen:SwitchItem switch_item_prerecord:SwitchItem "
			+ "switch_item_preview_pop_windown:SwitchItem switch_item_quiet_mode:SwitchItem "
			+ "switch_item_system_preview:SwitchItem switch_set_layout:LinearLayout view_auto_extendrecord",
		"softupdate_progress = update_cancel_button:Button update_progress:ProgressBar "
			+ "update_progress_layout:RelativeLayout",
		"spinner_view = sipnner_view_del:ImageView sipnner_view_edit:EditText sipnner_view_image:ImageView",
		"storage_activity = clickItem_extend_record_frame:ClickItem clickItem_pre_record_frame:ClickItem "
			+ "clickItem_storage_time_frame:ClickItem default_format:RadioButton define_format:RadioButton "
			+ "device_id_format:RadioButton device_name_format:RadioButton extend_record_time:EditText "
			+ "extend_record_time_text:TextView extend_record_view mkv_container:RadioButton "
			+ "mp4_container:RadioButton photo_burst_num_edit:EditText photo_burst_num_text:TextView "
			+ "photo_continuous_storage_time:EditText photo_continuous_storage_time_text:TextView "
			+ "photo_custom_name_group:RadioGroup photo_custom_name_layout:LinearLayout "
			+ "photo_custom_name_rbtn_custom:RadioButton photo_custom_name_rbtn_default:RadioButton "
			+ "photo_name_edit_text2:EditText photo_name_edit_text:EditText photo_name_format_text:TextView "
			+ "police_id_format:RadioButton pre_record_time:EditText pre_record_time_text:TextView pre_record_view "
			+ "radio_gp_format:RadioGroup radio_gp_text:RadioGroup record_container:RadioGroup "
			+ "record_container_format_text:TextView storage_layout:RelativeLayout "
			+ "storage_setting_scrollview:ScrollView storage_time:EditText storage_time_text:TextView "
			+ "storage_title_fragment stroage_clean_cycle:EditText stroage_clean_cycle_text:TextView "
			+ "time_layout:LinearLayout video_name_edit_text2:EditText video_name_edit_text:EditText "
			+ "video_name_format_text:TextView",
		"switch_item = switch_content:SwitchButton switch_item_layout:RelativeLayout switch_name:TextView",
		"sync_audio_pager = audio_sync_list:ListView audio_sync_up:ImageButton "
			+ "sync_audio_layout:LinearLayout<RelativeLayout",
		"sync_gps_pager = gps_sync_list:ListView gps_sync_up:ImageButton "
			+ "sync_gps_layout:LinearLayout<RelativeLayout",
		"sync_log_pager = log_sync_list:ListView log_sync_up:ImageButton "
			+ "sync_log_layout:LinearLayout<RelativeLayout",
		"sync_photo_pager = photo_sync_list:ListView photo_sync_up:ImageButton "
			+ "sync_photo_layout:LinearLayout<RelativeLayout",
		"sync_video_pager = sync_video_layout:LinearLayout<RelativeLayout video_sync_list:ListView "
			+ "video_sync_up:ImageButton",
		"title_popup_dialog = root:TitlePopupDialog",
		"toast_layout toast_layout_rotation = mpu_toast_txt:TextView",
		"toast_view = toast_view_image:ImageView toast_view_text:TextView",
		"tree_item = tree_item_img:ImageView tree_switch_image:ImageView tree_text_view:TextView",
		"version_activity = check_update:Button check_update_local:Button custom_server_edit:EditText "
			+ "version_code_info:TextView version_name_info:TextView version_title_fragment",
		"video_parameter_layout = brightness_layout:LinearLayout brightness_parameter_seekbar:SeekBar "
			+ "click_item_video_encoder:ClickItem contrast_layout:LinearLayout contrast_parameter_seekbar:SeekBar "
			+ "hue_layout:LinearLayout hue_parameter_seekbar:SeekBar saturation_layout:LinearLayout "
			+ "saturation_parameter_seekbar:SeekBar switch_item_record_mode:SwitchItem "
			+ "textview_brightness_seekbar:TextView textview_contrast_seekbar:TextView "
			+ "textview_current_brightness:TextView textview_current_contrast:TextView "
			+ "textview_current_hue:TextView textview_current_saturation:TextView textview_hue_seekbar:TextView "
			+ "textview_saturation_seekbar:TextView video_paramter_layout:RotateLayout",
		"video_preview_activity video_preview_activity_rotate = all_parent:RelativeLayout "
			+ "all_parent_view_group:RotateLayout audio_view2:AudioView audio_view:AudioView "
			+ "audio_view_rotate_layout:RotateLayout battery:TextView battery_image2:ImageView "
			+ "battery_image:ImageView battery_parent:LinearLayout bottom_parent:RelativeLayout "
			+ "bottom_parent_view_group:RotateLayout continuous_photo_view:TextView "
			+ "continuous_photo_zfy_view:TextView continuousphoto_view_rotate_layout:RotateLayout faceview:FaceMask "
			+ "gps_image:ImageView gps_view:TextView login_success_image:ImageView m4G_image:ImageView "
			+ "m4G_text:TextView mark_view2:MarkView mark_view:MarkView memory_capacity:TextView menu_view:TextView "
			+ "onvif_url_id:TextView preview_camera_flash:RotateImageView preview_camera_image_btn:RotateImageView "
			+ "preview_conf_info2:TextView preview_conf_info:TextView preview_default_conf_info:TextView "
			+ "preview_menu:ImageView preview_resolution_zw:TextView preview_seek_bar:SeekBar "
			+ "preview_seek_bar_mobile:SeekBar preview_seek_bar_view_group:RotateLayout "
			+ "preview_seekbar_number_zw:TextView preview_setting:ImageView preview_storage_zw:TextView "
			+ "preview_takephoto:ImageView preview_transfer_btn:Button preview_transfer_wait:ImageView "
			+ "preview_video_page_layout:RelativeLayout preview_video_surface:MPUSurfceView "
			+ "preview_video_top_layout:ViewGroup preview_video_trans_info2:TextView "
			+ "preview_video_trans_info:TextView preview_view:TextView raletiveLeft_view:LinearLayout "
			+ "record_view2:RecordView record_view:RecordView record_view_rotate_layout:RotateLayout "
			+ "remainTime_view:TextView resolution_view:TextView scan_viewfinder_view:ScanAreaView "
			+ "sdcard_image:ImageView seekbar_append:ImageView seekbar_number_view:TextView "
			+ "seekbar_subtract:ImageView setting_view:TextView start_transmission_image:ImageView "
			+ "storage_view:TextView surface:SurfaceView wifi_image:ImageView zw_ptt_down_image:ImageView "
			+ "zw_record:Button zw_setting:Button zw_takephoto:Button",
		"video_preview_bottom_dialog = preview_bottom_dialog_btn root:PreViewBottomDialog",
		"video_preview_hide = preview_hide_page_cursor:LinearLayout "
			+ "preview_hide_view_pager:ViewPager<RelativeLayout root:PreViewHideDialog",
		"view_a9_function = a9_layout:RelativeLayout view_a9_function_audio_btn:ImageButton "
			+ "view_a9_function_infrared_light_btn:ImageButton view_a9_function_laser_light_btn:ImageButton "
			+ "view_a9_function_photo_btn:ImageButton view_a9_function_strobe_light_btn:ImageButton "
			+ "view_a9_function_video_btn:ImageButton view_a9_function_white_light_btn:ImageButton",
		"view_custom_show_time = view_custom_show_time_layout:RotateLayout "
			+ "view_custom_show_time_text:TextView",
		"view_fragment_campus_baidumap_location_tip = root:FrameLayout "
			+ "tv_view_fragment_campus_baidumap_location_tip:TextView",
		"view_navigation_type_choose = view_navigation_type_choose_baiDu_layout:LinearLayout "
			+ "view_navigation_type_choose_gaoDe_layout:LinearLayout "
			+ "view_navigation_type_choose_tencent_layout:LinearLayout",
		"view_preview_window_info = view_preview_window_info_dir_state:TextView "
			+ "view_preview_window_info_layout",
		"view_ty_audio_video = ty_audio_video_auto_extend_line ty_audio_video_auto_extend_record:SwitchItem "
			+ "ty_audio_video_check_audio:MPUCheckBox ty_audio_video_check_video:MPUCheckBox "
			+ "ty_audio_video_content:LinearLayout ty_audio_video_extend_record:SwitchItem "
			+ "ty_audio_video_extend_record_time:EditText ty_audio_video_layout_audio:LinearLayout "
			+ "ty_audio_video_layout_osd:LinearLayout ty_audio_video_layout_video:LinearLayout "
			+ "ty_audio_video_pre_record:SwitchItem ty_audio_video_pre_record_time:EditText "
			+ "ty_audio_video_scroll:ScrollView ty_audio_video_storage_time:EditText",
		"view_ty_camera = click_item_ty_camera_photo:ClickItem click_item_ty_camera_resolution:ClickItem "
			+ "exp_seek_bar_num:TextView photo_burst_num_edit:EditText photo_burst_num_text:TextView "
			+ "ty_camera_action_bar ty_camera_layout:LinearLayout ty_camera_seek_bar:SeekBar",
		"wifi_config_ap_list_item = wifi_config_ap_list_item_btn:Button "
			+ "wifi_config_ap_list_item_image:ImageView wifi_config_ap_list_item_text:TextView",
		"wifi_config_dialog wifi_config_dialog_t6a = switchItem_set_switch_wifi_ap:SwitchItem "
			+ "wifi_config_dialog_ap_not_open_text:TextView wifi_config_dialog_listview:ListView "
			+ "wifi_config_dialog_local_ip:TextView wifi_config_dialog_set_cancel:Button "
			+ "wifi_config_dialog_set_ok:Button wifi_config_dialog_title:TextView "
			+ "wifi_config_keyboard_view:KeyboardView wifi_config_layout:RelativeLayout "
			+ "wifi_config_rotate_layout:RotateLayout wifi_ip_edit_view:SpinnerView",
		"zw_paramtersetting_layout = zw_Extcam_setting:TextView zw_audio_setting:TextView "
			+ "zw_camera_setting:TextView zw_osd_setting:TextView zw_paramter_viewpage:ViewPager "
			+ "zw_scrollview_layout:HorizontalScrollView zw_video_setting:TextView",
		"zw_setting_layout = zw_parameter_setting:TextView zw_system_setting:TextView zw_viewpage:ViewPager",
		"zw_systemsetting_layout = zw_Authentication:TextView zw_ChatTitle:TextView zw_Local:TextView "
			+ "zw_Login:TextView zw_Settings:TextView zw_SyncUpload:TextView",
	};

	private static boolean isA(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			if (c.getSimpleName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void everyLayoutHasTheViewsTheCodeLooksUp() {
		List<String> faults = new ArrayList<String>();
		for (String row : ROWS) {
			String[] parts = row.split(" = ");
			for (String layout : parts[0].split(" ")) {
				// a new activity for each layout: fragments declared in a layout are added to it
				Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
				int res = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
				assertNotEquals(layout, 0, res);
				FrameLayout parent = new FrameLayout(activity);
				try {
					activity.getLayoutInflater().inflate(res, parent, true);
				} catch (RuntimeException e) {
					faults.add(layout + ": " + e);
					continue;
				}
				if (parts.length < 2) {
					continue;
				}
				for (String want : parts[1].split(" ")) {
					// id[:Class[/Class]][<ParentClass]; "root" names the layout's top view
					String[] idParent = want.split("<");
					String[] idType = idParent[0].split(":");
					View v;
					if (idType[0].equals("root")) {
						v = parent.getChildAt(0);
					} else {
						int id = activity.getResources().getIdentifier(idType[0], "id", activity.getPackageName());
						v = id == 0 ? null : parent.findViewById(id);
					}
					if (v == null) {
						faults.add(layout + ": no " + idType[0]);
						continue;
					}
					if (idType.length > 1) {
						for (String type : idType[1].split("/")) {
							if (!isA(v.getClass(), type)) {
								faults.add(layout + ": " + idType[0] + " is " + v.getClass().getSimpleName() + ", not " + type);
							}
						}
					}
					if (idParent.length > 1 && !isA(v.getParent().getClass(), idParent[1])) {
						faults.add(layout + ": " + idType[0] + " is in " + v.getParent().getClass().getSimpleName() + ", not " + idParent[1]);
					}
				}
			}
		}
		assertTrue(faults.toString(), faults.isEmpty());
	}
}
