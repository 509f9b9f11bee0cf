/*
 * Turns the external camera's reported capabilities into three flat lists: formats, resolutions
 * per format, and frame-rate intervals per format and resolution. It hands these lists to the
 * application object, then adjusts the stored camera parameters so their format, size and frame
 * rate name an entry in them. The lists are linked only through integer ids taken from the
 * capability array indices, and the private lookup helpers filter on those ids.
 */
package com.mivibex.common;

import android.content.Context;
import android.util.Log;

import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExtCamData {
    private MPUApplication mpu;
    /**
     * Each entry's id is the pixel-format index i. The list is filled only inside ExtDataIsRight
     * and is appended to, never cleared.
     */
    private ArrayList<ExtCamTempEntity> extcamTypeList = new ArrayList<>();
    private ArrayList<ExtCamTempEntity> extcamResolutionList = new ArrayList<>();
    /**
     * Entries carry both the format index i and the resolution index j, so a frame rate can be
     * traced back to its format and size.
     */
    private ArrayList<ExtCamTempEntity> extcamFpsList = new ArrayList<>();
    private BVPU_ExtCamCapabilities camCapabilities;
    private Context context;

    public ExtCamData(Context context) {
        this.mpu = (MPUApplication) context.getApplicationContext();
        this.context = context;
    }

    /**
     * Returns true without rebuilding anything when the application already holds format entries,
     * and returns false only when no capabilities are available. Otherwise it builds and publishes
     * the lists, corrects the parameters of camera 1, and returns true even when no resolution
     * could be matched.
     */
    public boolean ExtDataIsRight() {
        if (mpu.getExtcamTypeEntity() != null) {
            return true;
        }
        camCapabilities = mpu.getCamCapabilities();
        if (camCapabilities != null) {
            //获取类型的数据
            for (int i = 0; i < camCapabilities.stPixelFormats.length; i++) {
                // For format i the entry info is the format name. One entry is added per format,
                // so a format's position in extcamTypeList equals its id.
                extcamTypeList.add(new ExtCamTempEntity(i, camCapabilities.stPixelFormats[i].szPixelFormat));
                for (int j = 0; j < camCapabilities.stPixelFormats[i].stDiscretes.length; j++) {
                    // Resolutions of format i are added in j order, so after filtering by id an
                    // entry's position equals j. That is what lets a resolution position later be
                    // matched against the fps entries' j.
                    extcamResolutionList.add(new ExtCamTempEntity(i, camCapabilities.stPixelFormats[i].stDiscretes[j].iWidth + "*" + camCapabilities.stPixelFormats[i].stDiscretes[j].iHeight));
                    for (int k = 0; k < camCapabilities.stPixelFormats[i].stDiscretes[j].stIntervals.length; k++) {
                        // Info is the interval written as num/den, for example 1/30.
                        extcamFpsList.add(new ExtCamTempEntity(i, j, camCapabilities.stPixelFormats[i].stDiscretes[j].stIntervals[k].iNum + "/" + camCapabilities.stPixelFormats[i].stDiscretes[j].stIntervals[k].iDen));
                    }
                }
            }

            mpu.setExtcamTypeEntity(extcamTypeList);
            mpu.setExtcamResolutionEntity(extcamResolutionList);
            mpu.setExtcamFpsEntity(extcamFpsList);

            // The broadcast goes out once the lists are stored, before any of the parameter checks
            // below.
            DialogBroadCast.sendDialogBroadCast("get_extcam_data", context);
            //判断信息是否为空,
            if (extcamTypeList == null || extcamResolutionList == null || extcamFpsList == null) {
                return false;
            } else {
                //读取缓存中的格式
                CameraParam param = mpu.getCameraParam(1);
                int typeId = -1;
                //先判断文件代表的格式是否是文件中存储的格式
                if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV) {
                    typeId = getExtcamFormatOrResolutionID(extcamTypeList, "YUYV");
                } else if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG) {
                    typeId = getExtcamFormatOrResolutionID(extcamTypeList, "MJPG");
                } else if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_H264) {
                    typeId = getExtcamFormatOrResolutionID(extcamTypeList, "H264");
                }
                //如果其中的格式不在扩展摄像头的格式中，进行修改文件
                if (typeId == -1) {
                    // When the stored format is not offered, the first reported format is used,
                    // and an empty format list makes get(0) throw IndexOutOfBoundsException. If
                    // the first name is none of the three known ones, the format constant is left
                    // as it was but typeId still becomes 0.
                    String typeinfo = extcamTypeList.get(0).getInfo(); //根据第一个数组元素修改格式
                    if (typeinfo.equals("YUYV")) {
                        param.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV;
                    } else if (typeinfo.equals("MJPG")) {
                        param.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG;
                    } else if (typeinfo.equals("H264")) {
                        param.videoSourceFormat = BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_H264;
                    }
                    typeId = 0;
                }
                //对typeid进行判断
                if (typeId != -1) {
                    //找到缓存设置中的分辨率对应的扩展摄像头的索引
                    int resolutionId = -1;
                    // resolutionId is a position among this format's resolutions only, for example
                    // 0 for the first size listed under it.
                    ArrayList<ExtCamTempEntity> tempEntities = getExtcamResolutionList(mpu.getExtcamResolutionEntity(), typeId);
                    resolutionId = getExtcamFormatOrResolutionID(tempEntities, param.width + "*" + param.height);
                    //判断该id是否为-1
                    ArrayList<ExtCamTempEntity> intentEntities = getExtcamResolutionList(extcamResolutionList, typeId);
                    ArrayList<String> resolutionList = getExtcamResolutionInfoList(intentEntities);

                    // A stored size that this format does not offer falls back to the first listed
                    // size: for "1280*720", the text before '*' gives width 1280 and the text
                    // after it gives height 720. The lookup is then repeated so resolutionId
                    // matches the new size.
                    if (resolutionList.indexOf(param.width + "*" + param.height) == -1) { //表示找不到
                        param.width = Integer.parseInt(resolutionList.get(0).substring(0, resolutionList.get(0).indexOf("*")));
                        param.height = Integer.parseInt(resolutionList.get(0).substring(resolutionList.get(0).indexOf("*") + 1));
                        Log.d("ExtCamData", "after update--param.widht" + param.width + "   param.height" + param.height);
                        tempEntities = getExtcamResolutionList(mpu.getExtcamResolutionEntity(), typeId);
                        resolutionId = getExtcamFormatOrResolutionID(tempEntities, param.width + "*" + param.height);
                    }
                    //判断resolutionId
                    if (resolutionId != -1) {
                        //获取类别，分辨率，对应的帧率数据集合
                        ArrayList<String> fpslist = getExtcamFpsList(extcamFpsList, typeId, resolutionId);

                        //判断是否存在原有存储的帧率
                        if (fpslist.indexOf("1/" + param.outputFrameRate) == -1) {
                            //对fpslist列表进行排序
                            Collections.sort(fpslist, new Comparator<String>() {
                                @Override
                                public int compare(String o1, String o2) {
                                    // Orders intervals by the denominator only, so "1/15" sorts
                                    // before "1/30"; the numerator is ignored.
                                    Integer a = new Integer(o1.substring(o1.indexOf("/") + 1));
                                    Integer b = new Integer(o2.substring(o2.indexOf("/") + 1));
                                    return a.compareTo(b);
                                }
                            });
                            //获取排序后最大的值
                            param.outputFrameRate = Integer.parseInt(fpslist.get(fpslist.size() - 1).substring(fpslist.get(fpslist.size() - 1).indexOf("/") + 1));
                            Log.d("ExtCamData", "after sort--param.frameRate-->" + param.outputFrameRate);
                        }
                    }
                }
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the position of the first entry whose info equals the given text, or -1 if there is
     * none; with duplicates the earliest wins. The result is a list position, not the entry's id.
     */
    private int getExtcamFormatOrResolutionID(ArrayList<ExtCamTempEntity> list, String info) {
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getInfo().equals(info)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Keeps, in their original order, the entries whose id equals I.
     */
    private ArrayList<ExtCamTempEntity> getExtcamResolutionList(ArrayList<ExtCamTempEntity> list, int I) {
        ArrayList<ExtCamTempEntity> listTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == I) {
                listTemp.add(list.get(i));
            }
        }
        return listTemp;
    }

    /**
     * Returns the info strings in the same order as the entries, so an index found in one list
     * matches the other.
     */
    private ArrayList<String> getExtcamResolutionInfoList(ArrayList<ExtCamTempEntity> list) {
        ArrayList<String> listTemp = new ArrayList<>();
        for (ExtCamTempEntity obj : list) {
            listTemp.add(obj.getInfo());
        }
        return listTemp;
    }

    /**
     * Collects the info of entries that match both the format id and the resolution position. For
     * example, resolutionId 1 with typeId 0 gives every interval of format 0 at its second size.
     */
    private ArrayList<String> getExtcamFpsList(ArrayList<ExtCamTempEntity> list, int typeId, int resolutionId) {
        ArrayList<String> listTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getId() == typeId && list.get(i).getJ() == resolutionId) {
                listTemp.add(list.get(i).getInfo());
            }
        }

        return listTemp;
    }

}
