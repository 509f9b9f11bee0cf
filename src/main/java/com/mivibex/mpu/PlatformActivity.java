/*
 * Shows and edits the device's platform-connection settings: a platform picker that decides which
 * settings panels are visible, a block of SIP/28181 registration fields with custom GPS reporting
 * options, and switches for transfer, sync and talk behaviour. onCreate builds the views and
 * listeners in initView, loads the current values and list selections from the application-wide
 * MPUApplication state in initDate, and then wires the command-protocol dialog in initAction. The
 * switches, the platform choice and the protocol choice write to shared state as soon as they
 * change. The text fields and the two 28181 list choices are held until the save button is
 * pressed; it needs the two password fields to match, then copies the values into the 28181
 * parameter object and persists them through SharedTools. onResume locks several controls while
 * the preview activity's bTran flag is set.
 */
package com.mivibex.mpu;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.view.SwitchItem;
import com.mivibex.view.SwitchItem.OnSwitchItemCheckedChange;
import com.mivibex.view.VideoPreviewUI;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformActivity extends AppCompatActivity {

    private static final String TAG ="PlatformActivity";

    private FragmentManager manager;
    private BackActionBarFragment fragment;

    private EditText eText1;
    private EditText eText2;
    private EditText eText3;
    private EditText eText4;
    private EditText eText5;
    private EditText eText6;
    private EditText eText7;
    private EditText eText8;
    private EditText eText9;
    private EditText eText10;
    private EditText eText12;
    private EditText eText13;
    private EditText eText15;
    //add custom GPS Port
    private EditText eText14;

    private Button button;
    private TextView textView;
    private ImageView imageView;
    private ListView mListView;
    /**
     * Platform names for the first drop-down. A position in this list is the same number stored as
     * the preview entity's platform and under the "platform" preference, so the list order must
     * match those values.
     */
    private List<String> mDate;
    private ListViewAdapter01 adapter;

    private TextView textView2;
    private ImageView imageView2;
    private ListView mListView2;
    /**
     * Two data-rate entries. The position picked here is kept in m28181tempPosition until a save
     * copies it to m28181dataRate, so only 0 and 1 are valid stored values.
     */
    private List<String> mDate2;
    private ListViewAdapter01 adapter2;
    //add IPFiled item
    private TextView textViewIpFiled;
    private ImageView imageViewIpFiled;
    private ListView mListViewIpFiled;
    /**
     * Two IP-field entries whose position is saved as m28181mediaServerIpField. initDate reads
     * that stored value back as an index into this list, so it must be 0 or 1.
     */
    private List<String> mDataIpFiled;
    private ListViewAdapter01 adapterIpField;

    private RelativeLayout relativeLayout;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    private RelativeLayout relativeLayoutIpFiled;
    private RelativeLayout relativeLayoutGPSEnable;

    private MPUApplication mpu;

    private RelativeLayout mivibexLayout;
    private RelativeLayout miviBexCmdProtoTypeLayout;
    private TextView miviBexCmdProtoTypeText;
    private SwitchItem ftpItem;
    private SwitchItem mAutoSync;
    private SwitchItem mAutoVideoSync;
    private SwitchItem mPTTHDXEnable;
    private SwitchItem mSyncFileDelete;
    private SwitchItem mSessionPassword;
    private EditText sessionPasswordEdit;

    private SharedTools sharedTools;

    /**
     * Kept in a field so the single-choice listener can dismiss the dialog it belongs to. It is
     * replaced each time the protocol row is tapped.
     */
    private AlertDialog alertDialog;

    //temp variable for save to shareprefrence when click saveM28181Param button.
    private int tempMediaServerIpFieldPosition;

    private CheckBox GPSEnableCbx;
    private CheckBox serverIPEnableCbx;
    private LinearLayout linearLayout;
    private LinearLayout linearLayoutGPSIp;
    private LinearLayout linearLayoutTimeInterval;
    private LinearLayout linearLayoutPort;
    private View viewPort;
    private View viewIp;
    private View viewTimeInterval;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initView, whose findViewById calls need the inflated
        // layout. mpu must be assigned before initView, because initView reads the preview
        // activity and entity through it.
        super.onCreate(savedInstanceState);
        sharedTools = new SharedTools(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.platform_activity);
        mpu = (MPUApplication) getApplicationContext();
        initView();
        initDate();
        initAction();
    }

    @Override
    protected void onResume() {
        // The listed device models are forced to landscape and every other model to portrait. This
        // is set again on every resume, not only at creation.
        if(Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("JW7127") || Build.MODEL.equals("instk8735_6ttb_c") || Build.MODEL.equals("ZW05")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();

        // Checked on every resume, so returning to this screen reflects the current bTran state.
        // While it is set, the platform picker row and the protocol row ignore taps, and the
        // session password field and its switch are disabled.
        if(mpu.getPreviewActivity().bTran){
            relativeLayout.setClickable(false);
            miviBexCmdProtoTypeLayout.setClickable(false);
            sessionPasswordEdit.setEnabled(false);
            mSessionPassword.setEnable(false);
        } else {
            relativeLayout.setClickable(true);
            miviBexCmdProtoTypeLayout.setClickable(true);
            sessionPasswordEdit.setEnabled(true);
            mSessionPassword.setEnable(true);
        }
    }

    /**
     * Looks up every view, attaches the checkbox, text and switch listeners, and loads the switch
     * states from the preview entity. It must run before initDate, which fills fields these
     * listeners react to.
     */
    private void initView() {

        manager = getFragmentManager();
        fragment = (BackActionBarFragment) manager.findFragmentById(R.id.platform_title_fragment);
        fragment.setTitle(getString(R.string.platform_title));


        mListView =(ListView) findViewById(R.id.platform_list);
        mListView2 =(ListView) findViewById(R.id.platform_list2);
        mListViewIpFiled = (ListView) findViewById(R.id.platform_ip_field_list);

        relativeLayout =(RelativeLayout) findViewById(R.id.click_item_platform_parent);
        relativeLayout3 =(RelativeLayout) findViewById(R.id.click_item_platform_parent2);
        relativeLayout2 =(RelativeLayout) findViewById(R.id.platform_text_edit_relativelayout);
        relativeLayoutIpFiled = (RelativeLayout) findViewById(R.id.click_item_platform_parent_ip_field);
        relativeLayoutGPSEnable = (RelativeLayout) findViewById(R.id.platform_text_edit_linearlayout_13);
        linearLayout = (LinearLayout) findViewById(R.id.platform_text_edit_linearlayout_12);
        linearLayoutGPSIp = (LinearLayout) findViewById(R.id.platform_text_edit_linearlayout_14);
        linearLayoutPort = (LinearLayout) findViewById(R.id.platform_text_edit_linearlayout_15);
        linearLayoutTimeInterval = (LinearLayout) findViewById(R.id.platform_text_edit_linearlayout_16);
        viewIp = findViewById(R.id.platform_view_12);
        viewPort = findViewById(R.id.platform_view_13);
        viewTimeInterval = findViewById(R.id.platform_view_14);

        GPSEnableCbx = (CheckBox)findViewById(R.id.GPS_checkbox);
        GPSEnableCbx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 控制显示多少Edittext，如果点击选中，则显示三个，如果未选中，则不显示port time_interval Ip_address
                if(isChecked){
                    setCustomGPSVisibility(true);
                }else{
                    setCustomGPSVisibility(false);
                }
            }
        });
        serverIPEnableCbx = (CheckBox) findViewById(R.id.server_IP_checkbox);
        // When checked, the custom GPS IP field is locked and shows the main server address;
        // saveM28181Param then stores an empty custom IP instead of that text. When unchecked, the
        // field is unlocked and cleared, so any address typed earlier is gone.
        serverIPEnableCbx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    eText13.setEnabled(false);
                    eText13.setText(mpu.getServerParam().szServerAddr);
                }else{
                    eText13.setEnabled(true);
                    eText13.setText("");
                }
            }
        });

        textView =(TextView) findViewById(R.id.click_item_platform_name);
        imageView =(ImageView) findViewById(R.id.click_item_platform_image);
        // On devices where Utils.isTW() is true, the platform picker row, its label and its arrow
        // are hidden, so the platform cannot be changed here.
        if (Utils.isTW()) {
            relativeLayout.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        textView2 =(TextView) findViewById(R.id.click_item_platform_name2);
        imageView2 =(ImageView) findViewById(R.id.click_item_platform_image2);

        textViewIpFiled = (TextView) findViewById(R.id.click_item_platform_ip_field_detail);
        imageViewIpFiled = (ImageView) findViewById(R.id.click_item_platform_ip_field_image);

        button =(Button) findViewById(R.id.platfrom_button);


        eText1 =(EditText) findViewById(R.id.platform_edit_1);
        eText2 =(EditText) findViewById(R.id.platform_edit_2);
        eText3 =(EditText) findViewById(R.id.platform_edit_3);
        eText4 =(EditText) findViewById(R.id.platform_edit_4);
        eText5 =(EditText) findViewById(R.id.platform_edit_5);
        eText6 =(EditText) findViewById(R.id.platform_edit_6);
        eText7 =(EditText) findViewById(R.id.platform_edit_7);
        eText8 =(EditText) findViewById(R.id.platform_edit_8);
        eText9 =(EditText) findViewById(R.id.platform_edit_9);
        eText10 =(EditText) findViewById(R.id.platform_edit_10);
        eText12 =(EditText) findViewById(R.id.platform_edit_12);
        eText13 = (EditText) findViewById(R.id.platform_edit_14);
        eText14 = (EditText) findViewById(R.id.platform_edit_15);
        eText15 = (EditText) findViewById(R.id.platform_edit_16);
        // Every edit to the username is copied into the authentication ID field, which overwrites
        // any ID typed earlier. setEditText loads the username before the authentication ID so
        // that the stored ID is the one left showing.
        eText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                eText5.setText(eText4.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // These watchers enforce numeric ranges on the custom GPS port and cycle fields as the
        // user types.
        eText14.addTextChangedListener(new CustomGPSPort());
        eText15.addTextChangedListener(new CustomGPSTimeInterval());

        mivibexLayout = (RelativeLayout) findViewById(R.id.platform_mivibex_relativelayout);
        miviBexCmdProtoTypeLayout = (RelativeLayout) findViewById(R.id.platform_cmd_proto_type_layout);
        miviBexCmdProtoTypeText = (TextView) findViewById(R.id.platform_cmd_proto_type_text);
        ftpItem = (SwitchItem) findViewById(R.id.clickItem_switch_ftp_transfer);
        mAutoSync = (SwitchItem) findViewById(R.id.clickItem_set_auto_sync);
        mAutoVideoSync = (SwitchItem) findViewById(R.id.clickItem_set_auto_sync_video);
        mPTTHDXEnable = (SwitchItem) findViewById(R.id.switch_item_pttenable);
        mSyncFileDelete = (SwitchItem) findViewById(R.id.switch_item_sync_file_delete);
        mSessionPassword = (SwitchItem) findViewById(R.id.clickItem_session_password);
        sessionPasswordEdit = (EditText) findViewById(R.id.session_password_edit);
        // Applied only at creation. Unlike the controls handled in onResume, the FTP switch is not
        // re-enabled when bTran later clears.
        if(mpu.getPreviewActivity().bTran){
            ftpItem.setEnable(false);
        }
        // Only transfer protocol 0 turns the switch on here. Any other value leaves the switch in
        // whatever state the layout gives it.
        if(mpu.getPreviewEntity().getTransferProtocol() == 0){
            ftpItem.setContent(true);
        }
        mAutoSync.setContent(mpu.getPreviewEntity().isPhotographNRU());
        mAutoVideoSync.setContent(mpu.getPreviewEntity().isAutoVideoSync());
        mPTTHDXEnable.setContent(mpu.getPreviewEntity().isPttHDXEnable());
        mSyncFileDelete.setContent(mpu.getPreviewEntity().isSyncFileDelete());
        mSessionPassword.setContent(mpu.getPreviewEntity().isSessionPasswordSwitch());
        sessionPasswordEdit.setText(mpu.getPreviewEntity().getSessionPassword());
        sessionPasswordEdit.addTextChangedListener(new CustomSessionPassword());
        ftpItem.setOnSwitchItemCheckedChangeListener(new OnSwitchItemCheckedChange() {
            @Override
            public void onSwitchItemCheckedChange(View view, boolean isChecked) {
                // Uses the same mapping as the check above: on means protocol 0, off means 1. The
                // value goes to the entity and to the "mpu.transfer.protocol" preference at once.
                int value = isChecked ? 0 : 1;
                mpu.getPreviewEntity().setTransferProtocol(value);
                sharedTools.setShareInt("mpu.transfer.protocol", value);
            }
        });

        // This switch, and the video-sync and file-delete switches below, change only the
        // in-memory preview entity; nothing in this class persists them.
        mAutoSync.setOnSwitchItemCheckedChangeListener(new OnSwitchItemCheckedChange() {
            @Override
            public void onSwitchItemCheckedChange(View view, boolean isChecked) {
                mpu.getPreviewEntity().setPhotographNRU(isChecked);
            }
        });
        mAutoVideoSync.setOnSwitchItemCheckedChangeListener(new OnSwitchItemCheckedChange() {
            @Override
            public void onSwitchItemCheckedChange(View view, boolean isChecked) {
                mpu.getPreviewEntity().setAutoVideoSync(isChecked);
            }
        });
        mPTTHDXEnable.setOnSwitchItemCheckedChangeListener(new OnSwitchItemCheckedChange() {
            @Override
            public void onSwitchItemCheckedChange(View view, boolean isChecked) {
                mpu.getPreviewEntity().setPttHDXEnable(isChecked);
                // The PTT command is sent only when pttStateIsOK. Turning on sends SetDir(8)
                // unless isConfZCR and always shows the PTTSpeak toast. Turning off shows the
                // TalkFree toast only outside isConfZCR and always sends SetDir(12).
                if(VideoPreviewUI.getInstance(PlatformActivity.this).pttStateIsOK()) {
                    if(isChecked){
                        if(!VideoPreviewUI.getInstance(PlatformActivity.this).isConfZCR()){
                            VideoPreviewUI.getInstance(PlatformActivity.this).SetDir(8);
                        }
                        Toast.makeText(getApplicationContext(),R.string.PTTSpeak,Toast.LENGTH_SHORT).show();
                    } else {
                        if(!VideoPreviewUI.getInstance(PlatformActivity.this).isConfZCR()){
                            Toast.makeText(getApplicationContext(),R.string.TalkFree,Toast.LENGTH_SHORT).show();
                        }
                        VideoPreviewUI.getInstance(PlatformActivity.this).SetDir(12);
                    }
                }
            }
        });
        mSyncFileDelete.setOnSwitchItemCheckedChangeListener(new OnSwitchItemCheckedChange() {
            @Override
            public void onSwitchItemCheckedChange(View view, boolean isChecked) {
                mpu.getPreviewEntity().setSyncFileDelete(isChecked);
            }
        });
        mSessionPassword.setOnSwitchItemCheckedChangeListener(new OnSwitchItemCheckedChange() {
            @Override
            public void onSwitchItemCheckedChange(View view, boolean isChecked) {
                // After storing the switch value, the field's enabled state is reapplied from
                // bTran by the same rule onResume uses.
                mpu.getPreviewEntity().setSessionPasswordSwitch(isChecked);
                if(mpu.getPreviewActivity().bTran){
                    sessionPasswordEdit.setEnabled(false);
                    mSessionPassword.setEnable(false);
                } else {
                    sessionPasswordEdit.setEnabled(true);
                    mSessionPassword.setEnable(true);
                }
            }
        });
    }

    /**
     * Fills the three drop-down lists, restores their saved selections, sets which panels are
     * visible for the current platform, loads the field values and attaches the list, row and
     * save-button listeners. It relies on the views and listeners set up by initView.
     */
    private void initDate() {

        // The platform name array is chosen by device model. Its length sets which stored platform
        // values can be shown, because the stored value is used directly as an index into it.
        if(Build.MODEL.equals("len6737t_36_n")){
            mDate =Arrays.asList(getResources().getStringArray(R.array.platformItem2));
        }else if(Build.MODEL.equals("DSJ-AI") || "".equals("ZECN") || Build.MODEL.equals("h603t")) {
            mDate =Arrays.asList(getResources().getStringArray(R.array.platformItemZECN));
        }else if(Build.MODEL.equals("DSJ-LVGL1")){
            mDate =Arrays.asList(getResources().getStringArray(R.array.platformItem4));
        }else {
            mDate =Arrays.asList(getResources().getStringArray(R.array.platformItem));
        }
        mDate2 = new ArrayList<String>();
        mDate2.add(getString(R.string.platform28181MainDataRate));
        mDate2.add(getString(R.string.platform28181SecondaryDataRate));
        mDataIpFiled = new ArrayList<String>();
        // Both IP-field entries share the same Field label and differ only by the "o " or "c "
        // prefix.
        mDataIpFiled.add("o "+ getString(R.string.Field));
        mDataIpFiled.add("c "+ getString(R.string.Field));
        //adapter
        adapter =new ListViewAdapter01(this,R.id.list01_item_txt, mDate);
        adapter2 =new ListViewAdapter01(this,R.id.list01_item_txt, mDate2);
        adapterIpField = new ListViewAdapter01(this, R.id.list01_item_txt, mDataIpFiled);

        mListView.setAdapter(adapter);
        mListView2.setAdapter(adapter2);
        mListViewIpFiled.setAdapter(adapterIpField);
        // All three stored values are used directly as list indexes further down. index must fit
        // mDate once -1 is mapped to 0, and index2 and the IP-field position must each be 0 or 1.
        int index= mpu.getPreviewEntity().getPlatform();
        int index2 = mpu.getmPlatform28181Param().m28181dataRate;
        this.tempMediaServerIpFieldPosition = mpu.getmPlatform28181Param().m28181mediaServerIpField;

        // A stored -1 is shown as entry 0, but the entity keeps -1. Platform 1 shows the 28181
        // panels and the save button. Platform 2 hides them all, including the mivibex panel.
        // Platform 0 has no branch and keeps the visibility set by the layout.
        if (index == -1) {
            index = 0;
        } else if (index == 1) {
            relativeLayout2.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            relativeLayout3.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            mivibexLayout.setVisibility(View.GONE);
            relativeLayoutGPSEnable.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            relativeLayout2.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            relativeLayoutGPSEnable.setVisibility(View.GONE);
            relativeLayout3.setVisibility(View.GONE);
            mListView2.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            mivibexLayout.setVisibility(View.GONE);

        }
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();

        adapter2.setSelectedPosition(index2);
        adapter2.notifyDataSetChanged();
        adapterIpField.setSelectedPosition(this.tempMediaServerIpFieldPosition);
        adapterIpField.notifyDataSetChanged();

        textView.setText(mDate.get(index));
        // The fields are filled before the two checkboxes are set. setChecked calls the listener
        // only when the state actually changes, so a stored server-IP flag of 1 makes the listener
        // replace the custom IP just loaded with the server address.
        setEditText();
        //If Custom GPS is enabled, then set to checked
        GPSEnableCbx.setChecked((mpu.getmPlatform28181Param().m28181customGPSEnable == 1));
        //set visibility of custom GPS parameter
        if (mpu.getPreviewEntity().getPlatform() == 0 || mpu.getPreviewEntity().getPlatform() == -1 || mpu.getPreviewEntity().getPlatform() == 2){
            // Reached for platforms 0, -1 and 2. The custom GPS fields are hidden even when the
            // checkbox is checked, which undoes any change its listener made during setChecked
            // above.
            setCustomGPSVisibility(false);
        }else if (mpu.getPreviewEntity().getPlatform() == 1){
            // Platform 1 shows the custom GPS fields exactly when the checkbox is checked.
            setCustomGPSVisibility(GPSEnableCbx.isChecked());
        }
        //If the server IP is used for custom GPS, then set to checked
        serverIPEnableCbx.setChecked((mpu.getmPlatform28181Param().m28181customGPServerIPEnable == 1));

        textView2.setText(mDate2.get(index2));
        textViewIpFiled.setText(mDataIpFiled.get(this.tempMediaServerIpFieldPosition));

        // Raises each list above its sibling views so that an expanded drop-down draws over the
        // rows below it.
        mListView.bringToFront();
        mListView2.bringToFront();
        mListViewIpFiled.bringToFront();

        // Position 0 shows the mivibex panel. Position 1 shows the 28181 panels, with the custom
        // GPS fields following the checkbox. Position 2 hides everything. The data-rate list is
        // hidden for 0 and 2 but not reopened for 1; it stays closed until its row is tapped.
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //set EditTextVisibility
                if (position == 0) {
                    relativeLayout2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    relativeLayoutGPSEnable.setVisibility(View.GONE);
                    relativeLayout3.setVisibility(View.GONE);
                    mListView2.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    setCustomGPSVisibility(false);

                    mivibexLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    relativeLayoutGPSEnable.setVisibility(View.VISIBLE);
                    relativeLayout3.setVisibility(View.VISIBLE);
                    button.setVisibility(View.VISIBLE);
                    setCustomGPSVisibility(GPSEnableCbx.isChecked());
                    mivibexLayout.setVisibility(View.GONE);

                } else if (position == 2) {
                    relativeLayout2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    relativeLayoutGPSEnable.setVisibility(View.GONE);
                    relativeLayout3.setVisibility(View.GONE);
                    mListView2.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    setCustomGPSVisibility(false);
                    mivibexLayout.setVisibility(View.GONE);

                }
                // Changes the label of the preview screen's transfer button. Picking 2 changes
                // StartTransmission to Start, and leaves any other label alone. Picking 0 or 1
                // always sets StartTransmission.
                if(position == 2) {
                    if(mpu.getPreviewActivity().mButtonTransfer.getText().toString().equals(getString(R.string.StartTransmission))){
                        mpu.getPreviewActivity().mButtonTransfer.setText(getString(R.string.Start));
                    }
                } else {
                    mpu.getPreviewActivity().mButtonTransfer.setText(getString(R.string.StartTransmission));
                }
                adapter.setSelectedPosition(position);
                // The platform choice goes to the entity and to the "platform" preference right
                // away. It does not wait for the save button or the password check.
                mpu.getPreviewEntity().setPlatform(position);
                sharedTools.setShareInt("platform", position);
                adapter.notifyDataSetChanged();
                textView.setText(mDate.get(position));
                imageView.setImageResource(R.drawable.mpu_spinner_pop);
                mListView.setVisibility(View.GONE);
            }
        });

        mListView2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int m28181_tempPosition, long id) {
                adapter2.setSelectedPosition(m28181_tempPosition);
                // Kept only as a pending value. It becomes m28181dataRate, and is persisted, only
                // when the save button passes the password check.
                mpu.getmPlatform28181Param().m28181tempPosition = m28181_tempPosition;
                adapter2.notifyDataSetChanged();
                textView2.setText(mDate2.get(m28181_tempPosition));
                imageView2.setImageResource(R.drawable.mpu_spinner_pop);
                mListView2.setVisibility(View.GONE);
            }
        });
        //add IPField item
        mListViewIpFiled.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterIpField.setSelectedPosition(position);
                // Like the data-rate choice, this stays pending in the activity until
                // saveM28181Param runs.
                tempMediaServerIpFieldPosition = position;
                adapterIpField.notifyDataSetChanged();
                textViewIpFiled.setText(mDataIpFiled.get(position));
                imageViewIpFiled.setImageResource(R.drawable.mpu_spinner_pop);
                mListViewIpFiled.setVisibility(View.GONE);
            }
        });

        // Each row toggles its list between GONE and VISIBLE and swaps the arrow icon, using
        // mpu_spinner_close while the list is open. onResume makes this row unclickable while
        // bTran is set.
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListView.getVisibility() == View.GONE) {
                    mListView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.mpu_spinner_close);
                } else {
                    mListView.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.mpu_spinner_pop);
                }
            }
        });
        relativeLayout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListView2.getVisibility() == View.GONE) {
                    mListView2.setVisibility(View.VISIBLE);
                    imageView2.setImageResource(R.drawable.mpu_spinner_close);
                } else {
                    mListView2.setVisibility(View.GONE);
                    imageView2.setImageResource(R.drawable.mpu_spinner_pop);
                }
            }
        });
        //add ipFiled relative layout OnClick Listener
        relativeLayoutIpFiled.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListViewIpFiled.getVisibility() == View.GONE) {
                    mListViewIpFiled.setVisibility(View.VISIBLE);
                    imageViewIpFiled.setImageResource(R.drawable.mpu_spinner_close);
                } else {
                    mListViewIpFiled.setVisibility(View.GONE);
                    imageViewIpFiled.setImageResource(R.drawable.mpu_spinner_pop);
                }
            }
        });

        // Saves only when the two password fields match. On a mismatch nothing is stored and an
        // error toast is shown.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (comparePassword()) {
                    // saveM28181Param may already have shown a toast for a rejected custom GPS IP;
                    // the success toast follows it anyway.
                    saveM28181Param();
                    MPUToast.makeText(PlatformActivity.this, getString(R.string.platformPasswordSuccess), Toast.LENGTH_SHORT).show();
                } else {
                    MPUToast.makeText(PlatformActivity.this, getString(R.string.platformPasswordError), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Opens a single-choice dialog for the command protocol and sets the label for the current
     * value. This is the only place the protocol row's click listener and label are set up.
     */
    private void initAction() {
        miviBexCmdProtoTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlatformActivity.this);
                builder.setTitle(getString(R.string.Transport_protocol));
                // The current iCmdProtoType is shown as the checked item, so the dialog opens on
                // the active protocol.
                builder.setSingleChoiceItems(R.array.miviBex_cmd_proto_type,
                        mpu.getServerParam().iCmdProtoType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is applied and saved under
                                // "mpu.miviBex.cmd.proto.type" as soon as it is tapped, with no
                                // confirm step. The dismiss call uses the field assigned just
                                // before show(), so it closes this same dialog.
                                mpu.getServerParam().iCmdProtoType = which;
                                sharedTools.setShareInt("mpu.miviBex.cmd.proto.type", which);
                                alertDialog.dismiss();
                                if(mpu.getServerParam().iCmdProtoType == 0){
                                    miviBexCmdProtoTypeText.setText("TCP");
                                }else if(mpu.getServerParam().iCmdProtoType == 1){
                                    miviBexCmdProtoTypeText.setText("UDP");
                                }
                            }
                        });
                builder.setNegativeButton(getString(R.string.Cancel), null);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // 0 is labelled TCP and 1 UDP. Any other value leaves the label text from the layout.
        if(mpu.getServerParam().iCmdProtoType == 0){
            miviBexCmdProtoTypeText.setText("TCP");
        }else if(mpu.getServerParam().iCmdProtoType == 1){
            miviBexCmdProtoTypeText.setText("UDP");
        }
    }

    private boolean comparePassword() {
        // Appending "" turns each Editable into a String. setEditText loads both fields from the
        // same stored password, so this passes unless exactly one of them is edited. Two empty
        // fields also match.
        String ps = eText7.getText()+"";
        String ps2 = eText6.getText()+"";
        if (ps.equals(ps2)) {
            return true;
        } else {
            return false;
        }
    }

    //Check for the validity of Ip address format
    public boolean isIP(String addr)
    {
        if(addr.length() < 7 || addr.length() > 15 || "".equals(addr))
        {
            return false;
        }

        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        Pattern pat = Pattern.compile(rexp);

        Matcher mat = pat.matcher(addr);

        boolean ipAddress = mat.find();

        if (ipAddress) {
            String[] ips = addr.split("\\.");
            if (ips.length == 4) {
                try {
                    for (String ip : ips) {
                        if (Integer.parseInt(ip) < 0 || Integer.parseInt(ip) > 255) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        // Reached only when find found no match, so the result here is false.
        return ipAddress;
    }

    //Shows or hides the custom GPS IP, port and time interval fields.
    private void setCustomGPSVisibility(boolean isVisibility){
        // The three extra views are shown and hidden together with the field rows.
        if (isVisibility) {
            linearLayoutGPSIp.setVisibility(View.VISIBLE);
            linearLayoutPort.setVisibility(View.VISIBLE);
            linearLayoutTimeInterval.setVisibility(View.VISIBLE);
            viewIp.setVisibility(View.VISIBLE);
            viewPort.setVisibility(View.VISIBLE);
            viewTimeInterval.setVisibility(View.VISIBLE);
        } else {
            linearLayoutGPSIp.setVisibility(View.GONE);
            linearLayoutPort.setVisibility(View.GONE);
            linearLayoutTimeInterval.setVisibility(View.GONE);
            viewIp.setVisibility(View.GONE);
            viewPort.setVisibility(View.GONE);
            viewTimeInterval.setVisibility(View.GONE);
        }
    }

    private void setEditText() {
        // Numeric parameters are turned into text with + "". Both password fields get the stored
        // password so that comparePassword passes until the user changes one of them.
        eText1.setText(mpu.getmPlatform28181Param().m28181sipPort + "");
        eText2.setText(mpu.getmPlatform28181Param().m28181sipServerId);
        eText3.setText(mpu.getmPlatform28181Param().m28181sipServerDomain);
        eText4.setText(mpu.getmPlatform28181Param().m28181sipUsername);

        eText5.setText(mpu.getmPlatform28181Param().m28181sipAuthenticationId);
        eText6.setText(mpu.getmPlatform28181Param().m28181sipPassword);
        eText7.setText(mpu.getmPlatform28181Param().m28181sipPassword);
        eText8.setText(mpu.getmPlatform28181Param().m28181registerValidityPeriod + "");
        eText9.setText(mpu.getmPlatform28181Param().m28181heartbeatCycle + "");
        eText10.setText(mpu.getmPlatform28181Param().m28181heartbeatTimeoutCount + "");
        eText12.setText(mpu.getmPlatform28181Param().m28181videoChannelCodingId);
        //set custom GPS Ip, Port, and time_interval
        eText13.setText(mpu.getmPlatform28181Param().m28181customGPSIpAddr);
        eText14.setText(mpu.getmPlatform28181Param().m28181customGPSPort + "");
        eText15.setText(mpu.getmPlatform28181Param().m28181customGPSCycle + "");
    }

    private static int parseIntOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    //Save the variable to SharedPreference after successfully changed the password.
    private void saveM28181Param() {
        // Trimmed text from the numeric fields is parsed with Integer.parseInt; an empty or
        // unparsable entry keeps the current value. The string fields are taken as typed, without
        // trimming.
        mpu.getmPlatform28181Param().m28181sipPort = parseIntOr(eText1.getText().toString(), mpu.getmPlatform28181Param().m28181sipPort);
        mpu.getmPlatform28181Param().m28181sipServerId = eText2.getText().toString();
        mpu.getmPlatform28181Param().m28181sipServerDomain = eText3.getText().toString();
        mpu.getmPlatform28181Param().m28181sipUsername = eText4.getText().toString();
        mpu.getmPlatform28181Param().m28181sipAuthenticationId = eText5.getText().toString();
        mpu.getmPlatform28181Param().m28181sipPassword = eText6.getText().toString();
        mpu.getmPlatform28181Param().m28181registerValidityPeriod = parseIntOr(eText8.getText().toString(), mpu.getmPlatform28181Param().m28181registerValidityPeriod);
        mpu.getmPlatform28181Param().m28181heartbeatCycle = parseIntOr(eText9.getText().toString(), mpu.getmPlatform28181Param().m28181heartbeatCycle);
        mpu.getmPlatform28181Param().m28181heartbeatTimeoutCount = parseIntOr(eText10.getText().toString(), mpu.getmPlatform28181Param().m28181heartbeatTimeoutCount);
        // Takes the pending choice recorded by the data-rate list's click listener.
        mpu.getmPlatform28181Param().m28181dataRate = mpu.getmPlatform28181Param().m28181tempPosition ;

        mpu.getmPlatform28181Param().m28181videoChannelCodingId = eText12.getText().toString();
        //save SDK ip field into shareprefrence
        mpu.getmPlatform28181Param().m28181mediaServerIpField = this.tempMediaServerIpFieldPosition;
        //save custom GPS enable parameter into shareprefrence 0-false 1-true
        mpu.getmPlatform28181Param().m28181customGPSEnable = GPSEnableCbx.isChecked() ? 1 : 0;
        //save custom GPS server Ip parameter into shareprefrence 0-false 1-true
        mpu.getmPlatform28181Param().m28181customGPServerIPEnable = serverIPEnableCbx.isChecked() ? 1 : 0;
        // Even though the field shows the server address while this box is checked, an empty
        // custom IP is what gets stored.
        if(serverIPEnableCbx.isChecked()){
            mpu.getmPlatform28181Param().m28181customGPSIpAddr =  "";
        }else {//if common server ip disabled by clicking on checkbox
            if("".equals(eText13.getText().toString()) || eText13.getText().toString() == null){
                eText13.setText("");
            }else if(!isIP(eText13.getText().toString())){
                // checking if the ip address is valid
                Toast.makeText(this, getString(R.string.custom_GPS_ip_change_fail), Toast.LENGTH_SHORT).show();
                eText13.setText(sharedTools.getShareString("28181_custom_GPS_ip", "127.0.0.1"));
            }
            mpu.getmPlatform28181Param().m28181customGPSIpAddr =  eText13.getText().toString();
        }
        //save custom GPS Port parameter into shareprefrence
        if(eText14.getText().toString().trim() == null || "".equals(eText14.getText().toString().trim())){
            // An empty port falls back to the last stored port, or 5060 if none is stored. The
            // field is refilled with that value before it is parsed.
            eText14.setText(sharedTools.getShareInt("28181_custom_GPS_port", 5060) + "");
        }
        mpu.getmPlatform28181Param().m28181customGPSPort = Integer.parseInt(eText14.getText().toString().trim());
        //save custom GPS Time interval parameter into shareprefrence
        if(eText15.getText().toString().trim() == null || "".equals(eText15.getText().toString().trim())){
            // An empty cycle falls back to the last stored cycle, or 10. This works the same way
            // as the port fallback above.
            eText15.setText(sharedTools.getShareInt("28181_custom_GPS_cycle", 10) + "");

        }
        mpu.getmPlatform28181Param().m28181customGPSCycle = Integer.parseInt(eText15.getText().toString().trim());

        // Preferences are written only after every in-memory field is set, so the stored keys
        // match the parameter object. The custom GPS keys are the same ones read above for the
        // fallbacks.
        sharedTools.setShareInt("28181_sip_port", mpu.getmPlatform28181Param().m28181sipPort);//store the register sip port
        sharedTools.setShareString("28181_sip_server_id", mpu.getmPlatform28181Param().m28181sipServerId);//server ID
        sharedTools.setShareString("28181_sip_server_domain", mpu.getmPlatform28181Param().m28181sipServerDomain);//server domain
        sharedTools.setShareString("28181_sip_username", mpu.getmPlatform28181Param().m28181sipUsername);//用户名
        sharedTools.setShareString("28181_sip_authentication_id", mpu.getmPlatform28181Param().m28181sipAuthenticationId);//验证ID
        sharedTools.setShareString("28181_sip_password", mpu.getmPlatform28181Param().m28181sipPassword);//密码
        sharedTools.setShareInt("28181_register_validity_period", mpu.getmPlatform28181Param().m28181registerValidityPeriod);//注册有效期
        sharedTools.setShareInt("28181_heartbeat_cycle", mpu.getmPlatform28181Param().m28181heartbeatCycle);
        sharedTools.setShareInt("28181_heartbeat_timeout_count", mpu.getmPlatform28181Param().m28181heartbeatTimeoutCount);
        sharedTools.setShareInt("28181_data_rate", mpu.getmPlatform28181Param().m28181dataRate);
        sharedTools.setShareString("28181_video_channel_coding_id", mpu.getmPlatform28181Param().m28181videoChannelCodingId);//视频通道编码ID
        sharedTools.setShareInt("28181_media_server_ip_field", mpu.getmPlatform28181Param().m28181mediaServerIpField);
        sharedTools.setShareInt("28181_custom_GPS_enable", mpu.getmPlatform28181Param().m28181customGPSEnable);
        sharedTools.setShareInt("28181_custom_GPS_server_ip_enable", mpu.getmPlatform28181Param().m28181customGPServerIPEnable);
        sharedTools.setShareString("28181_custom_GPS_ip", mpu.getmPlatform28181Param().m28181customGPSIpAddr);
        sharedTools.setShareInt("28181_custom_GPS_port", mpu.getmPlatform28181Param().m28181customGPSPort);
        sharedTools.setShareInt("28181_custom_GPS_cycle", mpu.getmPlatform28181Param().m28181customGPSCycle);
    }

    /**
     * Keeps the custom GPS port field within 0–65535. temp holds the sequence passed to
     * beforeTextChanged and is read as the field's text once the edit is done. An out-of-range
     * value shows a toast and deletes the character just before the cursor. For example, typing 7
     * after "6553" gives 65537, which is rejected, and the field returns to "6553". Empty text is
     * not checked.
     */
    class CustomGPSPort implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = eText14.getSelectionStart();
            editEnd = eText14.getSelectionEnd();
            if(!temp.toString().equals("")){
                int port = Integer.valueOf(temp.toString());
                if(port > 65535 || port < 0){
                    MPUToast.makeText(PlatformActivity.this, getString(R.string.custom_GPS_port_limit), Toast.LENGTH_SHORT).show();
                    //删除多出的字符
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    eText14.setText(s);
                    eText14.setSelection(tempSelection);
                }
            }

        }
    }

    /**
     * Keeps the custom GPS cycle field within 1–255, in the same way as the port watcher. For
     * example, "25" followed by 6 gives 256 and the 6 is removed. A single "0" is below 1, so it
     * is deleted and the field is left empty.
     */
    class CustomGPSTimeInterval implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = eText15.getSelectionStart();
            editEnd = eText15.getSelectionEnd();
            if(!temp.toString().equals("")){
                int port = Integer.valueOf(temp.toString());
                if(port > 255 || port < 1){
                    MPUToast.makeText(PlatformActivity.this, getString(R.string.custom_GPS_time_interval_limit), Toast.LENGTH_SHORT).show();
                    //删除多出的字符
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    eText15.setText(s);
                    eText15.setSelection(tempSelection);
                }
            }

        }
    }
    /**
     * Limits the session password to at most 31 bytes in the platform default charset, so
     * multi-byte characters use up the limit faster than ASCII. A 32nd ASCII character is rejected
     * with a toast and deleted before the cursor. After every edit, whatever text remains is
     * copied to the preview entity, and empty text is stored as "".
     */
    class CustomSessionPassword implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = sessionPasswordEdit.getSelectionStart();
            editEnd = sessionPasswordEdit.getSelectionEnd();
            // Unlike the two GPS watchers, this reads the field's own text rather than temp.
            if(!sessionPasswordEdit.getText().toString().equals("")){
                byte[] byte_len =  sessionPasswordEdit.getText().toString().getBytes(Charset.defaultCharset());
                if(byte_len.length > (32 - 1)){
                    MPUToast.makeText(PlatformActivity.this, getString(R.string.InputRemind), Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    sessionPasswordEdit.setText(s);
                    sessionPasswordEdit.setSelection(tempSelection);
                }
                mpu.getPreviewEntity().setSessionPassword(sessionPasswordEdit.getText().toString());
            }else {
                mpu.getPreviewEntity().setSessionPassword("");
            }
        }
    }
}
