/*
 * Shared single-choice list dialog: subclasses supply the rows, the title, the initial selection
 * and the save step, while this class wires the list and the OK and Cancel buttons. onCreate
 * applies the language and binds the views. It then has the subclass fill mDate and the title
 * before the adapter is built, and calls initConfigDate once the adapter is attached. On one
 * device model it also puts a key cursor on the first slot. The chosen row lands in mLan; OK calls
 * savaConfig and closes, while Cancel or Back just closes.
 */
package com.mivibex.mpu;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;

import java.util.List;

public abstract class BaseListDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Row texts; setListDate must fill this before initDate hands it to the adapter.
     */
    protected List<String> mDate;
    /**
     * Row picked in this dialog by a tap or by F6 on a row; it stays -1 until the user picks one.
     */
    protected int mLan = -1;
    protected MPUApplication mpu;
    protected ListViewAdapter01 adapter;
    protected Button mOk, mCancel;
    protected TextView textViewTitle;
    private ListView mListView;
    /**
     * Key-navigation cursor over six slots: 0 to 3 are list rows, 4 is OK and 5 is Cancel.
     */
    public int itemIndex = 0;
    private RelativeLayout relativeLayout;

    private final int SIMPLECHINESE_ITEM = 0;
    private final int TRADITIONALCHINESE_ITEM = 1;
    private final int ENGLISH_ITEM = 2;
    private final int ITALIANO_ITEM = 3;
    private final int OK_ITEM = 4;
    private final int CANCEL_ITEM = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MPULanguage.LanguageSet(BaseListDialog.this);

        setContentView(R.layout.language_activity);

        initView();
        initDate();
        if (Build.MODEL.equals("len6737t_36_n")) {
            initAction();
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lan_list);
        mOk = (Button) findViewById(R.id.lan_set_ok);
        mCancel = (Button) findViewById(R.id.lan_set_cancel);
        textViewTitle = (TextView) findViewById(R.id.lan_title);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);


        // On these two models the container is resized to height 220 and each button to height
        // 110, all at full width.
        if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("LB01")) {
            Utils.changeViewSize(relativeLayout, WindowManager.LayoutParams.MATCH_PARENT, 220);
            Utils.changeViewSize(mOk, WindowManager.LayoutParams.MATCH_PARENT, 110);
            Utils.changeViewSize(mCancel, WindowManager.LayoutParams.MATCH_PARENT, 110);
        }
    }

    private void initDate() {
        mpu = (MPUApplication) getApplication();
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Order matters: the subclass fills mDate and sets the title before the adapter is built
        // from mDate.
        setListDate();
        setDialogTitle();

        adapter = new ListViewAdapter01(BaseListDialog.this, R.id.list01_item_txt, mDate);
        mListView.setAdapter(adapter);

        // Runs after the adapter is attached, so the adapter is already usable inside this call.
        initConfigDate();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap only records the position and moves the adapter's marker; nothing is saved
                // until OK.
                mLan = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mOk.getId()) {
            savaConfig();
            finish();
        }
        if (v.getId() == mCancel.getId()) {
            finish();
        }
    }

    /**
     * Highlights the slot at itemIndex, which is 0 at start, so the keypad cursor begins on the
     * first row.
     */
    private void initAction() {
        adapter.setSelectedItem(itemIndex);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (Build.MODEL.equals("len6737t_36_n")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_F1) {
                // F1 moves the cursor up one slot. At 0, or at any value outside 1 to 5, the
                // cursor is pinned to 0. Example: 4 (OK) goes to 3, the last row.
                if (itemIndex > 0 && itemIndex <= CANCEL_ITEM) {
                    --itemIndex;
                    adapter.setSelectedItem(itemIndex);
                    adapter.notifyDataSetChanged();
                } else {
                    itemIndex = SIMPLECHINESE_ITEM;
                    adapter.setSelectedItem(SIMPLECHINESE_ITEM);
                    adapter.notifyDataSetChanged();
                }
                setBtnPressedForIndex();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_F3) {
                // F3 moves the cursor down one slot. From 5 (Cancel), or any value outside 0 to 4,
                // it is pinned to 5.
                if (itemIndex >= SIMPLECHINESE_ITEM && itemIndex < CANCEL_ITEM) {
                    ++itemIndex;
                    adapter.setSelectedItem(itemIndex);
                    adapter.notifyDataSetChanged();
                } else {
                    itemIndex = CANCEL_ITEM;
                    adapter.setSelectedItem(CANCEL_ITEM);
                    adapter.notifyDataSetChanged();
                }
                setBtnPressedForIndex();
                return true;
            }
            // F6 activates the slot under the cursor: it selects a row, or acts as OK or Cancel.
            if (keyCode == KeyEvent.KEYCODE_F6) {
                btnAction(itemIndex);
                return true;
            }

        } else {
            // Other models close on Back key up and still pass the event on to the base class.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the key-down of all four keys on every model, so their effects come only from
        // onKeyUp. On models other than the keypad one, F1, F3 and F6 therefore do nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_F1:
                return true;
            case KeyEvent.KEYCODE_F3:
                return true;
            case KeyEvent.KEYCODE_F6:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void btnAction(int index) {
        // Slots 0 to 3 all behave the same: mark the row in the adapter and record it in mLan,
        // just as a tap would.
        switch (index) {
            case SIMPLECHINESE_ITEM:
                adapter.setSelectedPosition(index);
                adapter.notifyDataSetChanged();
                mLan = index;
                break;
            case TRADITIONALCHINESE_ITEM:
                adapter.setSelectedPosition(index);
                adapter.notifyDataSetChanged();
                mLan = index;
                break;
            case ENGLISH_ITEM:
                adapter.setSelectedPosition(index);
                adapter.notifyDataSetChanged();
                mLan = index;
                break;
            case ITALIANO_ITEM:
                adapter.setSelectedPosition(index);
                adapter.notifyDataSetChanged();
                mLan = index;
                break;
            case OK_ITEM:
                savaConfig();
                finish();
                break;
            case CANCEL_ITEM:
                finish();
                break;
            default:
                break;
        }
    }

    private void setBtnPressedForIndex() {
        // Greys the OK or Cancel button when the cursor sits on it and clears both backgrounds
        // otherwise. The adapter cannot highlight them because they are not its rows.
        if (itemIndex == OK_ITEM) {
            mOk.setBackgroundColor(Color.rgb(128, 138, 135));
            mCancel.setBackgroundColor(0);
        } else if (itemIndex == CANCEL_ITEM) {
            mOk.setBackgroundColor(0);
            mCancel.setBackgroundColor(Color.rgb(128, 138, 135));
        } else {
            mOk.setBackgroundColor(0);
            mCancel.setBackgroundColor(0);
        }
    }

    //设置数据源
    protected abstract void setListDate();

    //设置对话框标题
    protected abstract void setDialogTitle();

    //设置默认修改过的配置
    protected abstract void initConfigDate();

    //保存配置
    protected abstract void savaConfig();
}
