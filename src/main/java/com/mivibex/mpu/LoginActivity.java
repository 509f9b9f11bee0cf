/*
 * Shows a server login dialog: the user picks or types a server address and port, the input is
 * checked, and the result is stored in the shared server parameters and in a login-history
 * database. Startup runs in a fixed order. The layout is chosen by device model, views are bound,
 * listeners and history are loaded, and then buttons and the keyboard area are sized from the
 * display metrics. The OK button, the extra login button and the F6 key all check input the same
 * way. A direct IPv4 address is checked on the main thread; any other text is first resolved on a
 * worker thread, which reports back through mHandler. On one model, F1 and F3 move a highlight
 * across five items, which stand in for touch.
 */
package com.mivibex.mpu;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.adapter.SpinnerAdapter;
import com.mivibex.common.ConnectAndroidServer;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.LoginInfoEntity;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.dialog.Transmission;
import com.mivibex.keyboard.KeyboardUtil;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.view.SpinnerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity for the login dialog; it is also the click listener for the OK and back buttons.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "LoginActivity";
	private SpinnerView spinnerView;
	private EditText editTextPort;
	private EditText editTextIP;
	private Button buttonOk;
	private Button buttonBack;
	private KeyboardUtil keyboardUtil;
	/**
	 * Input type of the IP field, captured in initDate before any touch can swap in the custom
	 * keyboard, and restored on each field afterwards.
	 */
	private int inputback;
	private String mIp;
	private int mPort;
	/**
	 * Shared server parameters from the application object; every successful submit writes the
	 * chosen address and port here.
	 */
	private BVPU_ServerParam param;
	/**
	 * Server addresses in the same order as infoList, so a spinner position indexes both lists.
	 */
	private List<String> date;
	private MPUApplication mpu = null;

	/**
	 * History rows loaded from the database; the spinner's delete and item-click callbacks index
	 * into it by position.
	 */
	private ArrayList<LoginInfoEntity> infoList = null;
	/**
	 * Database helper opened once in initSpinnerDate and reused by each later HistoryDBTools,
	 * including the deletions and the record written on login.
	 */
	private MPUDBHelper helper;
	private PopupWindow popupWindow;
	private ClipboardManager cmb;
	private ImageView imagePortDel;// 端口删除
	/**
	 * Static so setTyLoginBtnText can change its label without an instance; it is only assigned in
	 * tyAction, on the len6737t_36_n model.
	 */
	private static Button tyLoginBtn;

	/**
	 * Shows the port delete icon when characters are inserted into the focused port field;
	 * deletions leave it alone, and the focus listener hides it on focus loss.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// count is the number of new characters, so deletions and replacements that insert
			// nothing fall into this empty branch.
			if (count <= 0) {

			} else {
				if (editTextPort.isFocused())
					imagePortDel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Preview activity taken from the application; the login button and the LOGIN message call
	 * into it to start the login.
	 */
	private VideoPreviewActivity activity;
	/**
	 * Read by tyAction to label the login button with the stop-transmission text.
	 */
	public static boolean tyLoginSuccess = false;
	/**
	 * Message codes for mHandler, sent from the lookup threads because toasts and view changes
	 * must run on the main thread.
	 */
	private static final int SHOWTOAST = 0;
	private static final int LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Language is set before any layout is inflated, so strings resolve in the chosen
		// language.
		MPULanguage.LanguageSet(this);
		mpu = (MPUApplication) getApplication();
		activity = mpu.getPreviewActivity();
		// The SpinnerView orientation flag is static and is set here, before setContentView
		// inflates the layout.
		if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
			SpinnerView.setViewOrientationBool(true);
		}
		// Each model gets its own layout; all of them must supply the view ids that initView looks
		// up.
		if (android.os.Build.MODEL.equals("T6A")) {
			setContentView(R.layout.login_dialog_t6a);
		} else if (android.os.Build.MODEL.equals("4G_camera") || android.os.Build.MODEL.equals("ZW05")) {
			setContentView(R.layout.login_dialog_instk8735);
		} else if (android.os.Build.MODEL.equals("WaterproofS1") || android.os.Build.MODEL.equals("msm8953 for arm64")||android.os.Build.MODEL.equals("T11")) {
			setContentView(R.layout.login_dialog_waterproof);
			// SDK 19 and above get a fullscreen window on these models.
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} else if (android.os.Build.MODEL.equals("len6737t_36_n")) {
			SpinnerView.setViewOrientationBool(true);
			setContentView(R.layout.login_dialog_ty);
			// Runs right after its layout so the extra login button exists; it only needs
			// activity, which is already set.
			tyAction();
		} else if (android.os.Build.MODEL.equals("JW7127")){
			setContentView(R.layout.zw_login_dialog);
		} else {
			setContentView(R.layout.login_dialog);
		}
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Resets the window's horizontal offset to zero dip.
		layoutParams.x = DensityUtil.dip2px(this, 0);
		window.setAttributes(layoutParams);
		// Order matters: initDate needs the views from initView, and initAction2 colours views
		// that both of them set up.
		initView();
		initDate();
		initAction();
		if (android.os.Build.MODEL.equals("len6737t_36_n")) {
			initAction2();
		}
	}

	/**
	 * Sizes the dialog root, the two buttons and the custom keyboard from the display size for
	 * specific models or portrait screens; other landscape devices keep the layout's sizes. For
	 * example, on a 1080-pixel-wide phone in the small-screen group, the root gets 1060 and each
	 * button gets 530.
	 */
	private void initAction() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (Build.MODEL.equals("DATANG V90")) {

			// 窗口
			Utils.changeViewSize(Utils.getRootView(this), dm.heightPixels, LayoutParams.MATCH_PARENT);

			// 确定
			Utils.changeViewSize(buttonOk, LayoutParams.MATCH_PARENT, dm.heightPixels / 2);

			// 取消
			Utils.changeViewSize(buttonBack, LayoutParams.MATCH_PARENT, dm.heightPixels / 2);

			// 回车键盘
			editTextIP.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			editTextPort.setImeOptions(EditorInfo.IME_ACTION_DONE);

		} else if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT() || android.os.Build.MODEL.equals("JW7127") || android.os.Build.MODEL.equals("V6-K")) {

			// Phones other than JW7127 and V6-K land here; JW7127 and V6-K have their own branches
			// below.
			if (Utils.isMobilePhone() && !android.os.Build.MODEL.equals("JW7127") && !android.os.Build.MODEL.equals("V6-K")) {
				if (android.os.Build.MODEL.equals("ZECN_S11") || android.os.Build.MODEL.equals("DSJ-AI") || android.os.Build.MODEL.equals("ZW01") || Utils.isZW()
						|| android.os.Build.MODEL.equals("W08") || android.os.Build.MODEL.equals("DX03") || android.os.Build.MODEL.equals("QJ") || Utils.isSmallScreen(this)
						) {
					// 窗口
					Utils.changeViewSize(Utils.getRootView(this), dm.heightPixels, dm.widthPixels - 20);

					// 确定
					Utils.changeViewSize(buttonOk, LayoutParams.MATCH_PARENT, dm.widthPixels / 2 - 10);

					// 取消
					Utils.changeViewSize(buttonBack, LayoutParams.MATCH_PARENT, dm.widthPixels / 2 - 10);
					
					// LB01 enters the small-screen branch first and is then resized again with
					// wider margins: on a 1080-pixel display that gives 1040 and 520 in place of
					// 1060 and 530.
					if(android.os.Build.MODEL.equals("LB01")){
						// 窗口
						Utils.changeViewSize(Utils.getRootView(this), dm.heightPixels, dm.widthPixels - 40);
						// 确定
						Utils.changeViewSize(buttonOk, LayoutParams.MATCH_PARENT, dm.widthPixels / 2 - 20);

						// 取消
						Utils.changeViewSize(buttonBack, LayoutParams.MATCH_PARENT, dm.widthPixels / 2 - 20);
					}

				} else {
					
					// 窗口
					Utils.changeViewSize(Utils.getRootView(this), dm.heightPixels, dm.widthPixels - 50);

					// 确定
					Utils.changeViewSize(buttonOk, LayoutParams.MATCH_PARENT, dm.widthPixels / 2 - 25);

					// 取消
					Utils.changeViewSize(buttonBack, LayoutParams.MATCH_PARENT, dm.widthPixels / 2 - 25);

					// Adds a margin of a third of the display width to the root on the remaining
					// phones.
					Utils.setViewMargin(Utils.getRootView(this), 0, 0, dm.widthPixels/3, 0);
					
				}

			} else if (android.os.Build.MODEL.equals("JW7127") ) {
				Utils.changeViewSize(buttonOk, LayoutParams.MATCH_PARENT, 200);

				Utils.changeViewSize(buttonBack, LayoutParams.MATCH_PARENT, 200);
			} else if (android.os.Build.MODEL.equals("V6-K")) {
				
				// 窗口
				Utils.changeViewSize(Utils.getRootView(this), dm.heightPixels - 175, dm.widthPixels);

				// 确定
				Utils.changeViewSize(buttonOk, LayoutParams.MATCH_PARENT, dm.heightPixels / 2 - 73);

				// 取消
				Utils.changeViewSize(buttonBack, LayoutParams.MATCH_PARENT, dm.heightPixels / 2 - 73);

				// V6-K also gets a fixed 250-pixel margin and smaller buttons: on a 720-pixel-high
				// display each button value is 720 / 2 - 73 = 287.
				Utils.setViewMargin(Utils.getRootView(this), 250, 0, 0, 0);
				
			} else {
				// 窗口
				Utils.changeViewSize(Utils.getRootView(this), dm.heightPixels, dm.widthPixels);

				// 确定
				Utils.changeViewSize(buttonOk, LayoutParams.MATCH_PARENT, dm.widthPixels / 2);

				// 取消
				Utils.changeViewSize(buttonBack, LayoutParams.MATCH_PARENT, dm.widthPixels / 2);
			}
			
			// 软键盘
			KeyboardView keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);
			// JW7127 keeps the keyboard size from its layout; every other model in this branch
			// gets the display height minus 206 dip.
			if(!android.os.Build.MODEL.equals("JW7127")){
				Utils.changeViewSize(keyboard_view, dm.heightPixels - DensityUtil.dip2px(this, 206), LayoutParams.MATCH_PARENT);
			}
			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onResume() {
		// The orientation is requested before super.onResume. Portrait devices plus T6A and T7 get
		// portrait, except E-Mirror and instk8735_6ttb_c, which get landscape; all others get
		// landscape.
		if (android.os.Build.MODEL.equals("T6A") || android.os.Build.MODEL.equals("T7")||Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
			if (android.os.Build.MODEL.equals("E-Mirror")||android.os.Build.MODEL.equals("instk8735_6ttb_c")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	/**
	 * Binds the views shared by every layout. The IP field is the edit text inside the spinner, so
	 * the spinner and the field hold the same text.
	 */
	private void initView() {

		// 服务器IP地址
		spinnerView = (SpinnerView) findViewById(R.id.login_ip_edit);
		// 确定按钮
		buttonOk = (Button) findViewById(R.id.login_server_ok);
		// 返回按钮
		buttonBack = (Button) findViewById(R.id.login_server_cancel);
		// 端口EditText
		editTextPort = (EditText) findViewById(R.id.login_port_edit);
		imagePortDel = (ImageView) findViewById(R.id.login_image_delete);

		editTextIP = spinnerView.getEditText();

		// 回车键盘
		editTextIP.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		// Caps the port field at 9 characters. Range checking happens later, in isIPAddress.
		editTextPort.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });

		param = mpu.getServerParam();

	}

	/**
	 * Shows the in-app keyboard for a field, except on the two models that use the system
	 * keyboard. The field is set to TYPE_NULL while the keyboard is attached, so the system soft
	 * keyboard is not raised. It is then restored to the saved type, and a digits key listener
	 * limits the characters that can be typed.
	 */
	private void createKeyboardUtil(EditText editText) {
		if (android.os.Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("DATANG V90")) {
			return;
		}
		editText.setInputType(InputType.TYPE_NULL);

		keyboardUtil = new KeyboardUtil(this, this, editText);
		keyboardUtil.showKeyboard();

		// inputback comes from the IP field, so the port field gets the same input type before its
		// key listener is replaced.
		editText.setInputType(inputback);
		// The hint picks the character set: the field whose hint is the port text accepts
		// NumberDigits, and any other field accepts IpDomainDigits.
		if (getString(R.string.IPPort).equals(editText.getHint())) {
			editText.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.NumberDigits)));
		} else {
			editText.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.IpDomainDigits)));
		}
		editText.setSelection(editText.getText().toString().trim().length());
	}

	/**
	 * Returns the pixel width of text drawn at the given size; pasteViewShow uses it as the
	 * popup's vertical offset.
	 */
	private float getTextWidth(String text, float fSize) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(fSize);
		return paint.measureText(text);
	}

	/**
	 * Toggles a paste popup under the login body. A long press while it is showing only dismisses
	 * it, and nothing opens when the clipboard has no primary clip.
	 */
	private void pasteViewShow(final EditText editText) {

		if (editText == null)
			return;

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}

		if (cmb.getPrimaryClip() == null)
			return;

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popwindow_paste, null);

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int xoffset = 0;
		// The horizontal offset depends on which field was pressed: 50 dip for the IP field and
		// 105 dip for the port field.
		if (editText == editTextIP) {
			xoffset = DensityUtil.dip2px(this, 50);
		} else if (editText == editTextPort) {
			xoffset = DensityUtil.dip2px(this, 105);
		}
		int yoffset = (int) getTextWidth(editText.getText().toString(), editText.getTextSize());
		popupWindow.showAsDropDown(findViewById(R.id.login_body_layout), xoffset, yoffset);

		TextView textView = (TextView) popupView.findViewById(R.id.popwindow_paste_textview);
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ClipData clipData = cmb.getPrimaryClip();
					ClipData.Item item = clipData.getItemAt(0);
					// Appends the first clip item to the current text rather than replacing it,
					// then moves the cursor to the end.
					editText.setText(editText.getText().toString() + item.getText());
					editText.setSelection(editText.getText().toString().trim().length());
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Wires every listener and loads history. It must run after initView, and inputback must be
	 * read before any touch listener can call createKeyboardUtil.
	 */
	private void initDate() {
		cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		inputback = editTextIP.getInputType();
		buttonOk.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
		editTextPort.addTextChangedListener(textWatcher);

		editTextPort.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On these models, plus ZW devices, the port field uses the system keyboard.
				// Returning false lets the touch carry on to normal focus and cursor handling.
				if (android.os.Build.MODEL.equals("E-Mirror") || android.os.Build.MODEL.equals("DSJ-HISZ2A1")||android.os.Build.MODEL.equals("msm8953 for arm64")||android.os.Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")
						||android.os.Build.MODEL.equals("instk8735_6ttb_c")||android.os.Build.MODEL.equals("T11")||Utils.isZW()||android.os.Build.MODEL.equals("LB01")||android.os.Build.MODEL.equals("DSJ-BFTD1")) {

				} else {
					createKeyboardUtil(editTextPort);
				}
				return false;
			}
		});

		editTextPort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Moves the cursor to the end of the trimmed text; any exception is swallowed.
					editTextPort.setSelection(editTextPort.getText().toString().trim().length());
				} catch (Exception e) {
				}
			}
		});

		editTextPort.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {
					pasteViewShow(editTextPort);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		if (android.os.Build.MODEL.equals("T11")) {
			editTextPort.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}

		editTextIP.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					editTextIP.setSelection(editTextIP.getText().toString().trim().length());
				} catch (Exception e) {
				}
			}
		});

		editTextIP.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {
					pasteViewShow(editTextIP);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// History is loaded before setHistoryDate, which reads infoList to prefill the fields.
		initSpinnerDate();
		setHistoryDate();

		spinnerView.setDeleteItem(new SpinnerAdapter.OnSpinnerDeleteItem() {

			@Override
			public void onSpinnerDeleteItem(int position) {
				HistoryDBTools dbTools = new HistoryDBTools(helper);
				// Removes the same position from infoList and then deletes the database row by its
				// address. This keeps infoList's positions in step with the spinner's items.
				dbTools.delete(infoList.remove(position).getSzServerAddr());
				dbTools.close();
			}
		});

		spinnerView.setOnSpinnerItemClick(new SpinnerView.OnSpinnerItemClick() {

			@Override
			public void onSpinnerItemClick(int position) {

				// Only the port is filled here. The position indexes infoList, which is valid
				// because date was built from it in the same order.
				editTextPort.setText(infoList.get(position).getiServerPort() + "");
			}
		});

		spinnerView.setOnSpinnerViewClear(new SpinnerView.OnSpinnerViewClear() {

			@Override
			public void onSpinnerViewClear(SpinnerView spinnerView) {
			}
		});

		imagePortDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editTextPort.setText("");
				imagePortDel.setVisibility(View.INVISIBLE);
			}
		});

		editTextPort.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imagePortDel.setVisibility(View.VISIBLE);
				} else {
					imagePortDel.setVisibility(View.INVISIBLE);
				}
			}
		});

		editTextIP.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The same model list as the port field but without Utils.isZW(), so on ZW devices
				// the IP field still gets the custom keyboard.
				if (android.os.Build.MODEL.equals("E-Mirror") || android.os.Build.MODEL.equals("DSJ-HISZ2A1")||android.os.Build.MODEL.equals("msm8953 for arm64")||android.os.Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")
						||android.os.Build.MODEL.equals("instk8735_6ttb_c")||android.os.Build.MODEL.equals("T11")||android.os.Build.MODEL.equals("LB01")||android.os.Build.MODEL.equals("DSJ-BFTD1")) {

				} else {
					createKeyboardUtil(editTextIP);
				}
				return false;
			}
		});
	}

	/**
	 * Opens the helper kept in the field, reads every saved login and closes the tools. The
	 * spinner is only filled when at least one address exists.
	 */
	private void initSpinnerDate() {
		helper = new MPUDBHelper(this);
		HistoryDBTools helper2 = new HistoryDBTools(helper);
		infoList = helper2.getAllLoginInfo();
		helper2.close();
		if (getLoginInfoEntityIpList()) {
			spinnerView.setSpinnerDate(date);
		}
	}

	/**
	 * Prefills the address and port from history. It uses the first entry whose login flag is 1
	 * and otherwise the first entry, and returns true whenever infoList is non-null, even if it is
	 * empty.
	 */
	private boolean setHistoryDate() {
		if (android.os.Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
			if (mpu.getServerParam().iServerPort == 0) {
				editTextPort.setText("");
			} else {
				editTextPort.setText(mpu.getServerParam().iServerPort + "");
			}
			spinnerView.setSpinnerViewText(mpu.getServerParam().szServerAddr);
			return true;
		}
		// Set when an entry flagged by setLoginRecordInfo is found, so the first-entry fallback is
		// skipped.
		boolean flag = false;
		if (infoList != null) {
			Iterator<LoginInfoEntity> iterator = infoList.iterator();
			while (iterator.hasNext()) {
				LoginInfoEntity infoEntity = iterator.next();
				if (infoEntity.getiLogin() == 1) {
					editTextPort.setText(infoEntity.getiServerPort() + "");
					spinnerView.setSpinnerViewText(infoEntity.getSzServerAddr());
					flag = true;
					break;
				}
			}
			if (!flag && infoList.size() > 0) {
				editTextPort.setText(infoList.get(0).getiServerPort() + "");
				spinnerView.setSpinnerViewText(infoList.get(0).getSzServerAddr());
			}
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 显示IP
	 */
	private boolean getLoginInfoEntityIpList() {
		// Builds date from infoList in the same order. On a null or empty list it returns false
		// and leaves date untouched.
		if (infoList != null && infoList.size() > 0) {
			date = new ArrayList<String>();
			Iterator<LoginInfoEntity> iterator = infoList.iterator();
			while (iterator.hasNext()) {
				LoginInfoEntity infoEntity = iterator.next();
				date.add(infoEntity.getSzServerAddr());
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles the back and OK buttons. OK checks the input, stores the server parameters and
	 * history, and then always closes the dialog.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == buttonBack.getId()) {
			finish();
		}

		if (v.getId() == buttonOk.getId()) {
			mIp = spinnerView.getSpinnerViewText();
			final String portString = editTextPort.getText().toString().trim();

			// Empty address or port shows the prompt toast and keeps the dialog open.
			if (mIp.equals("") || portString.equals("")) {
				MPUToast.makeText(LoginActivity.this, getString(R.string.LoginToast), Toast.LENGTH_SHORT).show();
			} else {
				// 如果是域名，通过域名取到指定IP并返回字符
				Utils.hostAddress = mIp;
				// 判断是否包含字符
				if (Utils.judgeContainsStr(mIp)) {
					// Text that is not a bare address is resolved off the main thread. The
					// resolved value in Utils.hostAddress goes into param, while history keeps the
					// text as typed in mIp.
					new Thread(new Runnable() {

						@Override
						public void run() {
							Utils.getHostAddress(mIp);
							if (isIPAddress(Utils.hostAddress, portString)) {
								mPort = Integer.valueOf(portString);
								param.szServerAddr = Utils.hostAddress;
								param.iServerPort = mPort;
								setLoginRecordInfo();
							} else {
								// Sent to mHandler because this thread cannot touch views or show
								// a toast.
								mHandler.sendEmptyMessage(SHOWTOAST);
								return;
							}
						}
					}).start();
				} else {
					// Utils.hostAddress was just set to mIp, so this checks the typed text itself.
					if (isIPAddress(Utils.hostAddress, portString)) {
						mPort = Integer.valueOf(portString);
						param.szServerAddr = mIp;
						param.iServerPort = mPort;
						setLoginRecordInfo();
					} else {
						spinnerView.setSpinnerViewText("");
						editTextPort.setText("");
						MPUToast.makeText(LoginActivity.this, getString(R.string.IPNotLegal), Toast.LENGTH_SHORT).show();
					}
				}
				// Runs for both branches and for invalid input, without waiting for the lookup
				// thread, so that thread's work and any toast finish after the dialog has begun
				// closing.
				finish();
			}
		}
	}

	private boolean isIPAddress(String str, String port) {

		// 判断Ip
		Pattern pattern = Pattern.compile(
				"\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
		Matcher matcher = pattern.matcher(str);
		boolean tempAddress = matcher.matches();

		// 判断端口
		boolean tempPort = true;
		try {
			int port2 = Integer.parseInt(port);

			if (port2 > 0 && port2 < 65535) {
				tempPort = true;
			} else {
				tempPort = false;
			}
		} catch (NumberFormatException e) {
			tempPort = false;
		}

		if (tempAddress && tempPort) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the current mIp and mPort to history with its login flag set to 1, which makes
	 * setHistoryDate pick this entry next time. updateLogin runs before the row is written. The
	 * row is updated when infoList already holds the same address string and inserted otherwise.
	 */
	private void setLoginRecordInfo() {
		if (android.os.Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
			try {
				if (ConnectAndroidServer.oldPort == 0 || "".equals(ConnectAndroidServer.oldServerIp) || ConnectAndroidServer.oldServerIp == null) {
					ConnectAndroidServer.oldPort = mPort;
					ConnectAndroidServer.oldServerIp = mIp;
				}

				if (mIp.equals(mpu.getPreviewEntity().getIntranetIP())) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		HistoryDBTools helper2 = new HistoryDBTools(helper);
		LoginInfoEntity entity = new LoginInfoEntity();
		entity.setiServerPort(mPort);
		entity.setSzServerAddr(mIp);
		entity.setiLogin(1);
		helper2.updateLogin();
		boolean flag = false;
		for (LoginInfoEntity loginInfoEntity : infoList) {
			if (loginInfoEntity.getSzServerAddr().equals(entity.getSzServerAddr())) {
				flag = true;
				break;
			}
		}
		if (flag) {
			helper2.update(entity);
		} else {
			helper2.insert(entity);
		}
		helper2.close();
	}

	/**
	 * The five items that F1 and F3 move between on the len6737t_36_n model, in this order;
	 * checkIndex holds the highlighted one.
	 */
	private final int IP_ITEM = 1;
	private final int PORT_ITEM = 2;
	private final int OK_ITEM = 3;
	private final int LOGIN_ITEM = 4;
	private final int CANCEL_ITEM = 5;

	private int checkIndex = IP_ITEM;

	/**
	 * Sets up the extra login button. Its label shows the in-progress text while a transfer is
	 * running and the stop text after a successful login; when both flags are set, the stop text
	 * wins.
	 */
	private void tyAction() {
		tyLoginBtn = (Button) findViewById(R.id.login_server_login);
		if (activity.bTran) {
			tyLoginBtn.setText(getString(R.string.login_ing));
		}
		if (tyLoginSuccess) {
			tyLoginBtn.setText(getString(R.string.StopTransmission));
		}
		tyLoginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity.bTran) {
					// While a transfer is running, the button opens the transmission dialog
					// instead of logging in.
					new Transmission(activity, LoginActivity.this, activity.mTextViewTransferInfo, tyLoginBtn, mpu.getmConnection(), activity.mImageViewWait).show();
				} else {
					mIp = spinnerView.getSpinnerViewText();
					final String portString = editTextPort.getText().toString().trim();

					if (mIp.equals("") || portString.equals("")) {
						MPUToast.makeText(LoginActivity.this, getString(R.string.LoginToast), Toast.LENGTH_SHORT).show();
					} else {
						// 如果是域名，通过域名取到指定IP并返回字符
						Utils.hostAddress = mIp;
						// 判断是否包含字符
						if (Utils.judgeContainsStr(mIp)) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									Utils.getHostAddress(mIp);
									if (isIPAddress(Utils.hostAddress, portString)) {
										mPort = Integer.valueOf(portString);
										param.szServerAddr = Utils.hostAddress;
										param.iServerPort = mPort;
										setLoginRecordInfo();
										mHandler.sendEmptyMessage(LOGIN);
									} else {
										mHandler.sendEmptyMessage(SHOWTOAST);
										return;
									}
								}
							}).start();
							// Returns without logging in, because the LOGIN message from the
							// thread starts the login once the address is stored.
							return;
						} else {
							if (isIPAddress(Utils.hostAddress, portString)) {
								mPort = Integer.valueOf(portString);
								param.szServerAddr = mIp;
								param.iServerPort = mPort;
								setLoginRecordInfo();
							} else {
								spinnerView.setSpinnerViewText("");
								editTextPort.setText("");
								MPUToast.makeText(LoginActivity.this, getString(R.string.IPNotLegal), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// Unlike the OK button, this path does not finish the activity. It asks
						// the preview activity to log in with a valid address; a host name logs
						// in through mHandler once its lookup has stored the address.
						activity.bManaualOffLine = false;
						activity.loginMPU();
					}
				}

			}
		});
	}

	/**
	 * Lets other code relabel the extra login button; it does nothing on other models or before
	 * tyAction has run.
	 */
	public static void setTyLoginBtnText(String text) {
		if (android.os.Build.MODEL.equals("len6737t_36_n")) {
			if (tyLoginBtn != null)
				tyLoginBtn.setText(text);
		}
	}

	/**
	 * Draws the first highlight, on the IP field, once every view it colours has been bound.
	 */
	private void initAction2() {
		setBtnPressedForIndex();
	}

	/**
	 * On len6737t_36_n, key releases drive the dialog. F1 moves back and F3 moves forward, clamped
	 * at the first and last items, so F1 on the IP item stays there. F6 activates the item and
	 * BACK closes. On other models, BACK closes and the event still goes to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (android.os.Build.MODEL.equals("len6737t_36_n")) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_F1:
				if (checkIndex > IP_ITEM && (checkIndex <= CANCEL_ITEM)) {
					checkIndex--;
				} else {
					checkIndex = IP_ITEM;
				}
				setBtnPressedForIndex();
				return true;
			case KeyEvent.KEYCODE_F3:
				if (checkIndex >= IP_ITEM && (checkIndex < CANCEL_ITEM)) {
					checkIndex++;
				} else {
					checkIndex = CANCEL_ITEM;
				}
				setBtnPressedForIndex();
				return true;
			case KeyEvent.KEYCODE_F6:
				btnAction(checkIndex);
				return true;
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			}

		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;

			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Consumes the key presses for F1, F3, F6 and BACK, so only the key-up handler acts on them;
	 * all other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_F1:

			break;
		case KeyEvent.KEYCODE_F3:

			break;
		case KeyEvent.KEYCODE_F6:

			break;
		case KeyEvent.KEYCODE_BACK:

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}

	/**
	 * Runs the highlighted item. The two fields gain focus and toggle the soft keyboard, OK and
	 * LOGIN repeat their buttons' checks, and CANCEL closes.
	 */
	private void btnAction(int index) {
		switch (index) {
		case IP_ITEM:
			editTextIP.setFocusable(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case PORT_ITEM:
			editTextPort.setFocusable(true);
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case OK_ITEM:
			mIp = spinnerView.getSpinnerViewText();
			final String portString = editTextPort.getText().toString().trim();

			if (mIp.equals("") || portString.equals("")) {
				MPUToast.makeText(LoginActivity.this, getString(R.string.LoginToast), Toast.LENGTH_SHORT).show();
			} else {
				// 如果是域名，通过域名取到指定IP并返回字符
				Utils.hostAddress = mIp;
				// 判断是否包含字符
				if (Utils.judgeContainsStr(mIp)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							Utils.getHostAddress(mIp);
							if (isIPAddress(Utils.hostAddress, portString)) {
								mPort = Integer.valueOf(portString);
								param.szServerAddr = Utils.hostAddress;
								param.iServerPort = mPort;
								setLoginRecordInfo();
							} else {
								mHandler.sendEmptyMessage(SHOWTOAST);
								return;
							}
						}
					}).start();
				} else {
					if (isIPAddress(Utils.hostAddress, portString)) {
						mPort = Integer.valueOf(portString);
						param.szServerAddr = mIp;
						param.iServerPort = mPort;
						setLoginRecordInfo();
					} else {
						spinnerView.setSpinnerViewText("");
						editTextPort.setText("");
						MPUToast.makeText(LoginActivity.this, getString(R.string.IPNotLegal), Toast.LENGTH_SHORT).show();
					}
				}
				// As with the OK button, the dialog closes regardless of the result and without
				// waiting for the lookup thread.
				finish();
			}
			break;
		case LOGIN_ITEM:
			if (activity.bTran) {
				new Transmission(activity, LoginActivity.this, activity.mTextViewTransferInfo, tyLoginBtn, mpu.getmConnection(), activity.mImageViewWait).show();
			} else {
				mIp = spinnerView.getSpinnerViewText();
				final String portString2 = editTextPort.getText().toString().trim();

				if (mIp.equals("") || portString2.equals("")) {
					MPUToast.makeText(LoginActivity.this, getString(R.string.LoginToast), Toast.LENGTH_SHORT).show();
				} else {
					// 如果是域名，通过域名取到指定IP并返回字符
					Utils.hostAddress = mIp;
					// 判断是否包含字符
					if (Utils.judgeContainsStr(mIp)) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								Utils.getHostAddress(mIp);
								if (isIPAddress(Utils.hostAddress, portString2)) {
									mPort = Integer.valueOf(portString2);
									param.szServerAddr = Utils.hostAddress;
									param.iServerPort = mPort;
									setLoginRecordInfo();
									mHandler.sendEmptyMessage(LOGIN);
								} else {
									mHandler.sendEmptyMessage(SHOWTOAST);
									return;
								}
							}
						}).start();
						return;
					} else {
						if (isIPAddress(Utils.hostAddress, portString2)) {
							mPort = Integer.valueOf(portString2);
							param.szServerAddr = mIp;
							param.iServerPort = mPort;
							setLoginRecordInfo();
						} else {
							spinnerView.setSpinnerViewText("");
							editTextPort.setText("");
							MPUToast.makeText(LoginActivity.this, getString(R.string.IPNotLegal), Toast.LENGTH_SHORT).show();
							return;
						}
					}
					activity.bManaualOffLine = false;
					activity.loginMPU();
				}
			}
			break;
		case CANCEL_ITEM:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Gives the login_view background to the highlighted item and resets the other four. It
	 * dereferences tyLoginBtn, so it is only reached on the model where tyAction has set it.
	 */
	private void setBtnPressedForIndex() {
		switch (checkIndex) {
		case IP_ITEM:
			editTextIP.setBackgroundResource(R.drawable.login_view);
			editTextPort.setBackgroundResource(R.drawable.bg_edittext);
			buttonOk.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			tyLoginBtn.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			buttonBack.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			break;
		case PORT_ITEM:
			editTextIP.setBackgroundResource(R.drawable.bg_edittext);
			editTextPort.setBackgroundResource(R.drawable.login_view);
			buttonOk.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			tyLoginBtn.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			buttonBack.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			break;
		case OK_ITEM:
			editTextIP.setBackgroundResource(R.drawable.bg_edittext);
			editTextPort.setBackgroundResource(R.drawable.bg_edittext);
			buttonOk.setBackgroundResource(R.drawable.login_view);
			tyLoginBtn.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			buttonBack.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			break;
		case LOGIN_ITEM:
			editTextIP.setBackgroundResource(R.drawable.bg_edittext);
			editTextPort.setBackgroundResource(R.drawable.bg_edittext);
			buttonOk.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			tyLoginBtn.setBackgroundResource(R.drawable.login_view);
			buttonBack.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			break;
		case CANCEL_ITEM:
			editTextIP.setBackgroundResource(R.drawable.bg_edittext);
			editTextPort.setBackgroundResource(R.drawable.bg_edittext);
			buttonOk.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			tyLoginBtn.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			buttonBack.setBackgroundResource(R.drawable.login_view);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main looper, because it is created on the main thread. It shows the
	 * invalid-address toast and clears both fields when a background lookup yields no valid IPv4
	 * address, and starts the login once a lookup from the login button or F6 has stored one.
	 */
	private Handler mHandler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// SHOWTOAST clears both fields, like the direct path does for an invalid address,
			// while LOGIN starts the login in the preview activity.
			if (msg.what == SHOWTOAST) {
				spinnerView.setSpinnerViewText("");
				editTextPort.setText("");
				MPUToast.makeText(LoginActivity.this, getString(R.string.IPNotLegal), Toast.LENGTH_SHORT).show();
			} else if (msg.what == LOGIN) {
				activity.bManaualOffLine = false;
				activity.loginMPU();
			}
		}

	};
}
