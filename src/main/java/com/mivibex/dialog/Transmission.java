/*
 * Asks the user to confirm stopping transmission and, on confirm, logs out and resets the preview
 * screen. The context passed in must be a VideoPreviewActivity, because logout writes its flags,
 * calls its methods, and resets the status text, transmit button and wait image that the caller
 * hands in. Layout and button sizes are chosen per device model in onCreate and initAction. On the
 * len6737t_36_n model, hardware keys 131, 133 and 136 move a highlight between the two buttons and
 * press the highlighted one. onKeyDown swallows those keys, so only onKeyUp acts on them. Both the
 * OK click and the key path clear the chat group list before calling logout.
 */
package com.mivibex.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.camera.ConnectHandler;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfTool;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.mpu.LoginActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sync.FileSync2;
import com.mivibex.sync.FileSyncUtils;

/**
 * 停止传输对话框
 */
public class Transmission extends BaseDialog2 {

    private Button mButtonOk;
    private Button mButtonCancle;
    /**
     * These are the only two values itemIndex takes; key navigation keeps it between 1 (OK) and 2
     * (cancel).
     */
    private static final int OK_ITEM = 1;
    private static final int CANCEL_ITEM = 2;
    private RotateLayout rotateLayout;
    private RelativeLayout lay;
    /**
     * The button highlighted for key navigation; it starts on OK.
     */
    private int itemIndex = 1;
    VideoPreviewActivity activity;
    TextView tv;
    Button btn;
    MPUService.Connection mConnection;
    boolean btran;
    ImageView mImageViewWait;
    Button mButtonTransfer;
    protected static final String TAG = "VideoPreviewActivity";

    private MPUApplication mpu;
    private Context context;

    public Transmission(Context context, TextView tv, Button btn,
                        MPUService.Connection mConnection,
                        ImageView mImageViewWait) {
        super(context, R.style.mpu_dialog);
        MPULanguage.LanguageSet(context);
        // The cast throws ClassCastException if the context is not a VideoPreviewActivity, so this
        // dialog can only be opened from that activity.
        activity = (VideoPreviewActivity) context;
        this.tv = tv;
        this.btn = btn;
        this.mConnection = mConnection;
        this.mImageViewWait = mImageViewWait;
        this.mpu = (MPUApplication) context.getApplicationContext();
        this.context = context;
    }

    /**
     * The dialog window is built on context2, while the activity and application come from
     * context. The context field is set from context, and logout passes that field on.
     */
    public Transmission(Context context, Context context2, TextView tv,
                        Button btn, MPUService.Connection mConnection, ImageView mImageViewWait) {
        super(context2, R.style.mpu_dialog);
        MPULanguage.LanguageSet(context);
        activity = (VideoPreviewActivity) context;
        this.tv = tv;
        this.btn = btn;
        this.mConnection = mConnection;
        this.mImageViewWait = mImageViewWait;
        this.mpu = (MPUApplication) context.getApplicationContext();
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three models and portrait screens use the non-rotating layout. Both layouts must
        // provide btn_logout and btn_cansel_loyout, which the lines below look up.
        if(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                || Build.MODEL.equals("len6737t_36_n")
                || Utils.IS_SCREEN_ORIENTATION_PORTRAIT()){
            setContentView(R.layout.logout_protect_no_rotate);
        } else {
            setContentView(R.layout.logout_protect);
        }
        mButtonOk = (Button) findViewById(R.id.btn_logout);
        mButtonCancle = (Button) findViewById(R.id.btn_cansel_loyout);
        // Cancel only closes the dialog and changes no state.
        mButtonCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Transmission.this.dismiss();

            }
        });
        mButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpu.getChatHandler().groupList.clear();
                logout();
            }
        });

        // Must run after both buttons are found, because initAction resizes them.
        initAction();
        if (Build.MODEL.equals("len6737t_36_n")) {
            initAction2();
        }
    }

    private void initAction() {
        DisplayMetrics dm = new DisplayMetrics();
        VideoPreviewActivity videoPreviewActivity = activity;
        // Screen size comes from the activity's display, not from the dialog window.
        videoPreviewActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(Build.MODEL.equals("DATANG V90")){// DATANG V90
            // Sizes come from the display height, with -1 passed for the other argument. For
            // example, with heightPixels 800 the rotate layout gets 800 and each button gets 400.
            rotateLayout = (RotateLayout) findViewById(R.id.logout_rotate_layout);
            Utils.changeViewSize(rotateLayout, dm.heightPixels, -1);
            Utils.changeViewSize(mButtonOk, -1, (dm.heightPixels)/2 );
            Utils.changeViewSize(mButtonCancle, -1, (dm.heightPixels)/2 );

        }
        if(Build.MODEL.equals("JW7127")){
            rotateLayout = (RotateLayout) findViewById(R.id.logout_rotate_layout);
            // For example, on a 720×1280 display (heightPixels 720, widthPixels 1280), the layout
            // gets 720*3/7 = 308 and 1280/2 = 640, and each button gets 90 along with the fixed
            // values 198 and 200.
            rotateLayout.setOrientation(360);
            Utils.changeViewSize(rotateLayout, dm.heightPixels*3/7, dm.widthPixels/2 );
            Utils.changeViewSize(mButtonOk, dm.heightPixels/8, 198);
            Utils.changeViewSize(mButtonCancle, dm.heightPixels/8, 200);

        }

        // Fixed sizes: the layout gets 220 and each button 110, so the two buttons together match
        // the layout value.
        if(Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("LB01")){
            lay=(RelativeLayout) findViewById(R.id.logout_layout);
            Utils.changeViewSize(lay, -1, 220);
            Utils.changeViewSize(mButtonOk, -1, 110 );
            Utils.changeViewSize(mButtonCancle, -1, 110 );
        }
    }


    public void logout(){
        // This local variable shadows the field and is read from the activity's application.
        MPUApplication mpu = (MPUApplication)activity.getApplication();
        // bTran is set false before loginEnable is called, so loginEnable always receives false
        // here.
        activity.bTran = false;
        activity.bManaualOffLine = true;
        ConfTool.ConfUIClear(activity.getApplicationContext());
        ConnectHandler.logout(mpu);
        activity.loginEnable(activity.bTran);

        // Hides and stops the wait spinner, puts the start label back on the caller's button, and
        // resets LoginActivity's static button text and login flag.
        mImageViewWait.setVisibility(View.GONE);
        mImageViewWait.clearAnimation();
        btn.setText(activity.getString(R.string.StartTransmission));
        LoginActivity.setTyLoginBtnText(activity.getString(R.string.StartTransmission));
        LoginActivity.tyLoginSuccess = false;
        // Posted to the text view so the clearing runs on its UI message queue.
        tv.post(new Runnable() {
            @Override
            public void run() {
                tv.setText("");
                tv.setVisibility(View.INVISIBLE);
            }
        });
        // The dialog closes before the remaining device and sync cleanup runs.
        Transmission.this.dismiss();
        activity.showLoginSuccessImage(false);
        // Sends a fixed seven-byte command through the Pelco-D status control.
        Pelco_d_StatusControl.pelco_d_control(new byte[]{-1, 1, 0, -45, 16, 0, -28});
        FileSync2.getInstance().clearCache();
        // Drops the cached sync state, then sends message code 6 to the file sync handler, which
        // gets its context from the context field.
        Utils.sendMessage(FileSyncUtils.getFileSyncUtilsInstance(context).getHandler(), 6);
        //设置蓝灯控制
        if (Build.MODEL.equals("msm8953 for arm64") && !"VM750".equals("")) {
            // Stops the blue flashing first, then the steady blue LED.
            HyteraLedControl.stopBlueFlash(context);
            HyteraLedControl.stopBlueLed(context);
        }
    }

    /**
     * Paints the first highlight, which is on OK because itemIndex starts at 1.
     */
    private void initAction2() {
        setBtnPressedForIndex();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only this model gets key navigation; on all other models onKeyUp falls through to the
        // default handler.
        if (Build.MODEL.equals("len6737t_36_n")) {
            switch (keyCode) {
                // Back is consumed, so it does not close the dialog on this model.
                case KeyEvent.KEYCODE_BACK:
                    return true;
                case 131:// 未知键值 左
                    // Left key: from cancel (2) it moves to OK (1); from OK or any out-of-range
                    // value it sets OK.
                    if (itemIndex > OK_ITEM && itemIndex <= CANCEL_ITEM) {
                        itemIndex--;
                    } else {
                        itemIndex = OK_ITEM;
                    }
                    setBtnPressedForIndex();
                    return true;
                case 133:// 未知键值 右
                    // Right key: from OK (1) it moves to cancel (2); from cancel or any
                    // out-of-range value it sets cancel.
                    if (itemIndex >= OK_ITEM && itemIndex < CANCEL_ITEM) {
                        itemIndex++;
                    } else {
                        itemIndex = CANCEL_ITEM;
                    }
                    setBtnPressedForIndex();
                    return true;
                case 136://确定
                    // The confirm key triggers whichever button is currently highlighted.
                    btnAction(itemIndex);
                    return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On every model these keys are consumed on key down without calling the default handler,
        // so back never reaches the dialog's default key-down handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case 131:// 未知键值 左
            case 133:// 未知键值 右
                return true;
            case 136://确定
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * OK repeats the click path by clearing the group list and then logging out; cancel dismisses;
     * any other id is ignored.
     */
    private void btnAction(int actionID) {
        switch (actionID) {
            case OK_ITEM://确定
                mpu.getChatHandler().groupList.clear();
                logout();
                break;
            case CANCEL_ITEM://取消
                dismiss();
                break;
        }
    }

    private void setBtnPressedForIndex() {
        switch (itemIndex) {
            case OK_ITEM:
                setBtnPressed(true, false);
                break;
            case CANCEL_ITEM:
                setBtnPressed(false, true);
                break;
        }
    }

    /**
     * The chosen button gets the login_view background and the other gets dialog_left_btn_bg; if
     * both arguments are false, neither button changes.
     */
    private void setBtnPressed(boolean btnButtonOK, boolean btnCancleBorder) {
        if (btnButtonOK) {
            mButtonOk.setBackgroundResource(R.drawable.login_view);
            mButtonCancle.setBackgroundResource(R.drawable.dialog_left_btn_bg);
        } else if (btnCancleBorder) {
            mButtonOk.setBackgroundResource(R.drawable.dialog_left_btn_bg);
            mButtonCancle.setBackgroundResource(R.drawable.login_view);
        }
    }
}
