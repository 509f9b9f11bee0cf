/*
 * Applies the selections made in the preview screen's drop-down lists, turning a chosen index into
 * settings on the application's preview state, camera parameters, OSD configuration, audio encoder
 * and native connection. Each constructor takes the host context, which must be a
 * VideoPreviewActivity, and exactly one list entity. The matching handler then reads the selected
 * position from that entity, so a handler whose entity was never supplied would dereference a null
 * field. Most choices are also written to SharedTools under string keys, and several handlers end
 * by refreshing the activity's seek bars or sending a dialog broadcast. A static helper builds a
 * full render-control structure from the current camera parameters, and rotation changes use it.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mivibex.adapter.BVPU_OSD_CONFIG_ITEM;
import com.mivibex.adapter.BVPU_VideoControl_Encode;
import com.mivibex.adapter.BVPU_VideoControl_Render;
import com.mivibex.common.CameraParam;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.common.MPUSaveConfig;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.provider.LocalProvider;
import com.mivibex.share.SharedTools;
import com.mivibex.view.VideoPreviewExtcamUI;

import java.util.List;

/**
 * 列表点击后
 */
public class ListViewControl {
    /**
     * 下拉列表实体类
     */
    private ListViewEntity01 entity;
    /**
     * 音频列表实体类
     */
    private ListViewAudioEntity mEntity;
    /**
     * 外接摄像头实体类
     */
    private ListViewExtcamEntity extcamEntity;
    /**
     * OSD position list entity, read only by listItemEvent3.
     */
    private ListViewOSDEntity oEntity;
    /**
     * OSD type list entity, read only by listItemEventForOSDType.
     */
    private ListViewOSDTypeEntity osdTypeEntity;
    private ListViewOSDRenderEntity osdRenderEntity;
    /**
     * Application object that holds the shared preview state, camera parameters, OSD config and
     * native connection that every handler reads or changes.
     */
    private MPUApplication mpu;
    /**
     * Camera list entity, read only by listItemEventForTyCamera.
     */
    private TyCameraEntity tyCameraEntity;
    /**
     * 下拉列表点击的Position
     */
    private int position;
    /**
     * Preferences helper; the keys written here are how choices survive a restart.
     */
    private SharedTools sharedTools;
    /**
     * preview页面
     */
    private VideoPreviewActivity activity;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Camera 数据实体
     *
     * @param context
     * @param entity
     */
    public ListViewControl(Context context, ListViewEntity01 entity) {
        this.entity = entity;
        // The cast throws ClassCastException if the context is not the preview activity, so this
        // class can only be built from that screen.
        activity = (VideoPreviewActivity) context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        this.context = context;
    }

    /**
     * 音频实体
     *
     * @param context
     * @param entity  音频实体
     */
    public ListViewControl(Context context, ListViewAudioEntity entity) {
        mEntity = entity;
        activity = (VideoPreviewActivity) context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        this.context = context;
    }

    /**
     * 外接摄像头实体
     *
     * @param context
     * @param extcamEntity
     */
    public ListViewControl(Context context, ListViewExtcamEntity extcamEntity) {
        this.extcamEntity = extcamEntity;
        activity = (VideoPreviewActivity) context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        this.context = context;
    }

    /**
     * Like the constructors above, each of these sets only its own entity field and leaves the
     * other entity fields null.
     */
    public ListViewControl(Context context, ListViewOSDEntity entity) {
        this.oEntity = entity;
        activity = (VideoPreviewActivity) context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        this.context = context;
    }

    public ListViewControl(Context context, ListViewOSDTypeEntity entity) {
        this.osdTypeEntity = entity;
        activity = (VideoPreviewActivity) context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        this.context = context;
    }

    public ListViewControl(Context context, TyCameraEntity entity) {
        this.tyCameraEntity = entity;
        activity = (VideoPreviewActivity) context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        this.context = context;
    }

    public ListViewControl(Context context, ListViewOSDRenderEntity entity) {
        this.osdRenderEntity = entity;
        activity = (VideoPreviewActivity) context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = mpu.getSharedTools();
        this.context = context;
    }

    /**
     * Dispatches on the entity's list type. The type checks are separate ifs, but since they
     * compare one value against different constants, at most one branch runs.
     */
    public void listItemEvent() {
        position = entity.getmPostion();
        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_VideoEncoder) {
            if (position == 0) {
                // Only positions 0 and 1 map to an encoder type; any other position leaves the
                // current type unchanged.
                mpu.getPreviewEntity().setiVideoEncoderType(0);
            } else if (position == 1) {
                mpu.getPreviewEntity().setiVideoEncoderType(1);
            }
        }

        /**
         * 设置编码方式
         */
        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Color) {
            // encodeColorFormat is a static field, so the choice applies to every CameraParam user
            // at once; it is also saved under "format_color".
            CameraParam.encodeColorFormat = position;
            sharedTools.setShareInt("format_color", position);
        }

        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_External) {
            sharedTools.setShareInt("external_index", position);
        }

        /**
         * 设置对焦方式
         */
        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Focus) {
            mpu.getPreviewEntity().setBackCameraIndex(position);
            // The position indexes the focus-mode list returned by the camera, so the displayed
            // list must share its order; a position past its end throws IndexOutOfBoundsException.
            List<String> szListFocusMode = mpu.getBvpu_Camera().getCameraUtil().GetFocusModeList();
            mpu.getBvpu_Camera().getCameraUtil().SetFocusMode(context, szListFocusMode.get(position));
        }

        /**
         * 预览角度
         */
        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Rotate) {
            // Camera index 1 to 4 selects which stored rotation is updated. For indexes 1 and 2
            // with system preview, the Camera is rotated directly, passing 1 and 0 respectively.
            // Otherwise a render structure carrying the new rotation goes to the native
            // connection. Any other index changes nothing.
            if (mpu.getCameraIndex() == 1) {
                // The list position is converted by Utils.getRenderRotate before it is stored, so
                // the stored value is a rotation, not a list index.
                mpu.getPreviewEntity().setFrontCameraRotateIndex(Utils.getRenderRotate(position));
                if (mpu.getPreviewEntity().isSystemPreview()) {
                    Utils.setCameraDisplayOrientation(1,
                            mpu.getBvpu_Camera().getCamera(), mpu.getPreviewEntity().getFrontCameraRotateIndex(), context);
                } else {
                    mpu.getmConnection().controlRender(getRender(mpu, mpu.getPreviewEntity().getFrontCameraRotateIndex()));
                }
            } else if (mpu.getCameraIndex() == 2) {
                mpu.getPreviewEntity().setBackCameraRotateIndex(Utils.getRenderRotate(position));
                if (mpu.getPreviewEntity().isSystemPreview()) {
                    Utils.setCameraDisplayOrientation(0,
                            mpu.getBvpu_Camera().getCamera(), mpu.getPreviewEntity().getBackCameraRotateIndex(), context);
                } else {
                    mpu.getmConnection().controlRender(getRender(mpu, mpu.getPreviewEntity().getBackCameraRotateIndex()));
                }

            } else if (mpu.getCameraIndex() == 3) {
                // Wi-Fi and external cameras have no system-preview path, so they always update
                // through render control.
                mpu.getPreviewEntity().setWifiCameraRotateIndex(Utils.getRenderRotate(position));
                mpu.getmConnection().controlRender(getRender(mpu, mpu.getPreviewEntity().getWifiCameraRotateIndex()));
            } else if (mpu.getCameraIndex() == 4) {
                mpu.getPreviewEntity().setExtcamCameraRotateIndex(Utils.getRenderRotate(position));
                mpu.getmConnection().controlRender(getRender(mpu, mpu.getPreviewEntity().getExtcamCameraRotateIndex()));
            }
        }

        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Format) {
            // The index is stored per camera type, and then all convert indexes are saved
            // together.
            mpu.getPreviewEntity().setEncodeConvertIndex(mpu.getCameraType(), position);
            new MPUSaveConfig(mpu).saveYuvConvertIndex();
        }
        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Render) {
            mpu.getPreviewEntity().setRenderConvertIndex(mpu.getCameraType(), position);
            new MPUSaveConfig(mpu).saveYuvConvertIndex();
        }
        // Only camera type 0 has its size changed. The seek bar refresh and bitrate broadcast at
        // the end still run for every camera type.
        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Resolution) {
            if (mpu.getCameraType() == 0) {
                // Entries look like "1280*720". The asterisk is escaped because split takes a
                // regex, giving width 1280 and height 720. Any other format makes parseInt throw
                // NumberFormatException.
                String tempStr = entity.getmListInfo().get(position);
                String[] temp = tempStr.split("\\*");
                CameraParam param = mpu.getCameraParam(0);
                param.width = Integer.parseInt(temp[0]);
                param.height = Integer.parseInt(temp[1]);
                mpu.getPreviewEntity().setResolution(position);
                // The refresh broadcast is sent only after the new width and height are in the
                // shared CameraParam, so receivers read the new size.
                DialogBroadCast.sendDialogBroadCast("mpu.camera.refresh", context);
                System.out.println(param.width + " " + param.height);
                Log.i("ListViewControl", "分辨率----->" + param.width + " " + param.height);
                sharedTools.setShareInt("resolution", position);
                sharedTools.setShareInt("resolution_height", param.height);
                sharedTools.setShareInt("resolution_width", param.width);
                // OSD item 6 is re-enabled only when the device OSD state is on, but its Y
                // position is always moved to 90% of the height, for example 720 becomes 648.
                if (mpu.getPreviewEntity().isOsdDeviceState()) {
                    mpu.getOSDConfig().stItem[6].iEnable = 1;
                }
                mpu.getOSDConfig().stItem[6].iPosY = (int) (param.height * 0.9);
                //动态位置计算
                if (Build.MODEL.equals("DSJ-LVGL1")) {
                    mpu.getOSDConfig().stItem[5].iPosY = mpu.getOSDConfig().stItem[0].iPosY;
                    mpu.getOSDConfig().stItem[5].iPosX = (int) (param.width * 0.6);

                    mpu.getOSDConfig().stItem[2].iPosY = (int) (param.height * 0.8);
                }
                if (Build.MODEL.equals("msm8953 for arm64")) {
                    String str = "VM750";
                    String str1 = "";
                    if (str.equals(str1)) {
                        mpu.getOSDConfig().iFontSize = 20;
                        mpu.getOSDConfig().stItem[2].iPosY = mpu.getOSDConfig().stItem[0].iPosY;
                        mpu.getOSDConfig().stItem[2].iPosX = param.width - 350;
                        //左下水印
                        mpu.getOSDConfig().stItem[5].iPosY = param.height - 80;
                        //右下底部信息
                        mpu.getOSDConfig().stItem[1].iPosX = param.width - 110;
                        mpu.getOSDConfig().stItem[1].iPosY = param.height - 80;
                        //时间：
                        mpu.getOSDConfig().stItem[6].iPosY = param.height - 50;
                        //报警信息
                        mpu.getOSDConfig().stItem[4].iPosY = param.height - 120;
                    }
                }
                // The OSD is rebuilt from the updated config string and font. A failure is only
                // printed, so the remaining resolution steps still run.
                try {
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.MODEL.equals("msm8953 for arm64")) {
                    // On this model the first resolution in the list selects encoder type 1 and
                    // every other one selects type 0. The record resolution in the parameter
                    // singleton follows the new size.
                    if (position == 0) {
                        mpu.getPreviewEntity().setiVideoEncoderType(1);
                    } else {
                        mpu.getPreviewEntity().setiVideoEncoderType(0);
                    }
                    HyteraMPUParameter.getInstance().setRecordResolution(param.width, param.height);
                }
                /**
                 * 往USB控件写入分辨率
                 */
                if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8") || Build.MODEL.equals("h603t") || Build.MODEL.equals("MI 5")) {
                    setVideoSizeToUsbClient();
                }
            }
            // The seek bars are reinitialised after any resolution pick so their ranges follow the
            // current settings.
            activity.initSeekBar();
            if (mpu.getPreviewEntity().isBitrateCheckBox()) {
                DialogBroadCast.sendDialogBroadCast("bitrateCheckBoxTrue", context);
            }
        }
    }

    /**
     * 格式点解事件
     *
     * @param position
     */
    public void listItemClick(int position) {
        /**
         * 设置编码/渲染格式
         */
        if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Format) {
            Log.i("ListViewControl", "MPU_ListType_Format" + position + "---------");
            /**
             * 编码格式
             */
            BVPU_VideoControl_Encode encode = mpu.getEncode();
            encode.iYUVConvert = position;
            mpu.getmConnection().controlCodec(encode);
        } else if (entity.getListType() == ListViewEntity01.ListType.MPU_ListType_Render) {
            Log.i("ListViewControl", "MPU_ListType_Render---->" + position);
            /**
             * 渲染格式
             */
            CameraParam param = mpu.getCameraParam();
            BVPU_VideoControl_Render render = new BVPU_VideoControl_Render();
            render.iHeight = param.height;
            render.iWidth = param.width;
            render.iYUVConvert = position;
            mpu.getmConnection().controlRender(render);
        }
    }

    /**
     * 音频参数设置
     */
    public void listItemEvent2() {
        // The audio entity carries one of three lists, and the first non-null one decides which
        // setting changes. The encoder index equals the position directly, and only that case
        // refreshes the bitrate controls.
        if (mEntity.getmListInfo() != null) {
            position = mEntity.getmPostion();
            sharedTools.setShareInt("audio_position", position);
            mpu.getmAudioEncode().iEncoder = position;
            sharedTools.setShareInt("audio_encoder", mpu.getmAudioEncode().iEncoder);
            activity.setBitrateClick();
        } else if (mEntity.getmListInfo2() != null) {
            position = mEntity.getmPostion2();
            sharedTools.setShareInt("audio_position2", position);
            // The selected entry text is the channel count itself, for example "2" gives 2; a
            // non-numeric entry throws NumberFormatException.
            mpu.getmAudioEncode().iChannelNum = Integer.parseInt(mEntity.getmListInfo2().get(position));
            sharedTools.setShareInt("audio_channel_number", mpu.getmAudioEncode().iChannelNum);
        } else {
            position = mEntity.getmPostion3();
            sharedTools.setShareInt("audio_position3", position);
            // The bitrate is likewise parsed from the entry text, not derived from the position.
            mpu.getmAudioEncode().iBitrate = Integer.parseInt(mEntity.getmListInfo3().get(position));
            sharedTools.setShareInt("audio_bitrate", mpu.getmAudioEncode().iBitrate);
        }
    }

    /**
     * For the first three lists only the position is recorded. Only the fourth, exposure-mode list
     * sends a UVC command.
     */
    public void listItemEventExtcam() {
        if (extcamEntity.getmListInfo() != null) {
            position = extcamEntity.getmPostion();
        } else if (extcamEntity.getmListInfo2() != null) {
            position = extcamEntity.getmPostion2();
        } else if (extcamEntity.getmListInfo3() != null) {
            position = extcamEntity.getmPostion3();
        } else {
            position = extcamEntity.getmPostion4();
            // The list position is mapped to a UVC exposure mode value, which is then sent to the
            // camera.
            int mode = VideoPreviewExtcamUI.getInstance(activity).getExposureModeOrPosition(position, "ExposureMode");
            int status = mpu.getmConnection().UVCControl("uvc_set_ae_mode", mode);
            // A non-negative status means the camera accepted the mode. Modes 1 and 4 show the
            // exposure-time controls, and other modes hide them.
            if (status >= 0) {
                mpu.getPreviewEntity().setExposureMode(mode);
                if (mode == 1 || mode == 4) {
                    mpu.getPreviewActivity().exposureTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    mpu.getPreviewActivity().exposureTimeLayout.setVisibility(View.GONE);
                }
            }
            // On failure the stored mode is mapped back to its list position and written into the
            // entity, so the list shows the previous selection again.
            if (status < 0) {
                MPUToast.makeText(context, context.getString(R.string.SettingFailed), Toast.LENGTH_SHORT).show();
                position = VideoPreviewExtcamUI.getInstance(activity).getExposureModeOrPosition(mpu.getPreviewEntity().getExposureMode(), "ExposureModePosition");
                mpu.getPreviewActivity().extcamExposureModeEntity.setmPostion4(position);
            }
        }
    }

    public void listItemEvent3() {
        // The raw list position is saved as "osdPosition" before any remapping, so a restored list
        // shows what the user tapped.
        position = oEntity.getoPostion();
        sharedTools.setShareInt("osdPosition", position);
        // On one device model the fourth entry stands for what other models show as the fifth, so
        // position 3 is treated as 4.
        if (position == 3 && android.os.Build.MODEL.equals("len6737t_36_n")) {
            position = 4;
        }

        // Positions map to OSD items 0→1, 1→0, 2→2, 3→4, 4→5 and 5→6, so item 3 is never chosen.
        // For example, position 3 on that model becomes 4 and then item 5. A position above 5 only
        // hides the panel and refreshes.
        if (position == 0) {
            sharedTools.setShareInt("osdItem", 1);
            activity.initOSDRenderStyle(1);
        } else if (position == 1) {
            sharedTools.setShareInt("osdItem", 0);
            activity.initOSDRenderStyle(0);
        } else if (position == 2) {
            sharedTools.setShareInt("osdItem", 2);
            activity.initOSDRenderStyle(2);
        } else if (position == 3) {
            sharedTools.setShareInt("osdItem", 4);
            activity.initOSDRenderStyle(4);
        } else if (position == 4) {
            sharedTools.setShareInt("osdItem", 5);
            activity.initOSDRenderStyle(5);
        } else if (position == 5) {
            sharedTools.setShareInt("osdItem", 6);
            activity.initOSDRenderStyle(6);
        }
        activity.hideOSDCustom();
        activity.initSeekBar();
    }

    public void listItemEventForOSDType() {
        // Saves the OSD type and closes the render and custom panels so that only the new type's
        // settings stay open.
        position = osdTypeEntity.getOSDTypePostion();
        sharedTools.setShareInt("osd.type", position);
        activity.hideOSDRender();
        activity.hideOSDCustom();
        activity.initSeekBar();
    }

    public void listItemEventForOSDRender() {
        // Reads nothing from the render entity; the activity applies the render choice itself.
        activity.updateOSDRender();
        activity.hideOSDCustom();
        activity.initSeekBar();
    }

    public void listItemEventForTyCamera() {
        // The first list sets the picture size index and asks the activity to apply it. The second
        // list switches between single shot (position 0) and burst, with the shot count taken from
        // TyCameraView.getPhotoNum for the same position.
        if (tyCameraEntity.getmListInfo() != null) {
            position = tyCameraEntity.getmPostion();
            mpu.getPreviewEntity().setTyCameraIndex(position);
            mpu.getPreviewActivity().setPictureSizeActivity();
        } else if (tyCameraEntity.getmListInfo2() != null) {
            position = tyCameraEntity.getmPostion2();
            if (position == 0) {
                mpu.getPreviewEntity().setBurstShotMode(false);//单拍
            } else {
                mpu.getPreviewEntity().setBurstShotMode(true);//连拍
            }
            mpu.getPreviewEntity().setBurstNum(TyCameraView.getPhotoNum(position));
        }
    }

    /**
     * Does nothing without a USB client. It maps 1920x1080 to 0, 1280x720 to 1 and 720x480 to 2,
     * and any other size sends -1. The same value goes to both the USB client and LocalProvider.
     */
    private void setVideoSizeToUsbClient() {
        if (mpu.getUsbClientToolEntry() != null) {
            CameraParam param = mpu.getCameraParam();
            int size = -1;
            if (param.width == 720 && param.height == 480) {
                size = 2;
            } else if (param.width == 1280 && param.height == 720) {
                size = 1;
            } else if (param.width == 1920 && param.height == 1080) {
                size = 0;
            }
            mpu.getUsbClientToolEntry().setVideoSize(size);
            LocalProvider.getInstance().setVideoSize(size);
        }
    }

    /**
     * Builds a complete render control: the preview SurfaceView's surface, the current camera size
     * and render convert index, the given rotation, and the default display scale for camera index
     * minus one (so indexes 1 to 4 become 0 to 3). The preview activity and its surface must exist
     * when this is called.
     */
    public static BVPU_VideoControl_Render getRender(MPUApplication mpu, int iRotate) {
        CameraParam param = mpu.getCameraParam();
        BVPU_VideoControl_Render render = new BVPU_VideoControl_Render();
        render.hWnd = mpu.getPreviewActivity().getSurfceView().getHolder().getSurface();
        render.iHeight = param.height;
        render.iWidth = param.width;
        render.iYUVConvert = param.renderCovertIndex;
        render.iRotate = iRotate;
        render.dScale = Utils.getDefaultDisplayScale(mpu,mpu.getCameraIndex()-1);
        return render;
    }
}
