/*
 * Drives the settings popups of a video preview screen and the upload of captured files to NRU.
 * Each popup method builds a PagePopWindow from a list entity, registers it with PopwindowManage
 * and shows it against mLayoutBottom. When the popup is dismissed, the method writes the entity's
 * chosen entry back into the ClickItem that opened it. On one device model, three of the popups
 * also get a key listener that walks a selection index through the list and fires an action on a
 * third key; these listeners share mAdapter2, mView1 and related fields, so the popup opened last
 * owns them. The upload methods queue files with FileSyncUtils, then either drain the queue at
 * once or first fetch FTP settings through an FtpProcess registered with the service connection.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.common.NetworkTools;
import com.mivibex.control.ListViewControl;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sync.FileSync;
import com.mivibex.sync.FileSyncUtils;
import com.mivibex.view.ClickItem;
import com.mivibex.view.PagePopWindow;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.VideoPreviewUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click, touch, item-click and sensor listener, and the fields below are
 * shared between the popup builders and their key listeners.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {

    /**
     * Application object: its preview entity decides whether uploads run and by which transfer
     * protocol, and isUploading keeps a second FTP process from starting.
     */
    private MPUApplication mpu;
    /**
     * Each popup field holds the last popup of one kind, and its dismiss listener reads the field
     * rather than a local.
     */
    private PagePopWindow mPopWindow1;
    private PagePopWindow mPopWindow2;

    private PagePopWindow mPopWindow3;
    private PagePopWindow mPopWindow4;
    private PagePopWindow mPopWindow5;


    /**
     * Service connection that supplies the process manager and the FTP info request; it must be
     * set before an FTP upload starts.
     */
    private MPUService.Connection mConnection;
    private ViewPagerAdapter mAdapter;
    /**
     * Adapter of the last key-driven popup opened. popWindow, popWindow3 and popWindowForOSDType
     * overwrite it, and their key listeners read it only when a key arrives.
     */
    private ListViewAdapter01 mAdapter2;
    private ListViewControl listViewControl;
    private RelativeLayout mLayout;
    private View mView1;
    private ListViewEntity01 mPopEntity;
    private ListViewOSDEntity oEntity;
    private ListViewOSDTypeEntity osdTypeEntity;

    /**
     * itemIndex4 walks 1..4 in popWindow: 1 means no row is selected, and index n selects list row
     * n - 2.
     */
    private int itemIndex4;
    /**
     * stateCode and the other counters in this block each count the events of one key, and the
     * listeners act only when a count turns even.
     */
    private int stateCode;
    private int videoResolutionPrevSelected;
    private int videoResolutionLastSelected;
    /**
     * itemIndex6 walks 1..3 in popWindowForOSDType, with the same mapping of index n to row n - 2.
     */
    private int itemIndex6;
    private int osdTypeSeekValue;
    private int osdTypePrevSelected;
    private int osdTypeLastSelected;
    /**
     * itemIndex7 walks 1..5 in popWindow3, with the same mapping of index n to row n - 2.
     */
    private int itemIndex7;
    private int osdInformationSeekValue;
    private int osdInformationPrevSelected;
    private int osdInformationLastSelected;


    public RelativeLayout mLayoutBottom;
    /**
     * Path of the captured file that upLoadNRU queues; it must be set before that call.
     */
    public String snapPath;
    private FtpProcess process;
    /**
     * Files queued by upLoadFilestoNRU; only the FTP success callback empties this list.
     */
    private List<File> upFiles = new ArrayList<File>();

    /**
     * Queues the file at snapPath when the preview entity enables NRU upload, and returns early
     * with nothing queued if the network is down or the login flag is unset. With protocol value 1
     * the queue is drained at once; otherwise an FtpProcess is started, but only when no upload is
     * running.
     */
    public void upLoadNRU() {
        if (mpu.getPreviewEntity().isPhotographNRU()) {
            boolean network = NetworkTools.isNetworkAvailable(this);
            if (!network || !LoginActivity.tyLoginSuccess) {
                return;
            }

            File file = new File(snapPath);
            FileSyncUtils.getFileSyncUtilsInstance(mpu).addToUploadQueue(file, 2);

            if (mpu.getPreviewEntity().getTransferProtocol() == 1) {
                FileSyncUtils.getFileSyncUtilsInstance(this).uploadFile2FromQueue();
            } else {
                // While an upload is running, no process is created, and the file only stays in
                // the queue.
                if (!mpu.isUploading()) {
                    process = new FtpProcess(this);
                    // The callback is set before the process is handed to the manager and the FTP
                    // info is requested, so the process is complete when it is registered.
                    process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
                        @Override
                        public void onFtpProcessSuccess(BVPU_FtpInfo info) {
                            FileSync sync = new FileSync(VideoPreviewActivity.this,info);
                            try {
                                sync.upFileToNRUFromQueue();
                                // Removing the process and clearing the field lets the next call
                                // build a fresh one. If upFileToNRUFromQueue throws, the catch
                                // runs instead, so the process stays registered and the field
                                // keeps its value.
                                mConnection.getProcessManager().removeProcess(process);
                                process = null;
                            } catch (Exception e) {
                                Log.e("FileSync", e.getMessage());
                            }
                        }
                    });
                    mConnection.getProcessManager().addProcess(process);
                    mConnection.getFtpInfo();
                }
            }

        }
    }

    /**
     * Same flow as upLoadNRU, but for every file in upFiles, with no network or login check and no
     * exception handling around the FTP upload.
     */
    private void upLoadFilestoNRU() {
        if (mpu.getPreviewEntity().isPhotographNRU()) {
            // An empty upFiles queues nothing, yet the drain or the FTP request below still runs.
            for (File file : upFiles) {
                FileSyncUtils.getFileSyncUtilsInstance(this).addToUploadQueue(file, 2);
            }

            if (mpu.getPreviewEntity().getTransferProtocol() == 1) {
                FileSyncUtils.getFileSyncUtilsInstance(this).uploadFile2FromQueue();
            } else {
                if (!mpu.isUploading()) {
                    process = new FtpProcess(this);
                    process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
                        @Override
                        public void onFtpProcessSuccess(BVPU_FtpInfo info) {
                            FileSync sync = new FileSync(VideoPreviewActivity.this,info);
                            sync.upFileToNRUFromQueue();
                            mConnection.getProcessManager().removeProcess(process);
                            // Clearing the list after the queue is sent keeps the same files from
                            // being queued again on the next call; the protocol-1 path leaves the
                            // list as it is.
                            upFiles.clear();
                            process = null;
                        }
                    });
                    mConnection.getProcessManager().addProcess(process);
                    mConnection.getFtpInfo();
                }
            }

        }
    }

    /**
     * Opens the popup for a ListViewEntity01. The item is made unclickable until dismissal, so it
     * cannot open a second popup on top.
     */
    private void popWindow(final ListViewEntity01 entity, final ClickItem item) {
        item.setClickable(false);
        // Width is 250 dip converted to pixels for the screen density.
        mPopWindow1 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow1);
        // Only on this exact model string is the popup also driven by keys; on every other model
        // it is touch-only.
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow1.mListView.mAdapter;
            mLayout = mPopWindow1.mListView.mLayout;
            mView1 = mPopWindow1.mView;
            mPopEntity = mPopWindow1.mPopEntity;
            listViewControl = mPopWindow1.listViewControl;
            // Each open starts at index 1, with no row selected, but the per-key counters keep
            // their parity from earlier opens.
            itemIndex4 = 1;
            initAction6();
            mView1.setFocusableInTouchMode(true);
            // onKey does not check the event action, so a press and its release arrive as two
            // calls; acting only when a counter turns even makes one press move once.
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Key 131 moves up. Example: at index 3 the first event leaves the counter odd
                    // and does nothing, and the next event makes it even, giving index 2 and row
                    // 0. At index 1 the else branch runs on every event, pinning the index to 1
                    // with no row selected.
                    if (keyCode == 131) {
                        stateCode++;
                        if (itemIndex4 > 1 && itemIndex4 <= 4) {
                            if (stateCode % 2 == 0) {
                                itemIndex4--;
                                mAdapter2.setSelectedItem(itemIndex4 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex4 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex4);
                    } else if (keyCode == 133) {
                        videoResolutionPrevSelected++;
                        if (itemIndex4 >= 1 && itemIndex4 < 4) {
                            if (videoResolutionPrevSelected % 2 == 0) {
                                itemIndex4++;
                                mAdapter2.setSelectedItem(itemIndex4 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex4 = 4;
                            mAdapter2.setSelectedItem(2);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex4);
                    } else if (keyCode == 136) {
                        videoResolutionLastSelected++;
                        if (videoResolutionLastSelected % 2 == 0) {
                            btnAction5(itemIndex4);
                        }

                    }
                    // Returning false leaves every key unconsumed, so the view's own handling
                    // still runs.
                    return false;
                }
            });
        }
        mPopWindow1.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow1);
                item.setClickable(true);
                item.setInfo((String) entity.getmListInfo().get(entity.getmPostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Touch-only popup for an audio entity. At dismissal the label comes from the first non-null
     * of three lists, each read at its own position, and the third list is used without a null
     * check.
     */
    private void popWindow2(final ListViewAudioEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow2 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow2);
        mPopWindow2.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow2);
                item.setClickable(true);
                if (entity.getmListInfo() != null) {
                    item.setInfo((String) entity.getmListInfo().get(entity.getmPostion()));
                } else if (entity.getmListInfo2() != null) {
                    item.setInfo((String) entity.getmListInfo2().get(entity.getmPostion2()));
                } else {
                    item.setInfo((String) entity.getmListInfo3().get(entity.getmPostion3()));
                }
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });

    }

    /**
     * Popup for an OSD entity; on the checked model, keys walk itemIndex7 over 1..5, so rows 0..3
     * can be selected.
     */
    private void popWindow3(final ListViewOSDEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow3 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow3);
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow3.mListView.mAdapter;
            mLayout = mPopWindow3.mListView.mLayout;
            mView1 = mPopWindow3.mView;
            oEntity = mPopWindow3.oPopEntity;
            listViewControl = mPopWindow3.listViewControl;
            itemIndex7 = 1;
            initAction8();
            mView1.setFocusableInTouchMode(true);
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Example for key 131: from index 5, two events give index 4 and row 2; at
                    // index 1 the else branch resets to index 1 with no row on every event.
                    if (keyCode == 131) {
                        osdInformationSeekValue++;
                        if (itemIndex7 > 1 && itemIndex7 <= 5) {
                            if (osdInformationSeekValue % 2 == 0) {
                                itemIndex7--;
                                mAdapter2.setSelectedItem(itemIndex7 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex7 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex7);
                    } else if (keyCode == 133) {
                        osdInformationPrevSelected++;
                        if (itemIndex7 >= 1 && itemIndex7 < 5) {
                            if (osdInformationPrevSelected % 2 == 0) {
                                itemIndex7++;
                                mAdapter2.setSelectedItem(itemIndex7 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex7 = 5;
                            mAdapter2.setSelectedItem(3);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex7);
                    } else if (keyCode == 136) {
                        osdInformationLastSelected++;
                        if (osdInformationLastSelected % 2 == 0) {
                            btnAction7(itemIndex7);
                        }

                    }
                    return false;
                }
            });
        }
        mPopWindow3.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow3);
                item.setClickable(true);
                // The label is read from the OSD list at the entity's OSD position.
                item.setInfo((String) entity.getoListInfo().get(entity.getoPostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Touch-only popup for an external-camera entity. At dismissal the label comes from the first
     * non-null of four lists, and the fourth is read without a null check.
     */
    private void popWindowForExtcam(final ListViewExtcamEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow4 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow4);
        mPopWindow4.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow4);
                item.setClickable(true);
                if (entity.getmListInfo() != null) {
                    item.setInfo((String) entity.getmListInfo().get(entity.getmPostion()));
                } else if (entity.getmListInfo2() != null) {
                    item.setInfo((String) entity.getmListInfo2().get(entity.getmPostion2()));
                } else if (entity.getmListInfo3() != null) {
                    item.setInfo((String) entity.getmListInfo3().get(entity.getmPostion3()));
                } else {
                    item.setInfo((String) entity.getmListInfo4().get(entity.getmPostion4()));
                }
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Popup for an OSD type entity; on the checked model, keys walk itemIndex6 over 1..3, so rows
     * 0..1 can be selected.
     */
    private void popWindowForOSDType(final ListViewOSDTypeEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow5 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow5);
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow5.mListView.mAdapter;
            mLayout = mPopWindow5.mListView.mLayout;
            mView1 = mPopWindow5.mView;
            osdTypeEntity = mPopWindow5.osdTypeEntity;
            listViewControl = mPopWindow5.listViewControl;
            itemIndex6 = 1;
            initAction7();
            mView1.setFocusableInTouchMode(true);
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Example for key 131: from index 3, two events give index 2 and row 0; one
                    // more pair gives index 1 and clears the selection.
                    if (keyCode == 131) {
                        osdTypeSeekValue++;
                        if (itemIndex6 > 1 && itemIndex6 <= 3) {
                            if (osdTypeSeekValue % 2 == 0) {
                                itemIndex6--;
                                mAdapter2.setSelectedItem(itemIndex6 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex6 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex6);
                    } else if (keyCode == 133) {
                        osdTypePrevSelected++;
                        if (itemIndex6 >= 1 && itemIndex6 < 3) {
                            if (osdTypePrevSelected % 2 == 0) {
                                itemIndex6++;
                                mAdapter2.setSelectedItem(itemIndex6 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex6 = 3;
                            mAdapter2.setSelectedItem(1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex6);
                    } else if (keyCode == 136) {
                        // Key 136 passes the current index to btnAction6 once for every two
                        // events, as in the other key-driven popups.
                        osdTypeLastSelected++;
                        if (osdTypeLastSelected % 2 == 0) {
                            btnAction6(itemIndex6);
                        }

                    }
                    return false;
                }
            });
        }
        mPopWindow5.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow5.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow5);
                item.setClickable(true);
                item.setInfo((String) entity.getOSDTypeListInfo().get(entity.getOSDTypePostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }


}
