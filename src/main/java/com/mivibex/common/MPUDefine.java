/*
 * Gathers the program's named constants in one holder: device model strings, broadcast action
 * names with their companion strings, MPU_SHARE_KEY_* setting keys, and two boolean switches. It
 * has no methods and no instance state, so nothing needs to be called or set up in any order.
 * Every field is public static final and set from a literal or from another constant. That makes
 * each one a compile-time constant, which Java copies into each class that reads it, so after a
 * value is edited here those classes must be rebuilt too. At run time only the string values are
 * compared, never the field names.
 */
package com.mivibex.common;

/**
 * MPU使用的常量定义,用于页面与Server之间交互。
 */
public class MPUDefine {
    /**
     * Because this is a constant expression, an if statement testing it may have its untaken
     * branch removed when the calling class is compiled. Flipping it without rebuilding the
     * callers leaves their old behaviour in place.
     */
    public static final boolean NEW_AUTH_VERSION = true;
    /**
     * Follows the same compile-time rule as the flag above. The field keeps its mixed-case name,
     * so search for it exactly as spelled.
     */
    public static final boolean A9_Video_Photo_Key = false;// 如果点击手表拍照或录像录制是否需要弹出窗口 Default：false不弹出窗口

    /******************** 执法仪机型 ***********************/
    public static final String MODEL_W08_ZFY = "W08";// 测试
    /**
     * Model values are plain text, so String.equals treats case, hyphens and spaces as
     * significant: "DSJ-LVGL1" and "dsj-lvgl1" differ. The value "DSJ" of MODEL_FD_ZFY is the
     * start of this value and of others such as "DSJ-K1" and "DSJ-AI". A startsWith or contains
     * test against "DSJ" would match all of them, while equals matches only the plain "DSJ".
     */
    public static final String MODEL_LVGL_ZFY = "DSJ-LVGL1";
    public static final String MODEL_GTX_ZFY = "Z16-AEx";
    public static final String MODEL_KONKA_ZFY = "DSJ-K1";
    public static final String MODEL_HISENSE_WZ128_ZFY = "WZ128";
    public static final String MODEL_YWD_ZFY = "DSJ-BFTD1";
    public static final String MODEL_YOUCHUANG_ZFY = "DX03";
    public static final String MODEL_T11_ZFY = "T11";
    /**
     * The inner space is part of the value. Code that strips whitespace from the text it compares
     * would turn "Hisense Z1" into "HisenseZ1" and stop matching.
     */
    public static final String MODEL_HISENSE_Z1_ZFY = "Hisense Z1";
    /**
     * The value "A6" shares no text with the field name, so a search of sources or logs for this
     * model has to look for "A6".
     */
    public static final String MODEL_M330_ZFY = "A6";
    /**
     * Unlike most values here this one is all lower case, so under equals only the exact "h603t"
     * matches it.
     */
    public static final String MODEL_ZY_CAMERA = "h603t";//执法仪
    public static final String MODEL_MC1_ZFY = "MC1";
    public static final String MODEL_HISENSE_Z2_ZFY = "DSJ-HISZ2A1";
    public static final String MODEL_ZW37_CAMERA = "ZW37";
    public static final String MODEL_WATER_PROOF_F1 = "WaterproofF1";
    public static final String MODEL_WATER_PROOF_ZFY = "WaterproofS1";
    /**
     * Contains spaces, while "WaterproofF1" and "WaterproofS1" have none. An exact comparison
     * keeps all three apart, but a startsWith test on "Waterproof" would match all three
     * waterproof values.
     */
    public static final String MODEL_WATER_PROOF_F1_PLUS = "Waterproof F1 Plus";

    public static final String MODEL_GD5_ZFY = "GD5";
    /**
     * The slashes belong to a single model value and are not separators; the whole string
     * "DSJ-HIKN1A1/32G/GLE" has to match.
     */
    public static final String MODEL_HIK_ZFY = "DSJ-HIKN1A1/32G/GLE";

    public static final String MODEL_T6A_ZFY = "T6A";
    public static final String MODEL_T8 = "T8";

    /**
     * MODEL_T120_ZFY below is defined as this field, so both names always hold "DATANG V90".
     * Editing this literal changes both, and no equality check can tell which of the two names was
     * meant.
     */
    public static final String MODEL_DATANG_V90 = "DATANG V90";
    public static final String MODEL_T120_ZFY = MODEL_DATANG_V90;

    public static final String MODEL_ZWA1_ZFY = "DSJ-YDSZWA1";

    public static final String MODEL_QIUJI_ZFY = "BKQ02";

    public static final String MODEL_YLX_ZFY = "LB01";
    public static final String MODEL_YULONG_ZFY = "YL-T5";
    /**
     * This value is lower case and contains spaces, "msm8953 for arm64", and it must match in
     * full, spaces included.
     */
    public static final String MODEL_HYTERA_ZFY = "msm8953 for arm64";

    /******************** 4G机型 *****************************/
    public static final String MODEL_FD_ZFY = "DSJ";
    public static final String MODEL_TIANYI_ZFY = "len6737t_36_n";

    //手机
    public static final String MODEL_SMN8_PHONE = "SM-N9500";
    /**
     * Has a space between "MI" and "5" and is compared as the whole string "MI 5".
     */
    public static final String MODEL_TEST_PHONE = "MI 5";//測試机器
    public static final String MODEL_C350_ZFY = "C350";
    public static final String MODEL_COCO_LIFE = "V6-K";//usb双摄
    public static final String MODEL_E_MIRROR = "E-Mirror";//USB双摄

    //照相机
    public static final String MODEL_TOUKUI_CAMERA = "camera";//头盔摄像机
    /**
     * A two-letter value. Under exact comparison it matches only "QJ" itself, but a contains test
     * would also hit any longer text holding those letters.
     */
    public static final String MODEL_QJ_HD_DIGITAL_CAMERA = "QJ";
    //背夹
    public static final String MODEL_BTX_ZF = "instk8735_6ttb_c";
    /**
     * Ends with "camera", which is the entire value of MODEL_TOUKUI_CAMERA. equals keeps
     * "4G_camera" and "camera" apart, but a contains or endsWith test for "camera" would match
     * both.
     */
    public static final String MODEL_INSTK_ZFY = "4G_camera";
    public static final String MODEL_QICHENG_MIRROR = "aeon6735_65c_s_l1";
    /**
     * The value here is "JW7127", not the ZW625 of the field name, so that is the text to look
     * for.
     */
    public static final String MODEL_ZW625_ZFY = "JW7127";//vt6651+jw7127
    public static final String MODEL_ZW01_ZFY = "ZW01";//764x+jw7127
    public static final String MODEL_ZW02_ZFY = "ZW02";//764x+jw720x
    public static final String MODEL_ZW05_ZFY = "ZW05";//VT6651+OV9732

    /******************** 设备类型 ******************************/
    public static final String DEVICE_TYPE = "";
    public static final String DEVICE_TYPE_ZECN = "ZECN";
    public static final String DEVICE_TYPE_VM750 = "VM750";//录像盒

    /**
     * Begins with the DEVICE_TYPE_ZECN value "ZECN". An exact match keeps this model and that
     * device type apart, but a startsWith("ZECN") test would accept both.
     */
    public static final String MODEL_ZHIYE_ZFY = "ZECN_S11";

    public static final String MODEL_DSJ_HECH1A1_ZFY = "DSJ-HECH1A1";//8719

    public static final String MODEL_TW8_ZFY = "TW8";

    /**
     * One of the shortest model values; under equals, "G6" matches only as the full two-character
     * string.
     */
    public static final String MODEL_HISENSE_G6 = "G6";

    public static final String MODEL_A9_ZFY = "DSJ-AI"; // A9执法仪
    /********************
     * 广播常量定义
     *******************************/
    public static final String MPU_BORAD_CAST_NETWORK = "mpu.net";
    public static final String MPU_BORAD_CAST_REFRESH = "mpu.camera.refresh";
    public static final String MPU_BORAD_CAST_CAM_DATA_UPDATE = "cam.data.update";

    public static final String MPU_BORAD_CAST_AUTH = "mpu.server.auth";
    public static final String MPU_BORAD_CAST_WIFI_SUCCESS = "mpu.wifi.success";
    public static final String MPU_BORAD_CAST_WIFI_FAIL = "mpu.wifi.fail";
    public static final String MPU_BORAD_CAST_APPLICATION_FOREGROUND = "mpu.application.foreground";
    public static final String MPU_BORAD_CAST_APPLICATION_BACKGROUND = "mpu.application.background";
    public static final String MPU_BORAD_CAST_CUSTOM_LOCK_SCREEN = "mpu.lockscreen.custom";

    /**
     * Open and close are two separate strings rather than one action with a flag, so anything that
     * wants both events has to match both values.
     */
    public static final String MPU_BORAD_CAST_PRERECORD_OPEN = "prerecord_open";
    public static final String MPU_BORAD_CAST_PRERECORD_CLOSE = "prerecord_close";
    public static final String MPU_BORAD_CAST_SHOW_SD_CAPACITY = "showSDCapacity";

    public static final String MPU_BORAD_CAST_IPC_OPEN = "mpu.wifiipc.open";
    /**
     * Its value is MPU_BORAD_CAST_IPC_OPEN's value with ".ip" appended. equals keeps them
     * distinct, but a startsWith("mpu.wifiipc.open") test would match both.
     */
    public static final String MPU_BORAD_CAST_IPC_S_KEY = "mpu.wifiipc.open.ip";

    public static final String MPU_BORAD_CAST_IPC_CHECK = "mpu.wifiipc.check";

    /**
     * The three extcam actions share the "mpu.extcam." prefix and differ only in the last word, so
     * they must be compared in full.
     */
    public static final String MPU_BORAD_CAST_EXTCAM_OPEN = "mpu.extcam.open";
    public static final String MPU_BORAD_CAST_EXTCAM_ON = "mpu.extcam.on";
    public static final String MPU_BORAD_CAST_EXTCAM_DELETE = "mpu.extcam.delete";
    public static final String MPU_BORAD_CAST_APP_RESTART = "app.restart";
    public static final String MPU_BORAD_CAST_NO_TOUCH = "mpu.no.touch";

    public static final String MPU_BORAD_CAST_DIALOG = "mpu.borad.dialog";
    public static final String MPU_BORAD_CAST_PREVIEW_DELETE = "mpu.preview.delete";
    public static final String MPU_BORAD_CAST_TITLE_MORE = "mpu.title.more";
    public static final String MPU_BORAD_CAST_DIALOG_S_KEY = "DialogBroadCast";
    /**
     * The value is MPU_BORAD_CAST_DIALOG_S_KEY's value plus ".Data"; the two differ only by that
     * suffix.
     */
    public static final String MPU_BORAD_CAST_DIALOG_S_DATA_KEY = "DialogBroadCast.Data";
    public static final String MPU_BORAD_CAST_DIALOG_S_SHOW = "bottom_show";
    public static final String MPU_BORAD_CAST_DIALOG_S_HIDE = "bottom_hide";
    /**
     * "title_more" and MPU_BORAD_CAST_TITLE_MORE's "mpu.title.more" are different strings, so the
     * two constants cannot stand in for each other despite their similar names.
     */
    public static final String MPU_BORAD_CAST_DIALOG_S_MORE = "title_more";

    public static final String MPU_BORAD_CAST_DEVICE_NAME_MODIFY = "device_name_modify";//修改设备名称推送

    /**
     * "RecordPathCast" differs from MPU_SHARE_KEY_RECORD_PATH's "record_path", so this broadcast
     * constant and that setting key are not interchangeable.
     */
    public static final String MPU_BORAD_CAST_RECORD_PATH = "RecordPathCast";//获取录像或拍照存储路径
    public static final String MPU_BORAD_CAST_OSD_CHANGE = "osdChange";//修改设备osd开关后 发送广播改变屏幕osd显示
    public static final String MPU_BORAD_CAST_GET_EXTCAM_DATA = "get_extcam_data";

    public static final String MPU_IMAGE_PATH_KEY = "imagepath";

    /***********************状态显示相关广播*****************************/
    public static final String MPU_BORAD_CAST_BITRATE_CHECKBOX_TRUE = "bitrateCheckBoxTrue";
    public static final String MPU_BORAD_CAST_ABOUT_SIGNAL_STRENGTH = "about_signal_strength";
    public static final String MPU_BORAD_CAST_GPS_IMAGE_SHOW = "show_gps_iamge";

    /********************
     * 快照参数常量定义
     *******************************/
    public static final String MPU_SHARE_KEY_CAMERA_SNAPSHOTPARAM = "camera_snapshot_param";
    public static final String MPU_SHARE_KEY_WIRELESS_ADDRESS = "wireless_address";

    // 设备接口
    public static final String MPU_SHARE_KEY_LANGUAGE = "language";
    public static final String MPU_SHARE_KEY_VOICE = "voice";
    public static final String MPU_SHARE_KEY_QUIET_MODE = "quiet_mode"; //静音模式
    public static final String MPU_SHARE_KEY_DEVICE_AUTO = "device_auto";

    public static final String MPU_SHARE_KEY_CLEAN_CYCLE = "clean_cycle";
    /**
     * The value is "last_date", which shares nothing with the field name LAST_CLEAN; use the value
     * when searching for the entry.
     */
    public static final String MPU_SHARE_KEY_LAST_CLEAN = "last_date";
    public static final String MPU_SHARE_KEY_SESSION_PASSWORD = "session_password";
    public static final String MPU_SHARE_KEY_SESSION_PASSWORD_SWITCH = "session_password_switch";

    // 前摄像头
    public static final String MPU_SHARE_KEY_FRONT_CAMERA_VIDEOCOLORCTL = "front_camera_videocolorctl";
    /**
     * Front, wifi, back and extcam cameras each get their own display-scale and rotate-index keys,
     * told apart only by the leading camera word, e.g. "front_camera_rotate_index" against
     * "back_camera_rotate_index".
     */
    public static final String MPU_SHARE_KEY_FRONT_CAMERA_DISPLAY_SCALE = "front_camera_display_scale";
    public static final String MPU_SHARE_KEY_FRONT_CAMERA_ROTATE_INDEX = "front_camera_rotate_index";

    //wifi摄像头
    public static final String MPU_SHARE_KEY_WIFI_CAMERA_DISPLAY_SCALE = "wifi_camera_display_scale";
    public static final String MPU_SHARE_KEY_WIFI_CAMERA_ROTATE_INDEX = "wifi_camera_rotate_index";

    // 后摄像头
    public static final String MPU_SHARE_KEY_BACK_CAMERA_VIDEOCOLORCTL = "back_camera_videocolorctl";
    public static final String MPU_SHARE_KEY_BACK_CAMERA_DISPLAY_SCALE = "back_camera_display_scale";
    public static final String MPU_SHARE_KEY_BACK_CAMERA_ROTATE_INDEX = "back_camera_rotate_index";
    /**
     * "back_index" does not follow the back_camera_ prefix of its neighbours, so a prefix search
     * on "back_camera_" will not find it.
     */
    public static final String MPU_SHARE_KEY_BACK_INDEX = "back_index";

    //外挂外置摄像头
    public static final String MPU_SHARE_KEY_EXTCAM_CAMERA_ROTATE_INDEX = "extcam_camera_rotate_index"; //旋转角度
    public static final String MPU_SHARE_KEY_EXTCAM_CAMERA_DISPLAY_SCALE = "extcam_camera_display_scale"; //缩放尺寸

    //外挂外置摄像头参数-温度检测
    public static final String MPU_SHARE_KEY_JTEMP = "jtemp";
    public static final String MPU_SHARE_KEY_TYIRTYPE = "tyirtype";
    public static final String MPU_SHARE_KEY_MCOUNTS = "m_counts";

    //外挂摄像头
    public static final String MPU_SHARE_KEY_EXTCAM_EXPOSURE_TIME = "extcam_exposure_time"; //曝光时间
    public static final String MPU_SHARE_KEY_EXTCAM_EXPOSURE_MODE = "extcam_exposure_mode"; //曝光模式
    public static final String MPU_SHARE_KEY_EXTCAM_GAIN = "extcam_gain"; //增益
    public static final String MPU_SHARE_KEY_EXTCAM_AUDIO_RECORDER = "extcam_audio_recorder"; //外挂摄像头录像是否录音
    /**
     * The four extcam_temp values mix underscores with camelCase ("extcam_temp_videoSourceFormat",
     * "extcam_temp_frameRate"), so the exact casing is part of each key.
     */
    public static final String MPU_SHARE_KEY_EXTCAM_TEMP_WIDTH = "extcam_temp_width";
    public static final String MPU_SHARE_KEY_EXTCAM_TEMP_HEIGHT = "extcam_temp_height";
    public static final String MPU_SHARE_KEY_EXTCAM_TEMP_FORMAT = "extcam_temp_videoSourceFormat";
    public static final String MPU_SHARE_KEY_EXTCAM_TEMP_FRAMERATE = "extcam_temp_frameRate";

    //外挂摄像头 气体检测相关
    public static final String MPU_SHARE_KEY_OXYGENMAX = "oxygen_max";
    public static final String MPU_SHARE_KEY_OXYGENMIN = "oxygen_min";
    public static final String MPU_SHARE_KEY_CARBONMONOXIDEMIN = "carbonMonoxide_min";
    public static final String MPU_SHARE_KEY_CARBONMONOXIDEMAX = "carbonMonoxide_max";
    public static final String MPU_SHARE_KEY_METHANEMIN = "methane_min";
    public static final String MPU_SHARE_KEY_METHANEMAX = "methane_max";
    public static final String MPU_SHARE_KEY_BASE_STATION = "base_station";
    public static final String MPU_SHARE_KEY_DEVICE_NAME = "device_name";

    /**
     * Uses the dotted form "mpu.gps.interval", unlike the underscore keys "gps_location_frequency"
     * and "gps_upload_interval" further down, which are separate entries.
     */
    public static final String MPU_SHARE_KEY_GPS_INTERVAL = "mpu.gps.interval";


    // 外置摄像头
    public static final String MPU_SHARE_KEY_EXTERNAL_INDEX = "external_index"; //摄像头编号
    public static final String MPU_SHARE_KEY_EXTERNAL_RENDER = "external_render"; //渲染模式
    public static final String MPU_SHARE_KEY_EXTERNAL_FORMAT = "external_format"; //视频格式

    //背夹相关
    public static final String MPU_SHARE_KEY_LVGL_IR_INDEX = "lvgl_ir_index";

    // 外挂摄像头连接摄像头打开失败数
    public static final String MPU_SHARE_KEY_EXTCAM_OPEN_FAIL = "extcam_open_fail";

    //无线IPC客户端
    public static final String MPU_SHARE_KEY_WIFIIPC_AUDIO_RECORDER = "wifiipc_audio_recorder"; //无线IPC摄像头录像是否录音

    //初始位置
    public static final String MPU_SHARE_KEY_INIT_LOCATION_LAT = "location.lat";
    public static final String MPU_SHARE_KEY_INIT_LOCATION_LON = "location.lon";

    // 视频控制界面
    public static final String MPU_SHARE_KEY_CONTROL_SIZE = "control_size"; //大小尺寸
    public static final String MPU_SHARE_KEY_FACE_LIST = "face_list";


    //人脸检测设置
    public static final String MPU_SHARE_KEY_FACE_DETECTION = "face_detection";
    public static final String MPU_SHARE_KEY_FACE_RECOGNITION = "face_recognition";
    public static final String MPU_SHARE_KEY_FACE_FRAME = "face_frame";
    public static final String MPU_SHARE_KEY_FACE_SIZE = "face_size";
    public static final String MPU_SHARE_KEY_FACE_THRD = "face_thrd";
    public static final String MPU_SHARE_KEY_FACE_SAVE = "face_save";
    public static final String MPU_SHARE_KEY_DISCREN_FACE = "discren_face";

    //NRU相关配置
    public static final String MPU_SHARE_KEY_PHOTOGRAPH_NRU = "Photograph_NRU";

    // 自启动
    public static final String MPU_SHARE_KEY_AUTO_START = "auto_start";
    public static final String MPU_SHARE_KEY_AUTO_VIDEO = "auto_video";
    public static final String MPU_SHARE_KEY_AUTO_VIDEO_SYNC = "auto_video_sync";
    //wifi设置
    public static final String MPU_SHARE_KEY_WIFI_SSID = "wifi_ssid";
    /**
     * Enable and disable are two distinct keys, "gpsImageEnable" and "gpsImageDisable", rather
     * than one key holding true or false, so they address two separate entries.
     */
    public static final String MPU_SHARE_KEY_GPS_IMAGE_ENABLE = "gpsImageEnable"; //gps图片水印开关
    public static final String MPU_SHARE_KEY_GPS_IMAGE_DISENABLE = "gpsImageDisable"; //取消gps图片水印开关
    // 设置-视频
    public static final String MPU_SHARE_KEY_ALL_STORAGE_PATH = "all_storage_path"; // 文件的存储路径
    public static final String MPU_SHARE_KEY_VIDEO_SIZE = "VideoSize";
    public static final String MPU_SHARE_KEY_RATE = "rate";
    public static final String MPU_SHARE_KEY_FLOW_STATISTICS = "mpu_flow_statistics";
    public static final String MPU_SHARE_KEY_RESOLUTION = "resolution";
    public static final String MPU_SHARE_KEY_RECORD_MODE = "sm_record_mode";    //录像模式
    /**
     * Three extend-record keys differ only by an "auto_" prefix or a "_time" suffix:
     * "extend_record", "auto_extend_record" and "extend_record_time". The pair "pre_record" and
     * "pre_record_time" below follows the same pattern.
     */
    public static final String MPU_SHARE_KEY_EXTENDRECORD = "extend_record";
    public static final String MPU_SHARE_KEY_AUTO_EXTENDRECORD = "auto_extend_record";
    public static final String MPU_SHARE_KEY_EXTEND_RECORD_TIME = "extend_record_time";
    public static final String MPU_SHARE_KEY_PRERECORD = "pre_record";
    public static final String MPU_SHARE_KEY_PRE_RECORD_TIME = "pre_record_time";
    public static final String MPU_SHARE_KEY_PROCESS_FRAME = "process_frame";
    public static final String MPU_SHARE_KEY_STORAGE_TIME = "storage_time"; // 存储文件 时间
    public static final String MPU_SHARE_KEY_DEVICE_ID = "device_id"; //设备id
    // 设置-拍照
    public static final String MPU_SHARE_KEY_BITRATE_CHECKBOX_STATE = "bitrateCheckBoxState";
    // 设置-存储
    public static final String MPU_SHARE_KEY_RECORD_CONTAINER = "record_container";
    public static final String MPU_SHARE_KEY_VIDEO_ENCODER_TYPE = "video_encoder_type";
    public static final String MPU_SHARE_KEY_RECORD_NAME = "record_name";
    public static final String MPU_SHARE_KEY_CIRCULATING_STORAGE = "circulating_storage"; // 循环覆盖
    public static final String MPU_SHARE_KEY_RECORD_PATH = "record_path"; //当前录像路径
    public static final String MPU_SHARE_KEY_FOLDER_REFRESH = "folder_refresh";
    /**
     * The dotted "mpu.share.path" sits beside the underscore keys "record_path" and
     * "all_storage_path"; each of the three is its own key.
     */
    public static final String MPU_SHARE_KEY_SHARE_PATH = "mpu.share.path";
    // 设置-透传
    public static final String MPU_SHARE_KEY_TRANSFER_PROTOCOL = "mpu.transfer.protocol"; //透传协议
    public static final String MPU_SHARE_KEY_TRANSFER_VIDEO = "transfer_video";
    public static final String MPU_SHARE_KEY_TRANSFER_ZOOM = "transfer_zoom";
    public static final String MPU_SHARE_KEY_TRANSFER_VOICE = "transfer_voice";
    public static final String MPU_SHARE_KEY_CUSTOM_LOCK_SCREEN = "custom_lock_screen";
    public static final String MPU_SHARE_KEY_CUSTOM_SERVER = "custom_server";
    // OSD设置
    public static final String MPU_SHARE_KEY_OSD_CONFIG = "osd.config";
    public static final String MPU_SHARE_KEY_PHOTO_OSD_CONFIG = "photo.osd.config";
    public static final String MPU_SHARE_KEY_OSD_TYPE = "osd.type";
    public static final String MPU_SHARE_KEY_OSD_ITEM = "osdItem";
    public static final String MPU_SHARE_KEY_OSD_POSITION = "osdPosition";
    public static final String MPU_SHARE_KEY_OSD_DEVICE_STATE = "osd_device_state";
    //Osd自定义设置
    public static final String MPU_SHARE_KEY_OSD_CUSTOM_EDIT = "osd_custom_edit";
    public static final String MPU_SHARE_KEY_OSD_CUSTOM_EDIT_PHOTO = "osd_custom_edit_photo";
    public static final String MPU_SHARE_KEY_OSD_CUSTOM_TEXT = "osd_custom_text";
    public static final String MPU_SHARE_KEY_SAFE_MODE = "mpu_safe_mode";
    //----------------解码----------------
    public static final String MPU_SHARE_KEY_RENDER = "render";
    public static final String MPU_SHARE_KEY_FORMAT = "format";
    public static final String MPU_SHARE_KEY_FORMAT_COLOR = "format_color";
    public static final String MPU_SHARE_KEY_SYSTEM_PREVIEW = "mpu_system_preview";
    //----------------自定义视频名称---------------
    public static final String MPU_SHARE_KEY_VIDEO_CUSTOM_NAME = "video_custom_name";
    public static final String MPU_SHARE_KEY_VIDEO_CUSTOM_BOOL = "video_custom";
    //----------------自定义拍照名称--------------
    public static final String MPU_SHARE_KEY_PHOTO_CUSTOM_NAME = "photo_custom_name";
    public static final String MPU_SHARE_KEY_PHOTO_CUSTOM_BOOL = "photo_custom";
    public static final String MPU_SHARE_KEY_FLOAT_WINDOW = "float_window"; // 悬浮窗
    //联网模式
    public static final String MPU_SHARE_KEY_PLATFROM = "platform";
    public static final String MPU_SHARE_KEY_OPNE_GPS = "open_gps";
    public static final String MPU_SHARE_KEY_INTRANET_IP = "intranet_ip";
    public static final String MPU_SHARE_KEY_INTRANET_PORT = "intranet_port";
    //电子地图
    public static final String MPU_SHARE_KEY_ELECMAP_CONFIG = "elecmap.config";

    // 后台预览悬浮窗
    public static final String MPU_SHARE_KEY_BACKGROUND_PREVIEW_POP_WINDOW = "background.preview.pop.window";

    public static final String MPU_SHARE_KEY_IPC_FORMAT = "ipc_format";
    public static final String MPU_SHARE_KEY_IPC_RENDER = "ipc_render";

    public static final String MPU_SHARE_KEY_FRAME = "frame";

    // 夜视模式
    public static final String MPU_SHARE_KEY_INFRARED = "infrared";

    public static final String MPU_SHARE_KEY_POWER_NIGHT_SWITCH = "power_night_switch"; //夜间模式

    public static final String MPU_SHARE_KEY_GASTEST = "gas_test";

    public static final String MPU_SHARE_KEY_POWER_WIFI_SWITCH = "power_wifi_switch";
    public static final String MPU_SHARE_KEY_POWER_BLUETOOTH_SWITCH = "power_bluetooth_switch";
    public static final String MPU_SHARE_KEY_POWER_GPS_SWITCH = "power_gps_switch";
    public static final String MPU_SHARE_KEY_POWER_ONEKEY_SWITCH = "power_onekey_switch";//一键启动
    public static final String MPU_SHARE_KEY_PHONE_CAMERA_VIDEO_IN = "phone_camera_videoin";// 手机摄像头通道

    /*********************GPS相关*************************************/
    public static final String MPU_SHARE_KEY_GPS_SPEED_LIMIT = "gps.speedlimit"; //gps速度值改变的最小运动速度
    public static final String MPU_SHARE_KEY_GPS_LOCATION_FREQUENCY = "gps_location_frequency";
    public static final String MPU_SHARE_KEY_GPS_UPLOAD_INTERVAL = "gps_upload_interval";
    public static final String MPU_SHARE_KEY_ZFY_INFO = "zfy_info";

    public static final String MPU_SHARE_KEY_SCREEN = "screen";

    public static final String MPU_SHARE_KEY_BEFORE_EJECT_USER_PATH = "before_eject_user_path"; // 存储u盘卸载之前的路径，然后恢复用的
    public static final String MPU_SHARE_KEY_SYNC_FILE_DELETE = "sync_file_delete"; // 同步删除

    public static final String MPU_SHARE_KEY_BACKGROUND_GPS_RECORD = "gps.record"; // gps录制

    public static final String MPU_SHARE_KEY_HND_LOG_PATH = "mpu.hna.log.path";

    public static final String MPU_SHARE_KEY_TY_CAMERA_EXPOSURE = "ty_camera_exposure";
    public static final String MPU_SHARE_KEY_TY_CAMERA_RESOLUTION_INDEX = "ty_camera_resolution";

    // 视频音频参数
    public static final String MPU_SHARE_KEY_AUDIO_AEC_ENABLE = "audio_aec_enable"; // 回音消除
    public static final String MPU_SHARE_KEY_AUDIO_AEC_MODE = "audio_aec_mode"; // 回音消除模式
    public static final String MPU_SHARE_KEY_AUDIO_AEC_LEVEL = "audio_aec_level"; // 回音消除等级
    public static final String MPU_SHARE_KEY_AUDIO_AEC_DELAY = "audio_aec_delay";  // 声音延迟
    public static final String MPU_SHARE_KEY_AUDIO_CHANNEL_NUMBER = "audio_channel_number"; // 声道数
    public static final String MPU_SHARE_KEY_AUDIO_SAMPLING_RATE = "audio_sampling_rate"; // 采样率
    public static final String MPU_SHARE_KEY_AUDIO_BITRATE = "audio_bitrate";   // 码率
    public static final String MPU_SHARE_KEY_AUDIO_ENCODER = "audio_encoder";   // 声音编码格式
    public static final String MPU_SHARE_KEY_AUDIO_SAMPLING_PRECISION = "audio_sampling_precision"; //采样精度
    public static final String MPU_SHARE_KEY_RESOLUTION_WIDTH = "resolution_width";   // 分辨率width
    public static final String MPU_SHARE_KEY_RESOLUTION_HEIGHT = "resolution_height"; // 分辨率height

    /**
     * Three position keys differ only by a trailing digit, and the first has none:
     * "audio_position", "audio_position2", "audio_position3".
     */
    public static final String MPU_SHARE_KEY_AUDIO_POSITION = "audio_position";
    public static final String MPU_SHARE_KEY_AUDIO_POSITION2 = "audio_position2";
    public static final String MPU_SHARE_KEY_AUDIO_POSITION3 = "audio_position3";

    /**
     * The field name reads BULETOOTH, but the value is "audio_via_bluetooth"; lookups use the
     * value.
     */
    public static final String MPU_SHARE_KEY_AUDIO_VIA_BULETOOTH = "audio_via_bluetooth"; // 通过蓝牙

    // 摄像头与连拍参数
    public static final String MPU_SHARE_KEY_CAMERA_INDEX = "camera_index";  //摄像头id
    public static final String MPU_SHARE_KEY_CAMERA_BURSTSHOT = "camera_burst_shot"; //连拍参数
    public static final String MPU_SHARE_KEY_CAMERA_BURSTNUM = "camera_burst_num"; //连拍次数

    /**
     * The _GD burst keys are a separate set from "camera_burst_shot" and "camera_burst_num" above;
     * for example, "camera_burst_num_GD" and "camera_burst_num" are different entries.
     */
    public static final String MPU_SHARE_KEY_CAMERA_BURSTPERIODGD = "camera_burst_period_GD"; // 间隔时间
    public static final String MPU_SHARE_KEY_CAMERA_BURSTSHOTGD = "camera_burst_shot_GD"; // 张数
    public static final String MPU_SHARE_KEY_CAMERA_BURSTDELAYGD = "camera_burst_delay_GD"; // 延时时间
    public static final String MPU_SHARE_KEY_CAMERA_BURSTNUMGD = "camera_burst_num_GD"; // 连拍次数
    public static final String MPU_SHARE_KEY_CAMERA_BURSTINTERVALGD = "camera_burst_interval_GD";  // 相邻图片间隔时间

    // GB28181
    public static final String MPU_SHARE_KEY_28181_SIP_SERVER_DOMAIN = "28181_sip_server_domain"; // 服务器域
    public static final String MPU_SHARE_KEY_28181_SIP_SERVER_ID = "28181_sip_server_id"; // 服务器id

    public static final String MPU_SHARE_KEY_28181_SIP_PORT = "28181_sip_port"; // 服务器端口
    public static final String MPU_SHARE_KEY_28181_SIP_USERNAME = "28181_sip_username"; //用户名
    public static final String MPU_SHARE_KEY_28181_SIP_AUTHENTICATION_ID = "28181_sip_authentication_id"; //认证
    public static final String MPU_SHARE_KEY_28181_SIP_PASSWORD = "28181_sip_password"; //密码
    public static final String MPU_SHARE_KEY_28181_REGISTER_VALIDITY_PERIOD = "28181_register_validity_period"; //注册有效期
    public static final String MPU_SHARE_KEY_28181_MEDIA_SERVER_IP_FIELD = "28181_media_server_ip_field"; //mediaIP
    public static final String MPU_SHARE_KEY_28181_HEARTBEAT_CYCLE = "28181_heartbeat_cycle"; // 心跳周期
    public static final String MPU_SHARE_KEY_28181_HEARTBEAT_TIMEOUT_COUNT = "28181_heartbeat_timeout_count"; //心跳超时次数
    public static final String MPU_SHARE_KEY_28181_DATA_RATE = "28181_data_rate"; //码率
    public static final String MPU_SHARE_KEY_28181_VIDEO_CHANNEL_CODING_ID = "28181_video_channel_coding_id"; // 视频通道编码id
    /**
     * The field name has a double underscore, but the value "28181_custom_GPS_cycle" has a single
     * one. The GPS keys in this group keep an upper-case "GPS" that must match exactly.
     */
    public static final String MPU_SHARE_KEY_28181__CUSTOM_GPS_CYCLE = "28181_custom_GPS_cycle"; // GPS上报周期
    public static final String MPU_SHARE_KEY_28181_CUSTOM_GPS_IP = "28181_custom_GPS_ip"; //自定义gps服务器ip
    public static final String MPU_SHARE_KEY_28181_CUSTOM_GPS_PORT = "28181_custom_GPS_port"; //自定义gps服务器port
    public static final String MPU_SHARE_KEY_28181_CUSTOM_GPS_ENABLE = "28181_custom_GPS_enable"; //自定义gps是否启用
    public static final String MPU_SHARE_KEY_28181_CUSTOM_GPS_SERVER_IP_ENABLE = "28181_custom_GPS_server_ip_enable"; //自定义服务器IP 是否启用

    // 音频自动增益
    public static final String MPU_SHARE_KEY_AGC_ENABLE = "mpu_agc_enable";
    public static final String MPU_SHARE_KEY_AGC_PARAM_COMPRESSIONGAINDB = "mpu_agc_param_compressionGaindB";
    public static final String MPU_SHARE_KEY_AGC_PARAM_TARGETLEVELDBFS = "mpu_agc_param_targetLevelDbfs";

    //文件加密
    public static final String MPU_SHARE_KEY_FILE_ENCRYPTION = "mpu_file_encryption";

    /*************************认证相关****************************/

    public static final String MPU_SHARE_KEY_AUTH_TYPE = "auth.type";
    public static final String MPU_SHARE_KEY_AUTH_PARAM = "auth.param";

    public static final String MPU_SHARE_KEY_AUTH_Serial_Number = "mpu_auth_Serial_Number";
    public static final String MPU_SHARE_KEY_AUTH_Inner_Info = "mpu_auth_inner_info";
    public static final String MPU_SHARE_KEY_AUTH_USER_LABEL = "mpu_auth_user_label";

    public static final String MPU_SHARE_KEY_FIRST_INIT = "mpu.first.init"; // 第一次初始化
    /**
     * The value mixes dots with a capital B, "mpu.miviBex.cmd.proto.type", and has to be matched
     * with that exact casing.
     */
    public static final String MPU_SHARE_KEY_MIVIBEX_CMD_PROTO_TYPE = "mpu.miviBex.cmd.proto.type"; //smartEye兼容协议做区分

    public static final String MPU_SHARE_KEY_AUTO_LOGIN = "auto_login"; //自动登录

    public static final String MPU_SHARE_KEY_CAMERA_PTT_ENABLE = "camera_ptt_enable"; // 摄像头ptt模式当中ptt录像的设置

    /**
     * The continuous-photo key and its time key are separate entries; the second is the first with
     * "_time" appended. Both are distinct from the camera_burst_* keys above.
     */
    public static final String MPU_SHARE_KEY_CAMERA_CONTINUOUS_PHOTO = "camera_continuous_photo"; // 连拍功能
    public static final String MPU_SHARE_KEY_CAMERA_CONTINUOUS_PHOTO_TIME = "camera_continuous_photo_time";// 拍照时间
}
