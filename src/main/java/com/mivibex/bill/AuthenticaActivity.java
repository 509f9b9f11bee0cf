/*
 * Shows the authorization state kept in the application's shared AuthEntity, lets the user edit
 * and save a license string, and obtains an authorization token in one of two ways: a hidden
 * six-tap gesture followed by a button press, or a QR-code scan. Requests go out through
 * BillTool.auth(). Replies arrive as EventBus messages of type 1 on the main thread; onEvent fills
 * in the token and forwards the entity to authHandler, which shows a status toast and renders the
 * token as a Code 128 barcode on a worker thread. The activity registers itself with the
 * application in onCreate. In finish it clears that registration, unregisters EventBus and the
 * broadcast receiver, recycles the barcode bitmap and reopens the camera if a scan closed it.
 */
package com.mivibex.bill;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.CameraParam;
import com.mivibex.common.EventBusMessage;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.common.NetworkTools;
import com.mivibex.common.Utils;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.BaseActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.view.zbar.QrConfig;
import com.mivibex.view.zbar.QrManager;
import com.mivibex.view.zbar.QrManager.OnScanResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AuthenticaActivity extends BaseActivity implements OnClickListener {
	private final static String TAG = "AuthenticaActivity";
	/**
	 * Public what-code for authHandler messages; onEvent sends it with the AuthEntity as the
	 * message object.
	 */
	public static final int AUTH_GET_STATE = 991;

	private static final int AUTH_SUCCESS = 0;
	private static final int AUTH_FAILED = 1;
	private static final int AUTH_OUT = 2;

	private EditText editTextLicense = null;
	private TextView textViewInfo = null;
	private Button button = null;
	private RelativeLayout authLayout = null;
	private Button getAuthIDBtn = null;
	private LinearLayout getAuthIDLayout = null;
	private EditText getAuthIDEdit = null;
	private ImageView imageView = null;

	private AuthEntity authEntity = null;
	private TextView remainAuthCountTV = null;
	private RelativeLayout backLayout = null;

	private BillTool billTool = null;
	private MPUApplication mpu = null;
	private Bitmap bitmap = null;
	private FragmentManager manager = null;
	private ImageView scanImageView;
	private SharedTools sharedTools;
	/**
	 * Set when a scan closes the shared camera; finish reopens the camera only when this is true.
	 */
	private boolean closeCamera = false;

	/**
	 * Number of quick consecutive taps on authLayout; reaching 6 reveals the token section.
	 */
	private int clickNum = 0;
	/**
	 * Time of the last counted tap, compared against a 500 ms window.
	 */
	private long layoutClickTime = 0;
	/**
	 * Time of the last accepted auth-button press; 0 means none yet, so the first press always
	 * passes.
	 */
	private long btnClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.authentica_activity);
		mpu = (MPUApplication) getApplication();
		// Lets onEvent reach authHandler through mpu.getAuthActivity(); finish sets it back to
		// null.
		mpu.setAuthActivity(this);
		sharedTools = new SharedTools(this);
		manager = getFragmentManager();

		// 注册广播接收者
		DialogBroadCast.registerBoradcastReceiver(this, mBroadcastReceiver);
		// onEvent only receives posts while registered, so this must happen before any auth reply;
		// finish unregisters.
		EventBus.getDefault().register(this);

		// initDate and initAction use the views found by initView, so this order must stay.
		initView();
		initDate();
		initAction();
	}

	private void initView() {
		editTextLicense = (EditText) findViewById(R.id.license_text);
		textViewInfo = (TextView) findViewById(R.id.bill_info);
		button = (Button) findViewById(R.id.license_btn);
		authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
		getAuthIDLayout = (LinearLayout) findViewById(R.id.get_auth_ID_layout);
		getAuthIDEdit = (EditText) findViewById(R.id.get_auth_ID_edit);
		getAuthIDBtn = (Button) findViewById(R.id.get_auth_ID_btn);
		imageView = (ImageView) findViewById(R.id.get_auth_ID_image);
		remainAuthCountTV = (TextView) findViewById(R.id.auth_activity_show_remain_auth_count);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout_btn);
		scanImageView = (ImageView) findViewById(R.id.auth_activity_scan_image_view);
		scanImageView.setVisibility(View.VISIBLE);
	}

	private void initDate() {
		billTool = new BillTool(mpu.getPreviewActivity());
		// The stored auth status is also passed as the code that setNewAuthTextInfo checks for the
		// IMEI switch.
		setNewAuthTextInfo(mpu.getAuthEntity().getAuthStatus());

		editTextLicense.setText(LicenseTool.getLicense());
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String liceseStr = (String) editTextLicense.getEditableText().toString().trim();

				// The save button hides only when LicenseTool accepts the text; textWatcher shows
				// it again on the next edit.
				if (LicenseTool.modifyFile(liceseStr)) {
					button.setVisibility(View.GONE);
					MPUToast.makeText(AuthenticaActivity.this, getString(R.string.LicenseToast), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		editTextLicense.addTextChangedListener(textWatcher);
	}

	private void initAction() {
		authLayout.setOnClickListener(this);
		getAuthIDBtn.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		scanImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == authLayout.getId()) {

			// Once the token section is visible, further taps are ignored.
			if (getAuthIDLayout.getVisibility() == View.VISIBLE)
				return;

			if (clickNum == 0) {
				layoutClickTime = System.currentTimeMillis();
			}

			// Each tap within 500 ms of the previous counted tap adds one. The first tap sets the
			// time and counts as 1. A gap over 500 ms resets the count to 0 without counting that
			// tap.
			if ((System.currentTimeMillis() - layoutClickTime) <= 500) {
				clickNum++;
				layoutClickTime = System.currentTimeMillis();
			} else {
				clickNum = 0;
			}
			// Six quick taps reveal the section, and taps four and five show toasts first.
			if (clickNum == 6) {
				getAuthIDLayout.setVisibility(View.VISIBLE);

			} else if (clickNum == 5) {
				MPUToast.makeTextInstance(this, getString(R.string.AuthClickOnce), Toast.LENGTH_SHORT).show();
			} else if (clickNum == 4) {
				MPUToast.makeTextInstance(this, getString(R.string.AuthClickTwice), Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == getAuthIDBtn.getId()) {

			/**
			 * 按钮防暴力 连续点击
			 */
			if (((System.currentTimeMillis() - btnClickTime) > 1000) || btnClickTime == 0) {
				btnClickTime = System.currentTimeMillis();
			} else {
				return;
			}

			// The label is written by a QR scan; without one a hint is shown, but the request is
			// still sent.
			String label = sharedTools.getShareString("mpu_auth_user_label", "");
			if (TextUtils.isEmpty(label)) {
				Toast.makeText(this, getString(R.string.GetScanningInfo), Toast.LENGTH_LONG).show();
			}

			billTool.auth();
		} else if (v.getId() == backLayout.getId()) {
			finish();
		} else if (v.getId() == scanImageView.getId()) {

			// Scanning needs the camera, so it is refused while recording, pre-recording or while
			// the preview activity's bTran flag is set.
			if (mpu.getPreviewEntity().isRecord() || mpu.getPreviewEntity().isPreRecord()
					|| mpu.getPreviewActivity().bTran) {
				MPUToast.makeText(this, "请先关闭录像和注销登录!", Toast.LENGTH_LONG).show();
				return;
			}
			// 关闭摄像头
			CameraHolder.getCameraHolder().closeJavaCamera();
			// Tells finish that the camera must be reopened.
			closeCamera = true;

			QrConfig qrConfig = new QrConfig.Builder().setDesText("(识别二维码)").setShowDes(false).// 描述
					setShowLight(true).// 显示手电筒按钮
					setShowTitle(false).// 显示Title
					setShowAlbum(true).// 显示从相册选择按钮
					setCornerColor(Color.WHITE).// 设置扫描框四角的颜色
					setLineColor(Color.WHITE).// 设置扫描线的颜色
					setLineSpeed(3000).// 设置扫描线的Speed
					setScanType(1).// 设置扫码类型
					setScanViewType(1).// 设置扫描框类型
					setCustombarcodeformat(25).// 设置自定义的识别码制
					setPlaySound(true).// 是否扫描成功后bi~的声音
					setNeedCrop(true).// 从相册选择二维码之后再次截取二维码
					setIsOnlyCenter(true).// 是否只识别框中内容(默认为全屏识别)
					setTitleText("扫描二维码").// 设置Tilte文字
					setTitleBackgroudColor(R.color.main_title_bg).// 设置状态栏颜色
					setTitleTextColor(R.color.white).// 设置Title文字颜色
					setShowZoom(false).// 是否支持变焦
					create();

			// The result is parsed as JSON of two kinds: one without a type key carrying label_id,
			// and one with type miyao carrying key.
			QrManager.getInstance().init(qrConfig).startScan(this, new OnScanResultCallback() {

				@Override
				public void onScanSuccess(String result) {
					Log.i(TAG, "result: " + result);
					String key = "";
					String labelId = "";
					try {
						JSONObject jsonObject = new JSONObject(result);
						// This checks the raw text for the quoted name type, not the parsed keys.
						if (!result.contains("\"type\"")) {
							labelId = jsonObject.getString("label_id");
							// Stored under the same preference key the auth button reads.
							sharedTools.setShareString("mpu_auth_user_label", labelId);
							Log.i(TAG, "Label_id = " + labelId);
							if (TextUtils.isEmpty(labelId)) {
								throw new Exception("Custom Exception -> UserLabel Invalid");
							}
						} else {
							String type = jsonObject.getString("type");
							Log.i(TAG, "type: " + type);
							if (type == null) {
								throw new Exception("Custom Exception -> Type null");
							}
							// Any other type is rejected. Every rejection and every JSON error,
							// including a missing field from getString, ends in the
							// format-incorrect toast below.
							if (type.equals("miyao")) {
								key = jsonObject.getString("key");
								mpu.getPreviewEntity().setAuthKey(key);
								Log.i(TAG, "key: " + key);
								if (TextUtils.isEmpty(key)) {
									throw new Exception("Custom Exception -> MiYao key Invalid");
								}
							} else {
								throw new Exception("Custom Exception -> Type Invalid");
							}
						}

						Toast.makeText(getApplicationContext(), getString(R.string.AuthGetIDSuccess), Toast.LENGTH_SHORT)
								.show();
						Log.i(TAG, "Auth scan success!");
						// The request is sent only when the network is available. The token
						// section is then shown directly, and the remaining-count view only when
						// the scan supplied a key.
						if (NetworkTools.isNetworkAvailable(AuthenticaActivity.this)) {
							BillTool billTool = new BillTool(mpu.getPreviewActivity());
							billTool.auth();

							if (getAuthIDLayout.getVisibility() == View.GONE) {
								getAuthIDLayout.setVisibility(View.VISIBLE);
							}
							if ((remainAuthCountTV.getVisibility() == View.GONE) && (!TextUtils.isEmpty(key))) {
								remainAuthCountTV.setVisibility(View.VISIBLE);
							}

						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.notConnectNetwork),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), getString(R.string.QRcode_format_incorrect),
								Toast.LENGTH_SHORT).show();
						Log.w(TAG, "Auth scan error = " + e.toString());
					}
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventBusMessage message) {
		// Type 1 carries the auth reply: element 0 is a BVAuth_Response, possibly null, and
		// element 1 is the Integer return code.
		if (message.getMessageType() == 1) {
			// 对象数组：[0] 认证响应，[1] 返回码
			BVAuth_Response bvAuth_Response = (BVAuth_Response) message.getObjectArray()[0];
			int iRet = (Integer) message.getObjectArray()[1];
			authEntity = mpu.getAuthEntity();

			// Trial is set first; setNewAuthTextInfo below switches it to IMEI for codes 106, 107
			// and 1024.
			authEntity.setAuthType(AuthEntity.AUTH_TYPE_TRIAL);
			// The token is shown only while the token section is visible; the entity then goes to
			// authHandler for the status toast and barcode.
			if (getAuthIDLayout.getVisibility() == View.VISIBLE && bvAuth_Response != null) {
				getAuthIDEdit.setText(String.valueOf(bvAuth_Response.getToken()));
				getAuthIDBtn.setEnabled(false);
				authEntity.setToken(bvAuth_Response.getToken());
				Utils.sendMessage(mpu.getAuthActivity().authHandler, AUTH_GET_STATE, authEntity);
			}
			setNewAuthTextInfo(iRet);
		}
	}

	/**
	 * Built with the default constructor while the activity is created on the main thread, so its
	 * messages and posts run there.
	 */
	public Handler authHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == AUTH_GET_STATE) {
				final AuthEntity authEntity = (AuthEntity) msg.obj;
				if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_SUCCESS) {
					// On this device model the success toast is centred.
					if (Build.MODEL.equals("msm8953 for arm64")) {
						MPUToast toast = MPUToast.makeTextInstance(AuthenticaActivity.this,
								getString(R.string.AuthGetIDSuccess), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						MPUToast.makeTextInstance(AuthenticaActivity.this, getString(R.string.AuthGetIDSuccess),
								Toast.LENGTH_LONG).show();
					}
					getAuthIDEdit.setText(authEntity.getToken() + "");
					getAuthIDBtn.setEnabled(false);
					final int token = authEntity.getToken();
					// 显示条形码
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							// A 600 by 200 pixel image with no text line under the bars.
							bitmap = createBarcode(String.valueOf(token), 600, 200, false);
							authHandler.post(new Runnable() {
								@Override
								public void run() {
									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
									} else {
										Log.e(TAG, "create bar code error!");
									}
								}
							});

						}
					});
					t.start();
				} else if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_FAILED) {
					MPUToast.makeTextInstance(AuthenticaActivity.this, getString(R.string.AuthFail), Toast.LENGTH_LONG)
							.show();
				} else if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_CHECK_ERROR) {
					MPUToast.makeTextInstance(AuthenticaActivity.this, getString(R.string.AuthCheckError),
							Toast.LENGTH_LONG).show();
				} else if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_TIMEOUT) {
					MPUToast.makeTextInstance(AuthenticaActivity.this, getString(R.string.AuthTimeOut),
							Toast.LENGTH_LONG).show();
				}
			}
		};
	};
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit shows the save button again after a successful save hid it.
			button.setVisibility(View.VISIBLE);
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose DialogBroadCast extra equals mpu.server.auth are acted on.
			if ("mpu.server.auth".equals(intent.getStringExtra("DialogBroadCast"))) {
				setTextInfo();
			}
		}
	};

	private void setTextInfo() {

	}

	/**
	 * Refreshes the status text and remaining-key line from the application's AuthEntity; iRet
	 * only decides whether the auth type becomes IMEI.
	 */
	private void setNewAuthTextInfo(int iRet) {
		authEntity = mpu.getAuthEntity();

		switch (iRet) {
		case 106:
		case 107:
			mpu.getAuthEntity().setAuthType(AuthEntity.AUTH_TYPE_IMEI);
			break;
		case 1024:
			mpu.getAuthEntity().setAuthType(AuthEntity.AUTH_TYPE_IMEI);
			break;
		default:
			break;
		}

		// The status text comes from the entity's auth status, not from iRet.
		String info = AuthError.getInstance(this).getError(authEntity.getAuthStatus());
		textViewInfo.setText(info);

		// A key status other than 1024 is shown as a red error. With 1024 the count is shown in
		// grey: a count of 3 gives the RemainAuthCount string followed by :3, and -1 clears the
		// text.
		if (authEntity.getiAuthKeyStatus() != 1024) {
			info = AuthError.getInstance(this).getError(authEntity.getiAuthKeyStatus());
			authKeyError(info);
		} else {
			if (authEntity.getAuthAvailableKeyCount() != -1) {
				remainAuthCountTV.setTextColor(getResources().getColor(R.color.DrakGrey));
				remainAuthCountTV
						.setText(getString(R.string.RemainAuthCount) + ":" + authEntity.getAuthAvailableKeyCount());
			} else
				remainAuthCountTV.setText("");
		}

	}

	private void authKeyError(String error) {
		remainAuthCountTV.setTextColor(Color.RED);
		remainAuthCountTV.setText(error);
	}

	@Override
	public void finish() {
		mpu.setAuthActivity(null);
		EventBus.getDefault().unregister(this);
		// unregisterReceiver throws for a receiver that is not registered; that is caught and
		// logged.
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			Log.e(TAG, "mBroadcastReceiver not register!");
		}

		// Frees the barcode pixels and nulls the field so a later check sees no bitmap.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		// 扫码时关闭过摄像头，需要重新打开
		if (closeCamera) {
			// 打开摄像头
			int cameraIndex = MPUCameraUtil.getCameraInfoIndex(mpu.getCameraIndex());
			// A negative index from the lookup falls back to camera 0.
			if (cameraIndex < 0)
				cameraIndex = 0;
			Log.i(TAG, "AuthActivity openJavaCamera index = " + cameraIndex);

			// The reopened camera is handed to the application's camera object.
			mpu.getBvpu_Camera().setCamera(CameraHolder.getCameraHolder().openJavaCamera(cameraIndex));

			// On this model the preview is also restarted at the stored CameraParam size; a
			// failure is logged and shown as a toast instead of being thrown.
			if (Build.MODEL.equals("msm8953 for arm64")) {
				try {
					CameraParam param = mpu.getCameraParam();
					CameraHolder.getCameraHolder().startPreview(param.width, param.height, null);
					mpu.getPreviewActivity().setPictureSizeActivity();
				} catch (Exception e) {
					Log.e(TAG, "AuthActivity restart preview error", e);
					Toast.makeText(getApplicationContext(), "摄像头预览启动失败", Toast.LENGTH_LONG).show();
				}
			}
		}
		super.finish();
	}

	@Override
	protected void onResume() {

		// Orientation is chosen per device model before super.onResume: landscape for the four
		// listed models, portrait for all others.
		if (Build.MODEL.equals("JW7127") || Build.MODEL.equals("len6737t_36_n")
				|| Build.MODEL.equals("instk8735_6ttb_c") || Build.MODEL.equals("ZW05")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();
	}

	// 创建条形码 (Code_128)，并显示在图片中
	public static Bitmap createBarcode(String content, int desiredWidth, int desiredHeight, boolean isShowBarcode) {

		// Empty or null content gives null, and so does an encoding failure below.
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		// 配置参数
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		try {
			// 参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，配置参数
			BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.CODE_128, desiredWidth, desiredHeight,
					hints);

			// The pixel array uses the requested size; row y, column x maps to index y*w+x, so
			// x=5, y=2 in a 600-wide image is index 1205.
			int w = desiredWidth;
			int h = desiredHeight;
			int[] data = new int[w * h];
			// 通过像素点来绘制这幅图片
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Set modules become opaque black, unset ones opaque white.
					if (bitMatrix.get(x, y)) {
						data[y * w + x] = 0xff000000;
					} else {
						data[y * w + x] = 0xffffffff;
					}
				}
			}
			// 生成一张图片
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(data, 0, w, 0, 0, w, h);
			// With isShowBarcode the content text is drawn under the bars.
			if (isShowBarcode) {
				return showContent(bitmap, content);
			} else {
				return bitmap;
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 对生成的Code_128条形码显示文字
	private static Bitmap showContent(Bitmap bitmap, String content) {
		if (TextUtils.isEmpty(content) || bitmap == null) {
			return null;
		}
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(20);
		// 测出文本的宽度
		int textWidth = (int) paint.measureText(content);
		// 获取字体的上下边界
		FontMetrics fontMetrics = paint.getFontMetrics();
		// 打印文字占一行的高度
		int textHeight = (int) ((fontMetrics.bottom - fontMetrics.top));
		// The scale is the integer quotient of image width over text width, so 600 over a
		// 130-pixel text gives 4.
		paint.setTextScaleX(bitmap.getWidth() / textWidth);
		// 文本相对于整个图片的位置
		int y = bitmap.getHeight() + textHeight;
		Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + textHeight * 2,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas();
		canvas.drawColor(Color.WHITE);
		canvas.setBitmap(bmp);
		// 先画条形码，再画文字
		canvas.drawBitmap(bitmap, 0, 0, null);

		canvas.drawText(content, bitmap.getWidth() / 10, y, paint); // 可调整bitmap.getWidth()和10来改变文字位置
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmp;
	}
}
