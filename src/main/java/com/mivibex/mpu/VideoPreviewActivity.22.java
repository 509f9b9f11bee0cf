/*
 * Builds the preview settings screen, which covers camera resolution and photo choices, audio and
 * video transfer, recording options and OSD text, and drives it from key presses as well as touch.
 * A current-row index picks what a press does: btnAction2 flips a value in the application's
 * shared preview, server, audio or OSD state and then mirrors it on the matching widget.
 * initAction3 must run before btnAction2, because it copies the widget references that btnAction2
 * dereferences out of tyAudioVideoView. The btnAction4, btnAction5 and btnAction6 popup handlers
 * share one pattern: numbered buttons move a highlight and remember a choice, and button 1 commits
 * the choice and closes the popup.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;
import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.control.ListViewControl;
import com.mivibex.custom.ty.TyAudioVideoView;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.custom.ty.TyKeyControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.view.ClickItem;
import com.mivibex.view.MPUCheckBox;
import com.mivibex.view.PagePopWindow;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.SeekBarRelative;
import com.mivibex.view.SwitchItem;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, SensorEventListener {

    /**
     * Public static so the widgets and the current row index can be reached without an instance;
     * btnAction2 changes aecEnable, osdCheckBox, osdEdit and the switches directly.
     */
    public static CheckBox aecEnable;
    /**
     * The current row of the audio/video panel, starting at 1; btnAction2 switches on it, and the
     * scroll helpers use it to pick an offset.
     */
    public static int itemIndex2 = 1;
    public static ClickItem itemOSD;
    public static ClickItem itemOSDRender;
    public static ClickItem itemOSDType;
    public static ClickItem itemResolution;
    public static SwitchItem mAutoExtendRecordSwitch;
    public static SwitchItem mExtendRecordSwitch;
    public static SeekBarRelative mFrameSeekBarRelative;
    public static SwitchItem mPrerecordSwitch;
    public static SeekBarRelative mRateSeekBarRelative;
    public static CheckBox osdCheckBox;
    public static EditText osdEdit;
    /**
     * Source of most widget references; initAction3 copies them into the private fields below.
     */
    public static TyAudioVideoView tyAudioVideoView;
    /**
     * When one of these overlay views is VISIBLE, btnAction2 refuses edits to the matching video
     * or audio settings and shows a toast instead.
     */
    private View disableViewAudio;
    private View disableViewVideo;
    private EditText editTextExtendRecordTime;
    private EditText editTextPreRecordTime;
    private EditText editTextStorageTime;
    private ListViewControl listViewControl;
    private ListViewAdapter01 mAdapter2;
    private MPUCheckBox mCheckBoxAudio;
    private MPUCheckBox mCheckBoxVideo;
    /**
     * Receives the committed resolution index when button 1 is pressed in btnAction5.
     */
    private ListViewEntity01 mPopEntity;
    /**
     * mPopWindow1 closes from btnAction5, mPopWindow5 from btnAction6 and mPopWindow7 from
     * btnAction4; each is also removed from PopwindowManage when closed.
     */
    private PagePopWindow mPopWindow1;
    private PagePopWindow mPopWindow5;
    private PagePopWindow mPopWindow7;
    private ListViewEntity01 mResolutionEntity;
    private SeekBar mSeekBar1;
    private SeekBar mSeekBar2;
    private MPUApplication mpu;
    private ListViewOSDEntity oEntity;
    private CheckBox rateCheckBox;
    private LinearLayout sLayout;
    private ScrollView scrollView;
    private SharedTools sharedTools;
    private TyCameraEntity tyCameraEntity;
    private TyCameraView tyCameraView;
    private TyCameraEntity tyPhotoEntity;
    private TyCameraEntity tyResolutionEntity;
    private View viewAutoExtendRecord;

    private ListViewOSDRenderEntity osdRenderEntity;
    private ListViewOSDTypeEntity osdTypeEntity;

    /**
     * Shows the render-style row only when the stored "osd.type" is not 1; setVisibility(8) is
     * View.GONE and setVisibility(0) is View.VISIBLE.
     */
    public void hideOSDRender() {
        // A missing "osd.type" key counts as 1 here, so the row is hidden, while btnAction2 reads
        // the same key with default 0.
        if (sharedTools.getShareInt("osd.type", 1) == 1) {
            itemOSDRender.setVisibility(8);
        } else {
            itemOSDRender.setVisibility(0);
        }
    }

    private ClickItem tyResolutionItem, tyPhotoItem;
    /**
     * Current row of the camera panel: 1 is resolution, 2 is photo, 3 is the seek bar.
     */
    private int itemIndex = 1;
    private EditText photoBurstNumEditText;
    private SeekBar seekBar;

    /**
     * Refreshes the camera panel highlight from itemIndex; setBtnPressedForIndex1 is the only
     * step.
     */
    private void initAction2() {
        setBtnPressedForIndex1();

    }

    /**
     * Flips on each press of camera button 3; nothing else in this class reads it.
     */
    private boolean seekBarSelected = false;

    /**
     * Button 1 opens the resolution chooser and button 2 the photo chooser, both filled from their
     * entities; any other id does nothing.
     */
    private void btnAction1(int btnId) {
        switch (btnId) {
            case 1: {
                popWindowForTyCamera(tyResolutionEntity, tyResolutionItem);
                break;
            }
            case 2: {
                popWindowForTyCamera(tyPhotoEntity, tyPhotoItem);
                break;
            }
            case 3: {
                // Toggles the flag, so repeated presses go false, true, false.
                if (seekBarSelected) {
                    seekBarSelected = false;
                } else {
                    seekBarSelected = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Re-reads the edit text and seek bar from tyCameraView on every call, so tyCameraView must
     * already be set up.
     */
    private void setBtnPressedForIndex1() {
        photoBurstNumEditText = tyCameraView.photoBurstNumEditText;
        seekBar = tyCameraView.seekBar;
        // Exactly one of the three rows shows as pressed, and values outside 1 to 3 leave every
        // background as it is.
        switch (itemIndex) {
            case 1://btnTyResolution
                tyResolutionItem.setClickItemBackcolor(true);
                tyPhotoItem.setClickItemBackcolor(false);
                photoBurstNumEditText.setBackgroundResource(R.drawable.bg_edittext);
                // A resource id of 0 removes the seek bar background, so the login_view frame only
                // appears in case 3.
                seekBar.setBackgroundResource(0);
                break;
            case 2://btnTyPhoto
                tyResolutionItem.setClickItemBackcolor(false);
                tyPhotoItem.setClickItemBackcolor(true);
                photoBurstNumEditText.setBackgroundResource(R.drawable.bg_edittext);
                seekBar.setBackgroundResource(0);
                break;
            case 3:
                tyResolutionItem.setClickItemBackcolor(false);
                tyPhotoItem.setClickItemBackcolor(false);
                photoBurstNumEditText.setBackgroundResource(R.drawable.bg_edittext);
                seekBar.setBackgroundResource(R.drawable.login_view);
                break;
            default:
                break;
        }
    }

    /**
     * Each flag flips when its row is pressed in btnAction2, provided the matching overlay view is
     * hidden.
     */
    private boolean bitrateSeekbarSelected = false;
    private boolean framerateSeekbarSelected = false;
    private boolean aecSeekbarSelected = false;
    private boolean aecdelaySeekbarSelected = false;
    private boolean osdxSeekbarSelected = false;
    private boolean osdySeekbarSelected = false;

    /**
     * Pending popup choices: TyBurstShotSelected, VideoResolutionSelected and TyOsdTypeSelected
     * keep the last highlighted index, 0 by default, until button 1 commits it.
     */
    private int itemIndex4;
    private int TyBurstShotSelected;
    private int itemIndex5;
    private int VideoResolutionSelected;
    private int itemIndex6;
    private int TyOsdTypeSelected;
    private int itemIndex7;

    /**
     * Must run before btnAction2 or the scroll helpers, since those dereference the fields set
     * here; it also needs mRateSeekBarRelative and mFrameSeekBarRelative to be non-null.
     */
    private void initAction3() {
        mCheckBoxVideo = tyAudioVideoView.mCheckBoxVideo;
        mCheckBoxAudio = tyAudioVideoView.mCheckBoxAudio;
        mPrerecordSwitch = tyAudioVideoView.mPrerecordSwitch;
        mExtendRecordSwitch = tyAudioVideoView.mExtendRecordSwitch;
        mAutoExtendRecordSwitch = tyAudioVideoView.mAutoExtendRecordSwitch;
        editTextStorageTime = tyAudioVideoView.editTextStorageTime;
        editTextPreRecordTime = tyAudioVideoView.editTextPreRecordTime;
        editTextExtendRecordTime = tyAudioVideoView.editTextExtendRecordTime;
        viewAutoExtendRecord = tyAudioVideoView.viewAutoExtendRecord;
        rateCheckBox = mRateSeekBarRelative.getRateCheckBox();
        mSeekBar1 = mRateSeekBarRelative.getSeekBar();
        mSeekBar2 = mFrameSeekBarRelative.getSeekBar();
        scrollView = tyAudioVideoView.scrollView;
        sLayout = tyAudioVideoView.sLayout;
        // Static call on TyKeyControl, made after all the references are copied.
        TyKeyControl.setBtnPressedForIndex2();
    }

    /**
     * The action comes from itemIndex2, not from btnId; a row is "pressed" by toggling its stored
     * value and then showing the new value on its widget.
     */
    private void btnAction2(int btnId) {
        // Both overlay visibilities are read once before the switch; cases 9 to 12 check the video
        // overlay and cases 13 to 15 the audio overlay.
        int videoinfo = disableViewVideo.getVisibility();
        int audioinfo = disableViewAudio.getVisibility();

        switch (itemIndex2) {
            case 1:
                // Toggles video transfer in the preview entity and flips bit 0x01 of iMediaDir in
                // step, e.g. 0x0D becomes 0x0C.
                boolean bVideoTran = mpu.getPreviewEntity().isbVideoTran();
                mpu.getPreviewEntity().setbVideoTran(!bVideoTran);
                mpu.getServerParam().iMediaDir = mpu.getServerParam().iMediaDir ^ 0x01;
                mCheckBoxVideo.setIsCheck(!bVideoTran);
                break;
            case 2:
                boolean bAudioTran = mpu.getPreviewEntity().isbVoiceTran();
                mpu.getPreviewEntity().setbVoiceTran(!bAudioTran);
                // XOR with 0x0C flips two bits together, so 0x0D becomes 0x01 and toggling again
                // restores 0x0D.
                mpu.getServerParam().iMediaDir = mpu.getServerParam().iMediaDir ^ 0x0c;
                mCheckBoxAudio.setIsCheck(!bAudioTran);
                break;
            case 3:
                // Focus is moved first so that the keyboard toggled next types into this field;
                // cases 4 and 5 do the same for their fields.
                editTextExtendRecordTime.requestFocus();
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 4:
                editTextPreRecordTime.requestFocus();
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 5:
                editTextStorageTime.requestFocus();
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 6:
                // Toggles pre-recording and tells the preview activity's handler, with what = 3
                // when turning on and what = -3 when turning off.
                boolean isPreRecord = mpu.getPreviewEntity().isPreRecord();
                mpu.getPreviewEntity().setPreRecord(!isPreRecord);
                // isPreRecord is the value before the toggle, so false here means recording was
                // just switched on.
                if (!isPreRecord) {
                    Message message = new Message();
                    message.what = 3;
                    mpu.getPreviewActivity().handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = -3;
                    mpu.getPreviewActivity().handler.sendMessage(message);
                }
                mPrerecordSwitch.setContent(!isPreRecord);
                break;
            case 7:
                // Cases 7 and 8 only flip the flag and the switch; no message is sent.
                boolean isExtend = mpu.getPreviewEntity().isbExtendRecord();
                mpu.getPreviewEntity().setbExtendRecord(!isExtend);
                mExtendRecordSwitch.setContent(!isExtend);
                break;
            case 8:
                boolean isAutoExtend = mpu.getPreviewEntity().isbAutoExtendRecord();
                mpu.getPreviewEntity().setbAutoExtendRecord(!isAutoExtend);
                mAutoExtendRecordSwitch.setContent(!isAutoExtend);
                break;
            case 9:
                // Opening the resolution popup is blocked while the video overlay is shown.
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    popWindow(mResolutionEntity, itemResolution);
                }
                break;
            case 10:
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    // Only turning the bitrate checkbox on broadcasts "bitrateCheckBoxTrue";
                    // turning it off only updates the entity and the box.
                    boolean chk = mpu.getPreviewEntity().isBitrateCheckBox();
                    if (!chk) {
                        mpu.getPreviewEntity().setBitrateCheckBox(true);
                        DialogBroadCast.sendDialogBroadCast("bitrateCheckBoxTrue", getApplicationContext());
                    } else {
                        mpu.getPreviewEntity().setBitrateCheckBox(false);
                    }
                    rateCheckBox.setChecked(!chk);
                }
                break;
            case 11:
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (bitrateSeekbarSelected) {
                        bitrateSeekbarSelected = false;
                    } else {
                        bitrateSeekbarSelected = true;
                    }
                }
                break;
            case 12:
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (framerateSeekbarSelected) {
                        framerateSeekbarSelected = false;
                    } else {
                        framerateSeekbarSelected = true;
                    }
                }
                break;
            case 13:
                if (audioinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (aecSeekbarSelected) {
                        aecSeekbarSelected = false;
                    } else {
                        aecSeekbarSelected = true;
                    }
                }
                break;
            case 14:
                if (audioinfo == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    // Flips the AEC flag on the shared audio-encode object and shows the new
                    // state, e.g. true becomes false and the box is unchecked.
                    boolean chk = mpu.getmAudioEncode().bAECEnable;
                    if (chk) {
                        mpu.getmAudioEncode().bAECEnable = false;
                    } else {
                        mpu.getmAudioEncode().bAECEnable = true;
                    }
                    aecEnable.setChecked(!chk);
                }

                break;
            case 15:
                if (audioinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (aecdelaySeekbarSelected) {
                        aecdelaySeekbarSelected = false;
                    } else {
                        aecdelaySeekbarSelected = true;
                    }
                }
                break;
            // Rows 16 to 23 are not gated by either overlay.
            case 16:
                popWindowForOSDType(osdTypeEntity, itemOSDType);

                break;
            case 17:
                popWindow3(oEntity, itemOSD);

                break;
            case 18:
                popWindowForOSDRender(osdRenderEntity, itemOSDRender);

                break;
            case 19:
                // Takes the checkbox state as it is now rather than flipping it, so the OSD item
                // follows whatever the box shows.
                boolean ck = osdCheckBox.isChecked();
                // Type 0, or a missing key, edits the video OSD config and pushes it through
                // initOSD; any other type changes only the photo OSD config in memory.
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    if (ck) {
                        // The stored "osdItem", default 1, is used directly as the stItem array
                        // index.
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                        // The render style is one more than the chosen render position, so
                        // position 0 stores style 1.
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iRenderStyle = osdRenderEntity.getoRenderPostion() + 1;
                        // Custom text is copied only for item 1 in the video path, while the photo
                        // path below copies it whenever the box is checked.
                        if (sharedTools.getShareInt("osdItem", 1) == 1) {
                            mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                        }
                    } else {
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                    }
                    // Sends the full config string and font path again, even when the item was
                    // only disabled.
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    if (ck) {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                        mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText().toString();
                    } else {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                    }
                }

                break;
            case 20:
                if (osdxSeekbarSelected) {
                    osdxSeekbarSelected = false;
                } else {
                    osdxSeekbarSelected = true;
                }
                break;
            case 21:
                if (osdySeekbarSelected) {
                    osdySeekbarSelected = false;
                } else {
                    osdySeekbarSelected = true;
                }

                break;
            case 22:
                // Saves the edit text both into the active OSD config and into the preview entity;
                // only the video branch calls initOSD.
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                    mpu.getPreviewEntity().setOsdCustomEdit(osdEdit.getText().toString());
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText().toString();
                    mpu.getPreviewEntity().setOsdCustomEditPhoto(osdEdit.getText().toString());
                }
                break;
            case 23:
                // Focus and the keyboard toggle only happen when the edit text is enabled;
                // otherwise the press does nothing.
                boolean osdState = osdEdit.isEnabled();
                if (osdState) {
                    osdEdit.requestFocus();
                    osdEdit.setFocusable(true);
                    osdEdit.setFocusableInTouchMode(true);

                    ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                            0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the scroll so it runs on a later pass of this thread's message queue; new Handler()
     * requires the calling thread to have a Looper.
     */
    private void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            public void run() {
                // Read before the null checks, so mAutoExtendRecordSwitch must be set even when
                // scroll or inner is null.
                int gone = VideoPreviewActivity.mAutoExtendRecordSwitch.getVisibility();
                if (scroll == null || inner == null) {
                    return;
                }

                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                // Only rows 5, 10 and 16 scroll, to fixed Y positions; rows 10 and 16 use a larger
                // value when the auto-extend switch is shown. Any other row leaves the position
                // unchanged.
                if (itemIndex2 == 5) {
                    scroll.scrollTo(0, 210);
                } else if (itemIndex2 == 10) {

                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 365);
                    } else {
                        scroll.scrollTo(0, 400);
                    }
                } else if (itemIndex2 == 16) {
                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 598);
                    } else {
                        scroll.scrollTo(0, 630);
                    }
                }
            }
        });
    }

    /**
     * Upward counterpart of scrollToBottom for rows 4, 9 and 15; it is also posted and also reads
     * the auto-extend switch visibility first.
     */
    private void scrollToUp(final View scroll, final View inner) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            public void run() {
                int gone = VideoPreviewActivity.mAutoExtendRecordSwitch.getVisibility();
                if (scroll == null || inner == null) {
                    return;
                }

                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                // Row 4 scrolls to Y = 4, and rows 9 and 15 use a larger offset when the
                // auto-extend switch is visible, e.g. 215 rather than 210.
                if (itemIndex2 == 4) {
                    scroll.scrollTo(0, 4);
                } else if (itemIndex2 == 9) {
                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 210);
                    } else {
                        scroll.scrollTo(0, 215);
                    }
                } else if (itemIndex2 == 15) {
                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 375);
                    } else {
                        scroll.scrollTo(0, 400);
                    }
                }
            }
        });
    }

    /**
     * Applies the highlight for itemIndex4 through setBtnPressedForIndex.
     */
    private void initAction5() {
        setBtnPressedForIndex(itemIndex4);
    }

    /**
     * Burst-shot popup: buttons 2 to 6 highlight list rows 0 to 4, and button 1 commits the
     * choice.
     */
    private void btnAction4(int btnId) {
        switch (btnId) {
            // The pending choice is written to both positions of the camera entity before the list
            // control reacts, then the popup is closed and removed from the manager.
            case 1:
                tyCameraEntity.setmPostion(TyBurstShotSelected);
                tyCameraEntity.setmPostion2(TyBurstShotSelected);
                listViewControl.listItemEventForTyCamera();
                mPopWindow7.dismiss();
                PopwindowManage.getInstance().removePopwindow(mPopWindow7);
                break;
            case 2:
                // Adapter position is btnId - 2; button 4 gives row 2 and stores
                // TyBurstShotSelected = 2. notifyDataSetChanged redraws the highlight.
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 0;
                break;
            case 3:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 1;
                break;
            case 4:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 2;
                break;
            case 5:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 3;
                break;
            case 6:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Applies the highlight for itemIndex5 through setBtnPressedForIndex.
     */
    private void initAction6() {
        setBtnPressedForIndex(itemIndex5);
    }

    /**
     * Resolution popup: buttons 2 to 4 pick rows 0 to 2, and button 1 stores
     * VideoResolutionSelected in mPopEntity.
     */
    private void btnAction5(int btnId) {
        switch (btnId) {
            // With no earlier selection press, the committed value is the field default 0 or the
            // last choice made.
            case 1:
                mPopEntity.setmPostion(VideoResolutionSelected);
                listViewControl.listItemEvent();
                mPopWindow1.dismiss();
                PopwindowManage.getInstance().removePopwindow(mPopWindow1);
                break;
            case 2:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                VideoResolutionSelected = 0;
                break;
            case 3:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                VideoResolutionSelected = 1;
                break;
            case 4:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                VideoResolutionSelected = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Applies the highlight for itemIndex6 through setBtnPressedForIndex.
     */
    private void initAction7() {
        setBtnPressedForIndex(itemIndex6);
    }

    /**
     * OSD type popup with two rows: button 2 gives 0 and button 3 gives 1, and button 1 commits
     * the choice.
     */
    private void btnAction6(int btnId) {
        switch (btnId) {
            // The position is stored on osdTypeEntity before listItemEventForOSDType runs, then
            // mPopWindow5 is closed and unregistered.
            case 1:
                osdTypeEntity.setOSDTypePostion(TyOsdTypeSelected);
                listViewControl.listItemEventForOSDType();
                mPopWindow5.dismiss();
                PopwindowManage.getInstance().removePopwindow(mPopWindow5);
                break;
            case 2:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyOsdTypeSelected = 0;
                break;
            case 3:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyOsdTypeSelected = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Applies the highlight for itemIndex7 through setBtnPressedForIndex.
     */
    private void initAction8() {
        setBtnPressedForIndex(itemIndex7);
    }

}
