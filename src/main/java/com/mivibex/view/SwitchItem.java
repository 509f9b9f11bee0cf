/*
 * Wraps a label and a SwitchButton from the switch_item layout into one settings row, whose title
 * comes from the mpuItem XML attributes or from setName. Check changes on the button are passed to
 * a single registered OnSwitchItemCheckedChange, with the row itself as the source view. Callers
 * can also check, enable or recolour the row.
 */
package com.mivibex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

public class SwitchItem extends RelativeLayout {
    private TextView mTextViewName;
    private RelativeLayout slayout;
    private SwitchButton switchButton;// 开关按钮

    private String itemName;

    private OnSwitchItemCheckedChange checkedChange;

    public SwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root and attach set to true makes the layout's views children of
        // this row, so initView must run after this or its findViewById calls find nothing.
        LayoutInflater.from(context).inflate(R.layout.switch_item, this, true);
        initView();
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.mpuItem);
        // Reads index 1 of the mpuItem styleable array; when that attribute is absent the result
        // is null and the label shows no text.
        itemName = array.getString(1);
        mTextViewName.setText(itemName);
        // Recycled only after the string is read, because the array may not be used after recycle.
        array.recycle();
        initDate();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTextViewName = (TextView) findViewById(R.id.switch_name);
        switchButton = (SwitchButton) findViewById(R.id.switch_content);
        slayout = (RelativeLayout) findViewById(R.id.switch_item_layout);
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        switchButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // The listener field is read when the event fires, so a listener
                        // registered after construction still gets changes; with none registered,
                        // changes are dropped.
                        if (null != checkedChange) {
                            checkedChange
                                    .onSwitchItemCheckedChange(
                                            SwitchItem.this,
                                            isChecked);
                        }
                    }
                });
    }

    /**
     * 设置标题
     */
    public void setName(String name) {
        mTextViewName.setText(name);
    }

    /**
     * 是否可用
     */
    public void setEnable(boolean res) {
        switchButton.setEnabled(res);
    }

    /**
     * 设置开关内容
     */
    public void setContent(boolean ok) {
        switchButton.setChecked(ok);
    }

    /**
     * SwitchItemCheckedChange事件监听器
     */
    public void setOnSwitchItemCheckedChangeListener(
            OnSwitchItemCheckedChange listener) {
        this.checkedChange = listener;
    }

    /**
     * The view passed is the SwitchItem itself, so one listener can serve several rows by checking
     * which one fired.
     */
    public interface OnSwitchItemCheckedChange {
        void onSwitchItemCheckedChange(View view, boolean ok);
    }

    /**
     * 为真时设置为灰色背景，否则为白色背景
     */
    public void setSwitchItemBackcolor(boolean b) {
        if (b) {
            slayout.setBackgroundColor(Color.rgb(128, 138, 135));
        } else {
            slayout.setBackgroundColor(Color.rgb(255, 255, 255));
        }
    }
}
