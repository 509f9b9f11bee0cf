/*
 * Defines the integer sub-method codes as public constants; the class has no methods and no state.
 * The values fall into runs by their high hex digits. Names ending in LIST or GET sit below
 * 0x00010000. The PU configuration items and a few other info codes start at 0x00010000. The PU
 * commands and every add, modify, set and delete code start at 0x00020000. LINKACTION_NOTIFY and
 * EVENT_NOTIFY sit at 0x00030000 and 0x00030001, and the FTP, dialog and general-info codes start
 * at 0x00080000. Many names share one value, mostly a base name with _CMD or _NOTIFY twins.
 */
package com.mivibex.adapter;

/**
 * Every member is a static final int set from a literal, so each is a compile-time constant. javac
 * copies the value into each class that uses it, so a changed value only reaches those classes
 * once they are recompiled.
 */
public class BVCU_SubMethod {
    /**
     * Zero is also the default of an unset int field, so a sub-method field that is never assigned
     * reads as UNKNOWN.
     */
    public final static int BVCU_SUBMETHOD_UNKNOWN                                          = 0x00000000;       //未知
    /**
     * The value 1 sits below every named run in this class; the next smallest code is PU_LIST at
     * 0x00000010.
     */
    public final static int BVCU_SUBMETHOD_CUSTOM                                           = 0x00000001;       //自定义

    /**
     * Reserved		                524288		该方法保留
     * FTPSessionOpen		        524289		FTP会话开放
     * FTPSessionOpenCmd	        524289		FTP会话开放命令方
     * FTPSessionOpenStage2	        524290		FTP会话开放阶段2
     * DialogCtrl		            524390		单方通话对话控制
     * GeneralInfo		            524340		获取内部模块信息，比如OSD和ZEGO信息
     */
    public final static int BVCU_SUBMETHOD_RESERVED                                         = 0x00080000;
    /**
     * 0x00080001 is 524288 + 1 = 524289, the decimal value listed in the table above. Each code in
     * this run is 0x00080000 plus a small offset.
     */
    public final static int BVCU_SUBMETHOD_FTP_SESSION_OPEN                                 = 0x00080001;
    /**
     * Same value as FTP_SESSION_OPEN, so the two names stand for one code. A switch can use only
     * one of them as a case label, because Java rejects duplicate case constants.
     */
    public final static int BVCU_SUBMETHOD_FTP_SESSION_OPEN_CMD                             = 0x00080001;
    /**
     * 0x00080002 = 524288 + 2 = 524290, the next step after the open code.
     */
    public final static int BVCU_SUBMETHOD_FTP_SESSION_OPEN_STAGE2                          = 0x00080002;
    /**
     * 0x66 is 102, so 524288 + 102 = 524390. It is declared before GENERAL_INFO although its value
     * is larger.
     */
    public final static int BVCU_SUBMETHOD_DIALOG_CTRL                                      = 0x00080066;
    /**
     * 0x34 is 52, so 524288 + 52 = 524340.
     */
    public final static int BVCU_SUBMETHOD_GENERAL_INFO                                     = 0x00080034;

    /**
     * PUList		                16		    设备列表
     * PUDeviceInfo		            65536		设备信息
     * PUChannelInfo		        65537		通道信息
     * PUDeviceTime		            65538		设备时间
     * PUServers		            65539		平台地址
     * PUEthernet		            65540		网络
     * PUWifi		                65541		无线上网
     * PURadioNetwork		        65542		广域网
     * PUPTZAttr		            65543		云台属性
     * PUEncoderChannel		        65544		编码通道(音视频)
     * PUVideoIn		            65545		摄像头配置
     * PUAudioIn		            65546		声音输入配置
     * PUAudioOut		            65547		声音输出配置
     * PUAlertIn		            65548		警报输入配置
     * PUAlertOut		            65549		警报输出配置
     * PUSerialPort		            65550		串口
     * PUGPS		                65551		GPS设置
     * PUStorageSchedule		    65552		录像计划
     * PUStorageRule		        65553		录像规则
     * PUStorageFormat		        65554		存储格式
     * PUOnlineControl		        65555		在线参数控制
     * PUSnapShotParam		        65556		拍照参数
     * PUPower		                65557		电源配置
     * PUGPSSpeedLimit		        65558		GPS限速
     * PUCarInfo		            65559		车辆信息配置
     * PUBluetooth		            65560		蓝牙配置
     * VideoInCmos		            65561		Camos配置
     * PUZFYInfo		            65562		ZFY配置
     * PUMiscHardware		        65563		其他硬件配置
     */
    public final static int BVCU_SUBMETHOD_PU_LIST                                          = 0x00000010;
    /**
     * The configuration items run from 0x00010000 (65536) to 0x0001001B (65563), one step per
     * item, matching the decimal table above. PU_LIST, declared first, is 0x00000010 = 16 and
     * belongs to the low run instead.
     */
    public final static int BVCU_SUBMETHOD_PU_DEVICEINFO                                    = 0x00010000;
    public final static int BVCU_SUBMETHOD_PU_CHANNELINFO                                   = 0x00010001;
    public final static int BVCU_SUBMETHOD_PU_DEVICETIME                                    = 0x00010002;
    public final static int BVCU_SUBMETHOD_PU_SERVERS                                       = 0x00010003;
    public final static int BVCU_SUBMETHOD_PU_ETHERNET                                      = 0x00010004;
    public final static int BVCU_SUBMETHOD_PU_WIFI                                          = 0x00010005;
    public final static int BVCU_SUBMETHOD_PU_RADIONETWORK                                  = 0x00010006;
    public final static int BVCU_SUBMETHOD_PU_PTZATTR                                       = 0x00010007;
    /**
     * 0x00010008 = 65536 + 8 = 65544, the table's PUEncoderChannel value.
     */
    public final static int BVCU_SUBMETHOD_PU_ENCODERCHANNEL                                = 0x00010008;
    public final static int BVCU_SUBMETHOD_PU_VIDEOIN                                       = 0x00010009;
    /**
     * The hex digits continue past 9, so 0x0001000A is 65546 and follows PU_VIDEOIN at 65545.
     */
    public final static int BVCU_SUBMETHOD_PU_AUDIOIN                                       = 0x0001000A;
    public final static int BVCU_SUBMETHOD_PU_AUDIOOUT                                      = 0x0001000B;
    public final static int BVCU_SUBMETHOD_PU_ALERTIN                                       = 0x0001000C;
    public final static int BVCU_SUBMETHOD_PU_ALERTOUT                                      = 0x0001000D;
    public final static int BVCU_SUBMETHOD_PU_SERIALPORT                                    = 0x0001000E;
    public final static int BVCU_SUBMETHOD_PU_GPS                                           = 0x0001000F;
    /**
     * 0x00010010 is 65536 + 16 = 65552, the next step after PU_GPS at 0x0001000F.
     */
    public final static int BVCU_SUBMETHOD_PU_STORAGE_SCHEDULE                              = 0x00010010;
    public final static int BVCU_SUBMETHOD_PU_STORAGE_RULE                                  = 0x00010011;
    public final static int BVCU_SUBMETHOD_PU_STORAGE_FORMAT                                = 0x00010012;
    public final static int BVCU_SUBMETHOD_PU_ONLINECONTROL                                 = 0x00010013;
    public final static int BVCU_SUBMETHOD_PU_SNAPSHOTPARAM                                 = 0x00010014;
    public final static int BVCU_SUBMETHOD_PU_POWER                                         = 0x00010015;
    public final static int BVCU_SUBMETHOD_PU_GPSSPEEDLIMIT                                 = 0x00010016;
    public final static int BVCU_SUBMETHOD_PU_CARINFO                                       = 0x00010017;
    public final static int BVCU_SUBMETHOD_PU_BLUETOOTH                                     = 0x00010018;
    public final static int BVCU_SUBMETHOD_PU_VIDEOIN_CMOS                                  = 0x00010019;
    public final static int BVCU_SUBMETHOD_PU_ZFYINFO                                       = 0x0001001A;
    /**
     * 0x0001001B = 65563 is the highest value in this run. NRU_INFO and the conference volume,
     * base-info and default codes use the same 0x0001 prefix higher up, at 0x00011000 and
     * 0x000112xx.
     */
    public final static int BVCU_SUBMETHOD_PU_MISCHARDWARE                                  = 0x0001001B;

    /**
     * PUReboot		                131072		重启设备
     * PUDelete		                131073		删除设备
     * PUShutDown		            131074		设备关机
     * PUSaveConfig		            131075		保存配置
     * PUPTZControl		            131076		云台控制
     * PUPutOffLine		            131077		断开连接
     * PUManualRecord		        131078		手动录像
     * PUSnapShot		            131079		抓图
     * PUUpgrade		            131080		升级
     * PUAddGroup		            131081		增加位置组
     * PUModGroup		            131082		修改位置组
     * PUDelGroup		            131083		删除位置组
     * PUOpenDialog		            131084		打开单方通话
     * PUOpenDialogCmd		        131084		打开单方通话命令方
     * PUSynchronization		    131085		请求设备同步
     */
    public final static int BVCU_SUBMETHOD_PU_REBOOT                                        = 0x00020000;
    /**
     * The PU commands run from 0x00020000 = 131072 to 0x0002000D = 131085, matching the decimal
     * table above.
     */
    public final static int BVCU_SUBMETHOD_PU_DELETE                                        = 0x00020001;
    public final static int BVCU_SUBMETHOD_PU_SHUTDOWN                                      = 0x00020002;
    /**
     * Declared out of numeric order: 0x00020008 = 131080 falls between SNAPSHOT (0x00020007) and
     * ADDGROUP (0x00020009).
     */
    public final static int BVCU_SUBMETHOD_PU_UPGRADE                                       = 0x00020008;
    public final static int BVCU_SUBMETHOD_PU_SAVECONFIG                                    = 0x00020003;
    public final static int BVCU_SUBMETHOD_PU_PTZCONTROL                                    = 0x00020004;
    public final static int BVCU_SUBMETHOD_PU_PUTOFFLINE                                    = 0x00020005;
    public final static int BVCU_SUBMETHOD_PU_MANUALRECORD                                  = 0x00020006;
    public final static int BVCU_SUBMETHOD_PU_SNAPSHOT                                      = 0x00020007;
    /**
     * The group add, modify and delete codes are 0x00020009 to 0x0002000B, so 131081 to 131083.
     */
    public final static int BVCU_SUBMETHOD_PU_ADDGROUP                                      = 0x00020009;
    public final static int BVCU_SUBMETHOD_PU_MODGROUP                                      = 0x0002000A;
    public final static int BVCU_SUBMETHOD_PU_DELGROUP                                      = 0x0002000B;
    public final static int BVCU_SUBMETHOD_PU_OPENDIALOG                                    = 0x0002000C;
    /**
     * Alias of PU_OPENDIALOG; both are 0x0002000C = 131084.
     */
    public final static int BVCU_SUBMETHOD_PU_OPENDIALOG_CMD                                = 0x0002000C;
    public final static int BVCU_SUBMETHOD_PU_SYNCHRONIZATION                               = 0x0002000D;
    /**
     * Shares 0x0002000D with PU_SYNCHRONIZATION, so a received 0x0002000D cannot be told apart by
     * value alone.
     */
    public final static int BVCU_SUBMETHOD_SYNCHRONIZATION_NOTIFY                           = 0x0002000D;   //设备同步通知

    /**
     * PUUpdateStatus		        22		        设备升级状态
     * PUGPSData		            18		        GPS数据上报
     * PUStorageMedia		        19		        存储媒介信息
     * PUGroupList		            20		        组列表
     * PUGroupInfo		            21		        组信息
     * PUBroadcastStatus		    17		        播发状态
     *
     */
    public final static int BVCU_SUBMETHOD_PU_UPDATESTATUS                                  = 0x00000016;   //设备升级状态
    /**
     * This run lies below 0x00010000 next to PU_LIST: 0x11 to 0x16 are 17 to 22. The declarations
     * are not in numeric order, with UPDATESTATUS (0x16) first and BROADCASTSTATUS (0x11) last.
     */
    public final static int BVCU_SUBMETHOD_PU_GPSDATA                                       = 0x00000012;   //GPS数据上报
    public final static int BVCU_SUBMETHOD_PU_STORAGE_MEDIA                                 = 0x00000013;   //存储媒介信息
    public final static int BVCU_SUBMETHOD_PU_GROUPLIST                                     = 0x00000014;   //组列表
    public final static int BVCU_SUBMETHOD_PU_GROUPINFO                                     = 0x00000015;   //组信息
    public final static int BVCU_SUBMETHOD_PU_BROADCASTSTATUS                               = 0x00000011;   //播发状态

    /**LinkAction相关定义*/
    public final static int BVCU_SUBMETHOD_LINKACTION_ADD                                   = 0x00022700;   //增加交联事件属性
    /**
     * DEL is declared before SET but has the larger value, 0x00022702.
     */
    public final static int BVCU_SUBMETHOD_LINKACTION_DEL                                   = 0x00022702;   //删除交联事件属性
    /**
     * The codes pair up on their last three hex digits. LIST is 0x00001700 and ADD is 0x00022700;
     * GET is 0x00001701 and SET is 0x00022701.
     */
    public final static int BVCU_SUBMETHOD_LINKACTION_SET                                   = 0x00022701;   //设置告警约定配置
    public final static int BVCU_SUBMETHOD_LINKACTION_LIST                                  = 0x00001700;   //交联事件属性列表
    public final static int BVCU_SUBMETHOD_LINKACTION_GET                                   = 0x00001701;   //获取告警约定配置
    /**
     * 0x00030000 opens the 0x0003 run; EVENT_NOTIFY takes the next value, 0x00030001.
     */
    public final static int BVCU_SUBMETHOD_LINKACTION_NOTIFY                                = 0x00030000;   //交联事件属性变更通知

    /**NRU相关定义*/
    public final static int BVCU_SUBMETHOD_NRU_LIST                                         = 0x00001400;   //获取NRU列表
    /**
     * NRU_INFO uses the configuration prefix 0x0001, unlike the other NRU codes. Those are queries
     * at 0x00001400 to 0x00001402 and operations at 0x00022400 to 0x00022404.
     */
    public final static int BVCU_SUBMETHOD_NRU_INFO                                         = 0x00011000;   //获取NRU信息
    public final static int BVCU_SUBMETHOD_NRU_SCHEDULE_LIST                                = 0x00001401;   //获取NRU录像dailyindex
    public final static int BVCU_SUBMETHOD_NRU_SCHEDULE_GET                                 = 0x00001402;   //获取当天录像信息
    /**
     * SCHEDULE_SET and SCHEDULE_DEL, 0x00022401 and 0x00022402, share their last digits with
     * SCHEDULE_LIST and SCHEDULE_GET, 0x00001401 and 0x00001402.
     */
    public final static int BVCU_SUBMETHOD_NRU_SCHEDULE_SET                                 = 0x00022401;   //设置录像索引
    public final static int BVCU_SUBMETHOD_NRU_SCHEDULE_DEL                                 = 0x00022402;   //删除当天所有录像索引
    /**
     * Takes 0x00022400, the first value of the 0x000224xx run, though it is declared after
     * SCHEDULE_SET and SCHEDULE_DEL.
     */
    public final static int BVCU_SUBMETHOD_NRU_DELETE                                       = 0x00022400;   //删除指定录像索引
    public final static int BVCU_SUBMETHOD_NRU_MANUALRECORD                                 = 0x00022403;   //手动录像（调整录像状态[启、停]）
    public final static int BVCU_SUBMETHOD_NRU_SNAPSHOT                                     = 0x00022404;   //抓图

    /**IM消息相关定义*/
    public final static int BVCU_SUBMETHOD_IM_MSG                                           = 0x00022620;   //IM消息

    /**SEARCH相关定义*/
    public final static int BVCU_SUBMETHOD_SEARCH_LIST                                      = 0x00001800;   //搜索列表

    /**ukey 相关定义*/
    public final static int BVCU_SUBMETHOD_UKEY_LIST                                        = 0x00002000;   //ukey列表
    /**
     * The ukey LIST and GET are 0x00002000 and 0x00002001, and add, set and delete are 0x00023000
     * to 0x00023002. These three are the only codes here with the 0x00023 prefix.
     */
    public final static int BVCU_SUBMETHOD_UKEY_GET                                         = 0x00002001;   //获取ukey
    public final static int BVCU_SUBMETHOD_UKEY_ADD                                         = 0x00023000;   //增加ukey
    public final static int BVCU_SUBMETHOD_UKEY_SET                                         = 0x00023001;   //设置ukey
    public final static int BVCU_SUBMETHOD_UKEY_DEL                                         = 0x00023002;   //删除ukey

    /**EVENT 相关定义*/
    public final static int BVCU_SUBMETHOD_EVENT_PROCESS                                    = 0x00022703;   //事件处理
    /**
     * Follows LINKACTION_NOTIFY at 0x00030000. EVENT_PROCESS above, at 0x00022703, continues the
     * LINKACTION add, set and delete run at 0x000227xx.
     */
    public final static int BVCU_SUBMETHOD_EVENT_NOTIFY                                     = 0x00030001;   //事件通知


    /**内部用户组相关定义*/
    public final static int BVCU_SUBMETHOD_USER_GROUPLIST                                   = 0x00001000;   //用户组列表
    /**
     * User queries run from 0x00001000 to 0x00001005 and user operations from 0x00022000 to
     * 0x00022007, each stepping by one in declaration order.
     */
    public final static int BVCU_SUBMETHOD_USER_GROUPINFO                                   = 0x00001001;   //用户组信息
    public final static int BVCU_SUBMETHOD_USER_USERLIST                                    = 0x00001002;   //用户列表信息
    public final static int BVCU_SUBMETHOD_USER_USERINFO                                    = 0x00001003;   //用户信息
    public final static int BVCU_SUBMETHOD_USER_ONLINE                                      = 0x00001004;   //当前在线用户信息
    public final static int BVCU_SUBMETHOD_USER_ONLINEINFO                                  = 0x00001005;   //在线用户信息
    public final static int BVCU_SUBMETHOD_USER_ADDGROUP                                    = 0x00022000;   //增加用户组
    public final static int BVCU_SUBMETHOD_USER_MODGROUP                                    = 0x00022001;   //修改用户组
    public final static int BVCU_SUBMETHOD_USER_DELGROUP                                    = 0x00022002;   //删除用户组
    public final static int BVCU_SUBMETHOD_USER_ADDUSER                                     = 0x00022003;   //添加用户
    public final static int BVCU_SUBMETHOD_USER_MODUSER                                     = 0x00022004;   //修改用户
    public final static int BVCU_SUBMETHOD_USER_DELUSER                                     = 0x00022005;   //删除用户
    /**
     * 0x00022006 sits between DELUSER (0x00022005) and KICKOUT (0x00022007).
     */
    public final static int BVCU_SUBMETHOD_USER_MODPASSWD                                   = 0x00022006;   //修改用户密码
    public final static int BVCU_SUBMETHOD_USER_KICKOUT                                     = 0x00022007;   //根据USERID踢用户
    /**
     * Alias of USER_KICKOUT; both are 0x00022007.
     */
    public final static int BVCU_SUBMETHOD_USER_KICKOUT_CMD                                 = 0x00022007;   //根据USERID踢用户命令方

    /**卫星地图相关定义*/
    public final static int BVCU_SUBMETHOD_REGION_LIST                                      = 0x00001900;   //地域区划信息
    /**
     * GET is 0x00001901, one above REGION_LIST at 0x00001900. ADD, SET and DEL are 0x00022900 to
     * 0x00022902.
     */
    public final static int BVCU_SUBMETHOD_REGION_GET                                       = 0x00001901;   //地域区划信息
    public final static int BVCU_SUBMETHOD_REGION_ADD                                       = 0x00022900;   //增加地域区划信息
    public final static int BVCU_SUBMETHOD_REGION_SET                                       = 0x00022901;   //修改地域区划信息
    public final static int BVCU_SUBMETHOD_REGION_DEL                                       = 0x00022902;   //删除地域区划信息

    /**呼叫相关定义*/
    public final static int BVCU_SUBMETHOD_TASK_LIST                                        = 0x00001800;    //呼叫列表

    /**
     * The task codes follow the same shape: 0x000018xx for list and get, 0x000228xx for add, set
     * and delete.
     */
    public final static int BVCU_SUBMETHOD_TASK_GET                                         = 0x00001801;    //获取呼叫信息

    public final static int BVCU_SUBMETHOD_TASK_ADD                                         = 0x00022800;    //增加呼叫

    public final static int BVCU_SUBMETHOD_TASK_SET                                         = 0x00022801;    //修改呼叫

    public final static int BVCU_SUBMETHOD_TASK_DEL                                         = 0x00022802;    //删除呼叫

    /**内部会议相关定义*/
    public final static int BVCU_SUBMETHOD_CONF_LIST                                        = 0x00001600;    //会议列表

    /**
     * Conference queries are 0x00001600 and 0x00001601. The control codes from CONF_CREATE run
     * from 0x00022600 to 0x0002260F. IM_MSG (0x00022620) and RECORDFILE_DESC_SET (0x00022630) sit
     * just past that run in the same 0x000226xx block.
     */
    public final static int BVCU_SUBMETHOD_CONF_INFO                                        = 0x00001601;    //会议信息

    public final static int BVCU_SUBMETHOD_CONF_CREATE                                      = 0x00022600;    //创建会议

    public final static int BVCU_SUBMETHOD_CONF_DELETE                                      = 0x00022601;    //删除会议

    public final static int BVCU_SUBMETHOD_CONF_START                                       = 0x00022602;    //开启会议
    /**
     * Alias of CONF_START. Each CMD and NOTIFY name in this block has the value of the base name
     * declared just before it.
     */
    public final static int BVCU_SUBMETHOD_CONF_START_CMD                                   = 0x00022602;

    public final static int BVCU_SUBMETHOD_CONF_STOP                                        = 0x00022603;    //结束会议

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_ADD                            = 0x00022604;    //增加会议参与方

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_ADD_CMD                        = 0x00022604;

    /**
     * ADD, ADD_CMD and ADD_NOTIFY are all the single code 0x00022604.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_ADD_NOTIFY                     = 0x00022604;    //会议参与方通知

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_REMOVE                         = 0x00022605;    //删除会议参与方

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_MODIFY                         = 0x00022606;    //修改会议参与方

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_INVITE_SPEAK                   = 0x00022607;    //发起请求发言
    /**
     * Alias of INVITE_SPEAK at 0x00022607. TERMINATE_SPEAK comes next at 0x00022608 and has no
     * alias.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_INVITE_SPEAK_CMD               = 0x00022607;

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_TERMINATE_SPEAK                = 0x00022608;    //终止发言

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_JOIN                           = 0x00022609;    //会议参与方加入

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_JOIN_CMD                       = 0x00022609;

    /**
     * JOIN, JOIN_CMD and JOIN_NOTIFY all equal 0x00022609, so a switch on the code has one case
     * for all three.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_JOIN_NOTIFY                    = 0x00022609;

    /**
     * 0x0002260A is 0x00022600 plus ten, the step after JOIN at 0x00022609.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_EXIT                           = 0x0002260A;    //会议参与方退出

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_EXIT_NOTIFY                    = 0x0002260A;

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_APPLYFOR_STARTSPEAK            = 0x0002260B;    //申请机请求发言，可能会经过主持决策
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_APPLYFOR_STARTSPEAK_CMD        = 0x0002260B;
    /**
     * Third name for 0x0002260B, after the base and _CMD names above.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_APPLYFOR_STARTSPEAK_NOTIFY     = 0x0002260B;


    /**
     * 0x0002260C = 0x00022600 + 12. Only a NOTIFY alias follows it, with no _CMD twin like the
     * start-speak code has.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_APPLYFOR_ENDSPEAK              = 0x0002260C;    //申请机请求结束发言

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_APPLYFOR_ENDSPEAK_NOTIFY       = 0x0002260C;

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_LEAVE                          = 0x0002260D;    //会议参与方主动离开

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_LEAVE_NOTIFY                   = 0x0002260D;

    /**
     * 0x0002260E follows LEAVE at 0x0002260D, and each of the two has a single NOTIFY alias.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_RETURN                         = 0x0002260E;    //会议参与方主动返回

    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_RETURN_NOTIFY                  = 0x0002260E;

    /**
     * 0x0002260F closes the conference control run at offset 15 from 0x00022600.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_INFO                           = 0x0002260F;    //会议参与方信息
    /**
     * Volume, base info and default are 0x00011200 to 0x00011202. They use the configuration
     * prefix 0x0001, apart from the 0x000226xx control codes.
     */
    public final static int BVCU_SUBMETHOD_CONF_PARTICIPATOR_VOLUME                         = 0x00011200;    //会议中设备音量
    public final static int BVCU_SUBMETHOD_CONF_BASEINFO                                    = 0x00011201;    //会议基础信息
    public final static int BVCU_SUBMETHOD_CONF_DEFAULT                                     = 0x00011202;    //获得默认的会议通道与视频窗口ID


    /**录像文件描述相关定义*/
    public final static int BVCU_SUBMETHOD_RECORDFILE_DESC_SET                              = 0x00022630;    //录像文件描述信息设置
}
