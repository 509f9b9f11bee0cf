/*
 * Activity that previews video and turns physical and programmable key presses into photo, video,
 * audio, mark and alarm actions. It also handles picks in two OSD popup lists. Both key listeners
 * follow the same order: call isForeground(), return early on the storage-capacity warning or the
 * static alert flag, create the metadata file, then hand off to isRecord(), isAudio(),
 * isMarkFile() or the burst shot. The alarm path sets the shared alert flag, which then blocks
 * most other keys until it is cleared. The register methods assign mHardKeyManager, so they must
 * run before the matching unregister calls.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import com.zenlezo.autosdk.AutoDeviceSettings;
import com.zenlezo.autosdk.hardkey.HardKeyManager;
import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.Utils;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.ListViewControl;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.view.PagePopWindow;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.VideoPreviewUI;

/**
 * 
 * <p>
 * Description:[Video_Preview 预览]
 * </p>
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {

	private MPUApplication mpu;
	private RelativeLayout mLayout;
	private VideoPreviewUI videoPreviewUI;
	private ListViewControl listViewControl;
	private ListViewAdapter01 mAdapter2;
	private PagePopWindow mPopWindow3;
	private PagePopWindow mPopWindow6;
	private MPUService.Connection mConnection;
	/**
	 * Pending OSD information choice (0 to 3) set by btnAction7 positions 2 to 5; it is only
	 * written to oEntity when position 1 is picked.
	 */
	private int TyOsdInformationSelected;
	/**
	 * Pending OSD render style (0 to 2) set by btnAction8 positions 2 to 4; it is only written to
	 * osdRenderEntity when position 1 is picked.
	 */
	private int TyOsdStyle;

	/**
	 * Starts false; other code reads it through isbSurfaceCreat().
	 */
	private boolean bSurfaceCreat = false;

	private int z;
	private ListViewOSDEntity oEntity;
	private ListViewOSDRenderEntity osdRenderEntity;
	private MPUSavaJPG mpuSavaJPG;

	/**
	 * Assigned by either register method; if the unregister methods run first, the resulting
	 * NullPointerException is caught and printed.
	 */
	private HardKeyManager mHardKeyManager;
	private MyHardKeyListener mMyHardKeyListener;

	/**
	 * Kept so that unRegisterHyteraKeyListener2 passes the same instance that was registered.
	 */
	private MyProgrammableListener listener;

	/**
	 * 事件处理
	 */
	private void btnAction7(int position) {
		// Position 0 and anything above 5 fall to default and do nothing; positions 2 to 5 only
		// move the highlight and store a pending value.
		switch (position) {
		case 1:
			// Commits the stored choice, applies it through listViewControl, then closes the
			// popup.
			oEntity.setoPostion(TyOsdInformationSelected);
			listViewControl.listItemEvent3();
			mPopWindow3.dismiss();
			// Also removed from PopwindowManage so the manager no longer tracks the dismissed
			// window.
			PopwindowManage.getInstance().removePopwindow(mPopWindow3);
			break;
		case 2:
			// The list's adapter rows sit two below the click positions: position 4 highlights
			// adapter row 2 and stores choice 2.
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 0;
			break;
		case 3:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 1;
			break;
		case 4:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 2;
			break;
		case 5:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 3;

			break;
		default:
			break;
		}
	}



	private void btnAction8(int position) {
		// Same scheme as btnAction7 but with only three choices: positions 2 to 4 map to styles 0
		// to 2, and position 5 or higher is ignored.
		switch (position) {
		case 1:
			// Commits the pending style, runs the render update, then closes and unregisters popup
			// 6.
			osdRenderEntity.setoRenderPostion(TyOsdStyle);
			listViewControl.listItemEventForOSDRender();
			mPopWindow6.dismiss();
			PopwindowManage.getInstance().removePopwindow(mPopWindow6);
			break;
		case 2:
			// Position 3 highlights adapter row 1 and sets TyOsdStyle to 1.
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdStyle = 0;
			break;
		case 3:			
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdStyle = 1;
			break;
		case 4:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdStyle = 2;
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights the layout background when index 1 is pressed, clears it otherwise.
	 */
	private void setBtnPressedForIndex(int index) {
		if (index == 1) {
			// A grey highlight marks the pressed state.
			mLayout.setBackgroundColor(Color.rgb(128, 138, 135));
		} else {
			// A color int of 0 has alpha 0, so the background becomes fully transparent.
			mLayout.setBackgroundColor(0);
		}
	}

	public boolean isbSurfaceCreat() {
		return bSurfaceCreat;
	}

	/**
	 * 
	 * <p>
	 * Description:[响应物理按键开始]
	 * </p>
	 */
	private void registerHyterKeyListener() {
		try {
			// Any exception from obtaining or registering is only printed, so the activity keeps
			// running without key callbacks.
			mHardKeyManager = HardKeyManager.getInstance();
			mMyHardKeyListener = new MyHardKeyListener();
			mHardKeyManager.registerHardKeyListener(mMyHardKeyListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Description:[销毁响应物理按键]
	 * </p>
	 */
	private void unRegisterHyteraKeyListener() {
		try {
			// Uses the instance stored at registration; failures are printed and ignored.
			mHardKeyManager.unRegisterHardKeyListener(mMyHardKeyListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Description:[响应可编程物理按键] 
	 * </p>
	 */
	private void registerHyterKeyListener2() {
		try {
			// Reassigns mHardKeyManager from getInstance(), the same call the other register
			// method makes.
			mHardKeyManager = HardKeyManager.getInstance();
			listener = new MyProgrammableListener();
			mHardKeyManager.registerProgrammableCallBack(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Description:[销毁可编程物理按键监听]
	 * </p>
	 */
	private void unRegisterHyteraKeyListener2() {
		try {
			// Passes the stored listener; a failure, including a null manager, is printed and
			// ignored.
			mHardKeyManager.unregisterProgrammableCallBack(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyProgrammableListener implements HardKeyManager.ProgrammableListener {

		@Override
		public void onProgrammableCallBack(int keyCode) {
			// Key codes are compared in order and the first match wins; a code matching none of
			// the branches does nothing.
			if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_CAPTURE.id()) {
				isForeground();
				// Photos are refused outright under the storage warning or while the alert flag is
				// set.
				if (mpu.getHytera().storageCapacityWarning()) {
					return;
				} else if (HyteraStorageCapacityControl.isHyteraAlertState()) {
					return;
				} else {
					HyteraSaveMetaInfo.getInstance(getApplication())
							.hyteraCreateFile();
					if (!mpu.getPreviewEntity().isPhoto()) {
						// The photo flag is raised before the burst shot starts, so a second press
						// while it is set posts message 174 instead of shooting again.
						mpu.getPreviewEntity().setPhoto(true);
						mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera()
								.getCamera());

						// With voice 0 the sound clip follows the system language: "en", "ru" and
						// "uz" get their own clip and every other language gets the zh clip. Any
						// other voice value plays the generic clip.
						if (mpu.getPreviewEntity().getVoice() == 0) {
							if ("en".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_en);
								
							}else if ("ru".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_ru);
								
							}else if ("uz".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_uz);
								
							}else {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_zh);
							}
						} else {
							PlayConfBell.playBell(
									VideoPreviewActivity.this.getApplicationContext(),
									R.raw.hytera_photo);
						}

					} else {
						// 界面提示
						Message message = new Message();
						// Posts message 174 on this activity's handler when a photo is already in
						// progress.
						message.what = 174;
						handler.sendMessage(message);
					}

				}

			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_VIDEO.id()) {
				isForeground();
				// The storage warning only blocks when no recording is running, so a press during
				// a recording still reaches isRecord().
				if (mpu.getHytera().storageCapacityWarning()) {
					if (!mpu.getPreviewEntity().isRecord()) {
						return;
					}
				}
				if (HyteraStorageCapacityControl.isHyteraAlertState()) {
					return;
				}
				// 创建文件
				HyteraSaveMetaInfo.getInstance(getApplication())
						.hyteraCreateFile();

				isRecord();

			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_AUDIO.id()) {
				isForeground();
				// The alert flag is checked before the storage warning here; the warning blocks
				// only when audio is not already active.
				if (HyteraStorageCapacityControl.isHyteraAlertState()) {
					return;
				}

				if (mpu.getHytera().storageCapacityWarning()) {
					if (!mpu.getPreviewEntity().isAudio()) {
						return;
					}
				}

				HyteraSaveMetaInfo.getInstance(getApplication())
						.hyteraCreateFile();
				isAudio();

			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_SOS_ON.id()) {
				isForeground();
				// Under the storage warning the alert flag is raised once and the dialog opens if
				// it is not already shown. The method then returns without recording or taking a
				// photo.
				if (mpu.getHytera().storageCapacityWarning()) {

					if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
						HyteraStorageCapacityControl.setHyteraAlertState(true);
						if (!mpu.getPreviewEntity().getDialogStatus()) {
							//弹出对话框
							Utils.openDialog(mConnection, mpu.getServerParam());
						}
					}
					return;
				} else if (!HyteraStorageCapacityControl.isHyteraAlertState()) {


					// The flag is raised before any action, so a repeated SOS-on press skips this
					// branch. If recording is not running, a file is created and isRecord() is
					// called; if it is running, an emergency alarm is reported with the camera
					// index and the storage mark is set.
					HyteraStorageCapacityControl.setHyteraAlertState(true);
					
					// 开启录像
					if (!mpu.getPreviewEntity().isRecord()) {

						HyteraSaveMetaInfo.getInstance(getApplication())
								.hyteraCreateFile();
						isRecord();
					} else {

						// 上报事件
						EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.EMERGENCY_ALARM, mpu.getCameraIndex());

						// 给当前的增加标记
						if (!mpu.getStorageFileMark()) {
							mpu.setStorageFileMark(true);
							Message message = new Message();
							message.what = 173;
							handler.sendMessage(message);

						}

					}


					// Posts message 173 when the storage mark is still unset after the branch
					// above.
					if (!mpu.getStorageFileMark()) {
						Message message = new Message();
						message.what = 173;
						handler.sendMessage(message);
					}

					// 拍照
					if (!mpu.getPreviewEntity().isPhoto()) {

						mpu.getPreviewEntity().setPhoto(true);

						mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera()
								.getCamera());

					} else {
						// 界面提示
						Message message = new Message();
						message.what = 174;
						handler.sendMessage(message);
					}

					// 发送敏感点广播消息
					Utils.sendEventSource(VideoPreviewActivity.this,
							4099);

				}
			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_SOS_OFF.id()) {
				isForeground();
				// Does nothing unless the alert flag is set. If recording is running it hands off
				// to isRecord() and leaves the flag alone here; otherwise it clears the flag
				// directly.
				if (HyteraStorageCapacityControl.isHyteraAlertState()) {

					if (mpu.getPreviewEntity().isRecord()) {
						isRecord();
					} else {
						HyteraStorageCapacityControl
								.setHyteraAlertState(false);
					}


					// Closes the dialog only if one is open.
					if (mpu.getPreviewEntity().getDialogStatus()) {

						//关闭对话框
						Utils.closeDialog(mConnection, mpu.getServerParam());

					}

				}
			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_IMPORTANT_MARK.id()) {

				isForeground();
				// Marking is ignored during an alert.
				if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
					isMarkFile();
				}


			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_LED.id()) {

				isForeground();
				// Unlike the other branches, this posts message 171 through the preview activity
				// held by mpu rather than through this.handler.
				Message message = new Message();
				message.what = 171;
				mpu.getPreviewActivity().handler.sendMessage(message);
			}

		}

	}

	/**
	 * 
	 * <p>
	 * Description:[物理按键监听类]
	 * </p>
	 */
	private class MyHardKeyListener implements HardKeyManager.HardKeyListener {

		@Override
		public void onPTTInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress false runs the PTT down action, and isDown false always
			// runs the up action. isDown true with isPress true does nothing.
			if (isDown) {
				if (!isPress) {
					videoPreviewUI.allPttDownAction();
				}
			} else {
				videoPreviewUI.allPttUpAction();
			}
		}


		@Override
		public void onAlarmInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress true ends an active alert the same way as the programmable
			// SOS-off key. isDown false with isPress false starts one the same way as SOS-on. The
			// other two combinations do nothing.
			if (isDown) {
				if (isPress && HyteraStorageCapacityControl.isHyteraAlertState()) {

					if (mpu.getPreviewEntity().isRecord()) {
						isRecord();
					} else {
						HyteraStorageCapacityControl
								.setHyteraAlertState(false);
					}
					
					if (mpu.getPreviewEntity().getDialogStatus()) {
						//关闭对话框
						Utils.closeDialog(mConnection, mpu.getServerParam());

					}


				}
			} else {
				// Alarm start: the same sequence as PROGRAM_SOS_ON, including the storage-warning
				// dialog path and the 4099 event broadcast.
				if (!isPress) {
					if (mpu.getHytera().storageCapacityWarning()) {

						if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
							HyteraStorageCapacityControl
									.setHyteraAlertState(true);
							if (!mpu.getPreviewEntity().getDialogStatus()) {

								//弹出对话框
								Utils.openDialog(mConnection, mpu.getServerParam());
							}
						}
						return;
					} else if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
						HyteraStorageCapacityControl.setHyteraAlertState(true);

						

						// 开启录像
						if (!mpu.getPreviewEntity().isRecord()) {

							HyteraSaveMetaInfo
									.getInstance(getApplication())
									.hyteraCreateFile();
							isRecord();
						} else {

							// 上报事件
							EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.EMERGENCY_ALARM, mpu.getCameraIndex());

							// 给当前的增加标记
							if (!mpu.getStorageFileMark()) {
								mpu.setStorageFileMark(true);
								Message message = new Message();
								message.what = 173;
								handler.sendMessage(message);

							}

						}

						if (!mpu.getStorageFileMark()) {
							Message message = new Message();
							message.what = 173;
							handler.sendMessage(message);
						}

						// 拍照
						if (!mpu.getPreviewEntity().isPhoto()) {

							mpu.getPreviewEntity().setPhoto(true);
							mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera()
									.getCamera());

						} else {
							// 界面提示
							Message message = new Message();
							message.what = 174;
							handler.sendMessage(message);
						}

						
						
						

						// 发送敏感点广播消息
						Utils.sendEventSource(VideoPreviewActivity.this,
								4099);
					}
				}
			}
		}


		@Override
		public void onRecordVideoInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// Ignores isPress and isDown, so every callback runs the gates and reaches isRecord().
			if (mpu.getHytera().storageCapacityWarning()) {
				if (!mpu.getPreviewEntity().isRecord()) {
					return;
				}
			}

			if (HyteraStorageCapacityControl.isHyteraAlertState()) {
				return;
			}

			// 创建文件
			HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();

			isRecord();

		}


		@Override
		public void onRecordAudioInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress true toggles audio through isAudio(), behind the same gates
			// as PROGRAM_AUDIO.
			if (isDown) {

				if (isPress) {

					if (HyteraStorageCapacityControl.isHyteraAlertState()) {
						return;
					}
					if (mpu.getHytera().storageCapacityWarning()) {
						if (!mpu.getPreviewEntity().isAudio()) {
							return;
						}
					}

					HyteraSaveMetaInfo.getInstance(getApplication())
							.hyteraCreateFile();
					isAudio();

				}
			} else {
				// isDown false with isPress false marks the file. Only the alert flag gates this;
				// the storage warning does not.
				if (!isPress) {

					if (HyteraStorageCapacityControl.isHyteraAlertState()) {
						return;
					}
					isMarkFile();
				}
			}
		}


		@Override
		public void onShutterInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress true posts message 171 through the preview activity held by
			// mpu. isDown false with isPress false takes a photo.
			if (isDown) {
				if (isPress) {
					Message message = new Message();
					message.what = 171;
					mpu.getPreviewActivity().handler.sendMessage(message);

				}
			} else {
				if (!isPress) {


					// These are the same photo gates, flag handling and language-based sound
					// choice as the PROGRAM_CAPTURE branch.
					if (mpu.getHytera().storageCapacityWarning()) {
						return;
					}

					if (HyteraStorageCapacityControl.isHyteraAlertState()) {
						return;
					}
					HyteraSaveMetaInfo.getInstance(getApplication())
							.hyteraCreateFile();

					// 拍照
					if (!mpu.getPreviewEntity().isPhoto()) {
						mpu.getPreviewEntity().setPhoto(true);

						mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera().getCamera());
						if (mpu.getPreviewEntity().getVoice() == 0) {
							if ("en".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_en);
								
							}else if ("ru".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_ru);
								
							}else if ("uz".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_uz);
								
							}else {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_zh);
							}

						} else {
							PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo);
						}

					} else {
						// 界面提示
						Message message = new Message();
						message.what = 174;
						handler.sendMessage(message);
					}

				}
			}

		}
	}

	/**
	 * Sensor accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
