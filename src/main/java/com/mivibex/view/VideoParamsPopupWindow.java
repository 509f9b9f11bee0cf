/*
 * Builds a popup that lets the user tune the camera's brightness, contrast, saturation and hue,
 * pick a video encoder, and switch the record mode. Each colour section reads its current value
 * and supported list from the shared CameraHolder. When a slider is released, its value snaps to
 * the nearest supported entry, goes to the camera and is written into the application's colour
 * object, both raw and rescaled to 0–255. The encoder row opens a second paged list popup anchored
 * to the preview activity, and the record-mode switch closes and reopens the camera through the
 * preview activity's camera utility.
 */
package com.mivibex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.camera.CameraHolder;
import com.mivibex.codec.VideoCodec;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.RotateLayout;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.List;

public class VideoParamsPopupWindow extends PopupWindow {
	private MPUApplication mpu;
	private LinearLayout contrastLayout;
	private LinearLayout saturationLayout;
	private LinearLayout brightnessLayout;
	private LinearLayout hueLayout;
	private SeekBar contrastSeekBar;
	private SeekBar brightnessSeekBar;
	private SeekBar saturationSeekBar;
	private SeekBar hueSeekBar;
	private TextView contrastText;
	private TextView saturationText;
	private TextView brightnessText;
	private TextView hueText;
	private TextView curBrightnessText;
	private TextView curContrastText;
	private TextView curSaturationText;
	private TextView curHueText;
	private ClickItem videoEncoderItem;
	private SwitchItem recordModeItem;
	private List<Integer> brightnessSupportedList;
	private List<Integer> contrastSupportedList;
	private List<Integer> hueSupportedList;
	private List<Integer> saturationSupportedList;
	/**
	 * Singleton holder that all four colour sections read current and supported values from and
	 * write chosen values back to.
	 */
	private CameraHolder cameraHolder=CameraHolder.getCameraHolder();
	private ListViewEntity01 mVideoEncoderEntity;
	private int width;
	private int height;
	private Context context;
	/**
	 * Scratch values reused in turn by each of the four colour sections in initData, so each holds
	 * only the last section's numbers afterwards.
	 */
	private int value,min,max,defValue;
	private View parentView;
	/**
	 * Application colour settings captured once when the popup is built; the slider listeners
	 * write through getPhoneCameraColor() instead.
	 */
	private BVPU_VIDEO_COLOR color;
	/**
	 * Most recent encoder list popup, kept so its dismiss listener can unregister it from
	 * PopwindowManage.
	 */
	private PagePopWindow mPopWindow;
	/**
	 * The order matters: initView fills the view fields that initData and initAcition dereference,
	 * and initData sets the content view before any listener is attached.
	 */
	public VideoParamsPopupWindow(Context context,int width, int height) {
		mpu = (MPUApplication) context.getApplicationContext();
		MPULanguage.LanguageSet(context);
		this.context=context;
		this.width=width;
		this.height=height;
		parentView = LayoutInflater.from(context).inflate(R.layout.video_parameter_layout, null);
		// On that one device model the root layout is rotated by a full turn through RotateLayout.
		if(Build.MODEL.equals("JW7127")){
			RotateLayout c = (RotateLayout) parentView.findViewById(R.id.video_paramter_layout);
			c.setOrientation(360);
		}		
		initView();
		initData();
		initAcition();		
	}

	private void initView() {
		contrastLayout = parentView.findViewById(R.id.contrast_layout);
		saturationLayout = parentView.findViewById(R.id.saturation_layout);
		brightnessLayout = parentView.findViewById(R.id.brightness_layout);
		hueLayout = parentView.findViewById(R.id.hue_layout);
		contrastSeekBar = parentView.findViewById(R.id.contrast_parameter_seekbar);
		saturationSeekBar = parentView.findViewById(R.id.saturation_parameter_seekbar);
		brightnessSeekBar = parentView.findViewById(R.id.brightness_parameter_seekbar);
		hueSeekBar = parentView.findViewById(R.id.hue_parameter_seekbar);
		contrastText = parentView.findViewById(R.id.textview_contrast_seekbar);
		saturationText = parentView.findViewById(R.id.textview_saturation_seekbar);
		brightnessText = parentView.findViewById(R.id.textview_brightness_seekbar);
		hueText = parentView.findViewById(R.id.textview_hue_seekbar);
		curBrightnessText = parentView.findViewById(R.id.textview_current_brightness);
		curContrastText = parentView.findViewById(R.id.textview_current_contrast);
		curSaturationText = parentView.findViewById(R.id.textview_current_saturation);
		curHueText = parentView.findViewById(R.id.textview_current_hue);
		videoEncoderItem = parentView.findViewById(R.id.click_item_video_encoder);
		recordModeItem = parentView.findViewById(R.id.switch_item_record_mode);
		// The record-mode switch is hidden unless the device model matches this exact string.
		if(!("len6737t_36_n".equals(Build.MODEL))){
			recordModeItem.setVisibility(View.GONE);
		}
		// The encoder row is shown only when VideoCodec reports H.265 encoding support.
		if(!VideoCodec.isSupportH265Encoder()){
			videoEncoderItem.setVisibility(View.GONE);
		}
	}

	private void initAcition() {
		videoEncoderItem.setOnItemClick(new ItemClick());
		recordModeItem.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			
			@Override
			public void onSwitchItemCheckedChange(View parent, boolean isChecked) {
				// A switch is allowed only with camera type 0 and with neither recording nor
				// pre-recording active; the camera and renderer are closed first so they can be
				// reopened in the new mode.
				if(mpu.getCameraType()==0 && (!mpu.getPreviewEntity().isRecord()) && !mpu.getPreviewEntity().isPreRecord()	){
					mpu.getPreviewActivity().getCameraUtil().closeCamera();		
					mpu.getPreviewActivity().getCameraUtil().closeRender();
					// Mode 1 opens the camera straight onto the preview surface holder without
					// reopening the renderer, while mode 0 opens it with a null holder and then
					// restarts the renderer.
					if(isChecked){
						mpu.getPreviewEntity().setRecordMode(1);
						mpu.getPreviewActivity().getCameraUtil().openCamera(mpu.getPreviewActivity().getSurfceView().getHolder());
					}else{
						mpu.getPreviewEntity().setRecordMode(0);
						mpu.getPreviewActivity().getCameraUtil().openCamera(null);
						mpu.getPreviewActivity().getCameraUtil().openRender();
					}					
				}else{
					// When the switch is refused, a toast explains the conditions and the switch
					// is set back to its previous state.
					MPUToast.makeText(context, "切换前需要关闭录像或者预录，并切换到机身摄像头。", 0).show();
					recordModeItem.setContent(!isChecked);					
				}
			}
		});
	}
	private void initData() {
		// The preview control fills the encoder row and returns the list entity that later backs
		// the encoder popup.
		mVideoEncoderEntity = mpu.getPreviewActivity().previewControl.setVideoEncoder(videoEncoderItem);
		recordModeItem.setContent(mpu.getPreviewEntity().getRecordMode()==1);
		
		setContentView(parentView);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// A transparent background, together with focusable and outside-touchable, lets a touch
		// outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		
		color=mpu.getPhoneCameraColor();
		
		value=cameraHolder.getBrightnessValue();
		brightnessSupportedList=cameraHolder.getSupportedBrightnessValue();
		// The brightness section is made visible only if the camera reports a current value and a
		// supported list; the first and last entries are treated as the minimum and maximum.
		if(value!=-1 && brightnessSupportedList!=null){
			//根据硬编设备最大最小值设置亮度滚动条
			min=brightnessSupportedList.get(0);
			max=brightnessSupportedList.get(brightnessSupportedList.size()-1);
			brightnessText.setText(context.getString(R.string.Brightness) + "(" + min + "~" + max + "):");
			brightnessLayout.setVisibility(View.VISIBLE);
			// The bar runs from 0 to the largest supported value, so a value below the minimum can
			// be dragged to and is snapped back up on release.
			brightnessSeekBar.setMax(max);
			if(value==-1){
				if(color!=null && color.iScaleBrightness!=-1)
					defValue=mpu.getPhoneCameraColor().iScaleBrightness;
				else
					defValue=findMidValue(brightnessSupportedList);
				brightnessSeekBar.setProgress(defValue);
				curBrightnessText.setText(String.valueOf(defValue));
			}else{
				brightnessSeekBar.setProgress(value);
				curBrightnessText.setText(String.valueOf(value));
			}			
			brightnessSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar sb) {
							// Snapping happens only on release, because onProgressChanged does
							// nothing; during a drag the current-value label stays unchanged.
							int value=findSuitableValue(sb.getProgress(), brightnessSupportedList);
							sb.setProgress(value);
							
							cameraHolder.setBrightnessValue(value);
							mpu.getPhoneCameraColor().iScaleBrightness=value;
							// cBrightness holds the value stretched to 0–255, while
							// iScaleBrightness keeps the device-scale value shown on the bar.
							mpu.getPhoneCameraColor().cBrightness=enlargeValue(value, brightnessSupportedList);
							curBrightnessText.setText(String.valueOf(value));							
						}

						@Override
						public void onStartTrackingTouch(SeekBar sb) {

						}

						@Override
						public void onProgressChanged(SeekBar sb,int progress, boolean isChecked) {
							
						}
					});
		}

		// The contrast section follows the same pattern as brightness, reusing the shared value,
		// min and max fields.
		value=cameraHolder.getContrastValue();
		contrastSupportedList=cameraHolder.getSupportedContrastValue();
		if(value!=-1 && contrastSupportedList!=null){		
			min=contrastSupportedList.get(0);
			max=contrastSupportedList.get(contrastSupportedList.size()-1);
			contrastText.setText(context.getString(R.string.Contrast) + "(" + min + "~" + max + "):");
			contrastLayout.setVisibility(View.VISIBLE);
			contrastSeekBar.setMax(max);
			if(value==-1){
				if(color!=null && color.iScaleContrast!=-1)
					defValue=mpu.getPhoneCameraColor().iScaleContrast;
				else
					defValue=findMidValue(contrastSupportedList);
				contrastSeekBar.setProgress(defValue);
				curContrastText.setText(String.valueOf(defValue));
			}else{
				contrastSeekBar.setProgress(value);
				curContrastText.setText(String.valueOf(value));
			}
			contrastSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar sb) {
							int value=findSuitableValue(sb.getProgress(), contrastSupportedList);
							sb.setProgress(value);
							
							cameraHolder.setContrastValue(value);
							mpu.getPhoneCameraColor().iScaleContrast=value;
							mpu.getPhoneCameraColor().cContrast=enlargeValue(value, contrastSupportedList);
							curContrastText.setText(String.valueOf(value));
						}

						@Override
						public void onStartTrackingTouch(SeekBar sb) {

						}

						@Override
						public void onProgressChanged(SeekBar sb,
								int progress, boolean fromUser) {

						}
					});
		}

		// Saturation follows the same read, display, snap and store steps, writing to
		// iScaleSaturation and cSaturation.
		value=cameraHolder.getSaturationValue();
		saturationSupportedList=cameraHolder.getSupportedSaturationValue();
		if(value!=-1 && saturationSupportedList!=null){
			min=saturationSupportedList.get(0);
			max=saturationSupportedList.get(saturationSupportedList.size()-1);
			saturationText.setText(context.getString(R.string.Saturation) + "(" + min + "~" + max + "):");
			saturationLayout.setVisibility(View.VISIBLE);
			saturationSeekBar.setMax(max);
			if(value==-1){
				if(color!=null && color.iScaleSaturation!=-1)
					defValue=mpu.getPhoneCameraColor().iScaleSaturation;
				else
					defValue=findMidValue(saturationSupportedList);
				saturationSeekBar.setProgress(defValue);
				curSaturationText.setText(String.valueOf(defValue));
			}else{
				saturationSeekBar.setProgress(value);
				curSaturationText.setText(String.valueOf(value));
			}
			saturationSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar sb) {
							int value=findSuitableValue(sb.getProgress(), saturationSupportedList);
							sb.setProgress(value);
							
							cameraHolder.setSaturationValue(value);
							mpu.getPhoneCameraColor().iScaleSaturation=value;
							mpu.getPhoneCameraColor().cSaturation=enlargeValue(value, saturationSupportedList);
							curSaturationText.setText(String.valueOf(value));
						}

						@Override
						public void onStartTrackingTouch(SeekBar sb) {

						}

						@Override
						public void onProgressChanged(SeekBar sb,int progress, boolean isChecked) {
							
						}
					});
		}		

		// Hue follows the same steps, writing to iScaleHue and cHue.
		value=cameraHolder.getHueValue();
		hueSupportedList=cameraHolder.getSupportedHueValue();
		if(value!=-1 && hueSupportedList!=null){
			min=hueSupportedList.get(0);
			max=hueSupportedList.get(hueSupportedList.size()-1);
			hueText.setText(context.getString(R.string.Hue) + "(" + min + "~" + max + "):");
			hueLayout.setVisibility(View.VISIBLE);
			hueSeekBar.setMax(max);
			if(value==-1){
				if(color!=null && color.iScaleHue!=-1)
					defValue=mpu.getPhoneCameraColor().iScaleHue;
				else
					defValue=findMidValue(hueSupportedList);
				hueSeekBar.setProgress(defValue);
				curHueText.setText(String.valueOf(defValue));
			}else{
				hueSeekBar.setProgress(value);
				curHueText.setText(String.valueOf(value));
			}
			hueSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar sb) {
							int value=findSuitableValue(sb.getProgress(), hueSupportedList);
							sb.setProgress(value);
							
							cameraHolder.setHueValue(value);
							mpu.getPhoneCameraColor().iScaleHue=value;
							mpu.getPhoneCameraColor().cHue=enlargeValue(value, hueSupportedList);
							curHueText.setText(String.valueOf(value));
						}

						@Override
						public void onStartTrackingTouch(SeekBar sb) {

						}

						@Override
						public void onProgressChanged(SeekBar sb,
								int progress, boolean fromUser) {

						}
					});
		}
	}
	
	/**
	 * The entity is fetched again on each click, so the list reflects the encoder state at that
	 * moment rather than at construction.
	 */
	private class ItemClick implements ClickItem.OnItemClick {
		@Override
		public void onItemClick(View v) {
			if (v.getId()== videoEncoderItem.getId()) {
				mVideoEncoderEntity = mpu.getPreviewActivity().previewControl.setVideoEncoder(videoEncoderItem);
				popWindow(mVideoEncoderEntity, videoEncoderItem);
			}
		}
	}
	/**
	 * Shows the paged list for an entity anchored to the preview activity's bottom layout, with
	 * showLeft passed as the gravity argument.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void popWindow(final ListViewEntity01 entity, final ClickItem item) {
		int showLeft = 5;
		int offsetX = 0;
		
		// The row is disabled while its popup is open, so a second tap cannot open a duplicate
		// list; the dismiss listener re-enables it.
		item.setClickable(false);
		mPopWindow = new PagePopWindow(context, DensityUtil.dip2px(context,250), entity);
		PopwindowManage.getInstance().addPopwindow(mPopWindow);
		mPopWindow.showAtLocation(mpu.getPreviewActivity().mLayoutBottom, showLeft, offsetX, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// On dismiss, the row text is set to the list entry at the entity's selected
				// position, and a broadcast goes out if the bitrate checkbox flag is set.
				PopwindowManage.getInstance().removePopwindow(mPopWindow);
				item.setClickable(true);
				item.setInfo(entity.getmListInfo().get(entity.getmPostion()));
				if(mpu.getPreviewEntity().isBitrateCheckBox()){
					DialogBroadCast.sendDialogBroadCast("bitrateCheckBoxTrue",context);
				}
			}
		});
	}
	
	/**
	 * Returns the element at index size/2, which is the exact middle for odd sizes and the upper
	 * middle for even sizes; for example, [0,1,2,3] gives 2, and an empty list gives 0.
	 */
	private int findMidValue(List<Integer> list){
		if(list.isEmpty())
			return 0;
		else
			return list.get(list.size()/2);
	}
	
	/**
	 * Returns the supported entry closest to value, or value itself when the list is empty.
	 */
	private int findSuitableValue(int value,List<Integer> list){
		if(list.isEmpty())
			return value;
		
		// The search starts from the first entry; the strict less-than keeps the earlier entry on
		// ties. For example, with value 3 and list [0,2,4,6], the search starts at 0 (distance 3),
		// moves to 2 (distance 1), and then 4 (also distance 1) does not replace 2.
		int sub=Math.abs(list.get(0)-value);
		int val=list.get(0);		
		for(int i=0;i<list.size();i++){
			int n=Math.abs(list.get(i)-value);
			if(n<sub){
				sub=n;
				val=list.get(i);
			}
		}		
		return val;
	}
	
	/**
	 * Rescales a device-scale value so the largest supported entry maps to 255; for example, 50
	 * with a maximum of 100 gives 50×2.55 = 127.5, which the int cast truncates to 127.
	 */
	private int enlargeValue(int value,List<Integer> list){
		if(list.isEmpty())
			return value;				
		
		return (int)(value*(255.0f/list.get(list.size()-1)));
	}
}
