/*
 * An editable text box with a drop-down arrow and a clear icon. The hint and initial text come
 * from the mpuItem styleable attributes. Tapping the arrow opens a SpinnerPopwindow over
 * spinnerDate. Its size and screen position depend on the class-wide orientation flag and on the
 * wifi-dialog flag. Picking an entry puts that string in the box and reports its index. The clear
 * icon appears while the box is focused and has text, empties the box when tapped, and notifies
 * OnSpinnerViewClear.
 */
package com.mivibex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivibex.adapter.SpinnerAdapter;
import com.mivibex.mpu.R;

import java.util.List;

public class SpinnerView extends RelativeLayout
{
    private ImageView mImageView;
    private EditText mEditText;
    private ImageView mImageDel;
    private String mSpinnerHint;
    private String mSpinnerText;
    /**
     * Tracks whether the arrow is showing its open state. It is set on open and reset by the
     * popup's dismiss listener.
     */
    private boolean bPop = false;
    private SpinnerPopwindow popwindow;
    private Context context;
    private int spinnerLocal = 0;// EditText显示数据,仅更新编辑框数据，若首次赋值时调用，因spinnerDate尚未赋值，所以无法赋值成功
    private OnSpinnerItemClick itemClick;
    private OnSpinnerViewClear spinnerViewClear;
    private SpinnerAdapter.OnSpinnerDeleteItem deleteItem;
    private List<String> spinnerDate;
    private boolean wifiConfigDialogParentForPortrait = false;
    
    public void setWifiConfigDialogParentForPortrait(
            boolean wifiConfigDialogParentForPortrait)
    {
        this.wifiConfigDialogParentForPortrait = wifiConfigDialogParentForPortrait;
    }

    /**
     * Static, so one call to setViewOrientationBool changes popup sizing and placement for every
     * SpinnerView.
     */
    private static boolean viewOrientationLandscape;
    
    public int getSpinnerLocal()
    {
        return spinnerLocal;
    }
    
    public EditText getEditText()
    {
        return mEditText;
    }
    
    public void setSpinnerLocal(int spinnerLocal)
    {
        this.spinnerLocal = spinnerLocal;
        // The text is only updated when data is present and the index is below the list size. The
        // index itself is stored in every case.
        if (spinnerDate != null && spinnerLocal < spinnerDate.size())
        {
            mEditText.setText(spinnerDate.get(spinnerLocal));
        }
    }
    
    public List<String> getSpinnerDate()
    {
        return spinnerDate;
    }
    
    public static void setViewOrientationBool(boolean viewOrientation)
    {
        SpinnerView.viewOrientationLandscape = viewOrientation;
    }
    
    /**
     * 字符数组，数组内为每一个Item展示的数据
     * @param spinnerDate
     */
    public void setSpinnerDate(List<String> spinnerDate)
    {
        // Storing the list does not change the text, so call setSpinnerLocal afterwards to show an
        // entry.
        this.spinnerDate = spinnerDate;
    }
    
    public SpinnerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // 引入布局文件，此处的true使布局直接添加到当前View中
        LayoutInflater.from(context).inflate(R.layout.spinner_view, this, true);
        initView();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mpuItem);
        // mpuItem中下标2为提示文字，下标3为初始文字
        mSpinnerHint = a.getString(2);
        mSpinnerText = a.getString(3);
        mEditText.setHint(mSpinnerHint);
        mEditText.setText(mSpinnerText);
        // Returns the typed array to the system pool once both strings have been read.
        a.recycle();
        // Listeners are attached after the initial setText, so setting the initial text does not
        // go through the text watcher.
        initDate();
    }
    
    private void initView()
    {
        mImageView = (ImageView) findViewById(R.id.sipnner_view_image);
        mEditText = (EditText) findViewById(R.id.sipnner_view_edit);
        mImageDel = (ImageView) findViewById(R.id.sipnner_view_del);
    }
    
    private void initDate()
    {
        mEditText.addTextChangedListener(textWatcher);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // A blank or whitespace-only box keeps the clear icon as it is when focus
                    // arrives.
                    if (mEditText.getText().toString().trim().equals(""))
                    {
                        
                    } else
                    {
                        mImageDel.setVisibility(VISIBLE);
                    }
                } else
                {
                    mImageDel.setVisibility(View.INVISIBLE);
                }
            }
        });
        mImageView.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(final View v)
            {
                // With no entries, the arrow does nothing and keeps its icon.
                if (spinnerDate == null || spinnerDate.size() == 0)
                {
                    return;
                }
                // When bPop is already true, this branch only resets the flag and the icon; it
                // never calls dismiss on the popup.
                if (bPop)
                {
                    bPop = false;
                    mImageView.setImageResource(R.drawable.mpu_spinner_pop);
                } else
                {
                    bPop = true;
                    mImageView.setImageResource(R.drawable.mpu_spinner_close);
                    
                    // The popup height is half the view's width in landscape and the full width
                    // otherwise.
                    if (viewOrientationLandscape)
                    {
                        popwindow = new SpinnerPopwindow(context, getWidth()/2,
                                spinnerDate);
                    } else
                    {
                        popwindow = new SpinnerPopwindow(context, getWidth(), spinnerDate);    
                    }
                    
                    if (deleteItem != null)
                    {
                        popwindow.setDeleteItem(deleteItem);
                    }
                    popwindow
                            .setOnSpinnerPopItem(new SpinnerPopwindow.OnSpinnerPopItem()
                            {
                                
                                @Override
                                public void onSpinnerPopItemClick(int location)
                                {
                                    // Puts the chosen string in the box and reports its index. The
                                    // stored spinnerLocal is not changed by a pick.
                                    mEditText.setText(spinnerDate.get(location));
                                    if (itemClick != null)
                                    {
                                        itemClick.onSpinnerItemClick(location);
                                    }
                                    
                                }
                            });
                    int[] location = new int[2];
                    getLocationInWindow(location); // 此处需要获取相对窗口的绝对坐标
                    
                    // Gravity 0 places the popup by raw window coordinates. For example, at
                    // location (40, 300) with width 200, the wifi-dialog case gives y = 40 + 300 -
                    // 100 = 240.
                    if (viewOrientationLandscape)
                    {
                        if (wifiConfigDialogParentForPortrait)
                        {
                            popwindow.showAtLocation(v, 0, location[0], location[0]
                                    + location[1] - getWidth()/2); 
                        } else
                        {
                            // When Build.MODEL equals the one model string checked here, the popup
                            // is anchored below the edit box instead of being placed at absolute
                            // coordinates.
                            if(Build.MODEL.equals("E-Mirror")){
                                popwindow.showAsDropDown(mEditText, 0, 0);
                            } else {
                                popwindow.showAtLocation(v, 0, location[0], location[1] + getHeight()); 
                            }
                        }
                    } else
                    {
                        // In portrait, x moves right by the view's height and y moves up by its
                        // width. For example, at location (40, 300) with height 50 and width 200,
                        // the popup goes to (90, 100).
                        popwindow.showAtLocation(v, 0, location[0] + getHeight(),
                                location[1] - getWidth());
                    }
                    
                    // Dismissal by an outside touch, a back press or an item pick always restores
                    // the closed arrow, so the next tap opens a fresh popup.
                    popwindow.setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        
                        @Override
                        public void onDismiss()
                        {
                            bPop = false;
                            mImageView.setImageResource(R.drawable.mpu_spinner_pop);
                        }
                    });
                }
            }
        });
        
        mImageDel.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Clearing the box does not touch spinnerLocal or spinnerDate. The listener
                // receives this view so that one handler can serve several spinners.
                mEditText.setText("");
                if (spinnerViewClear != null)
                {
                    spinnerViewClear.onSpinnerViewClear(SpinnerView.this);
                }
                mImageDel.setVisibility(INVISIBLE);
            }
        });
    }
    
    private TextWatcher textWatcher = new TextWatcher()
    {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // count > 0 means characters were inserted. Only an insert while the box is focused
            // shows the clear icon, and deleting text never hides it here.
            if (!(count > 0))
            {
                
            } else
            {
                if (mEditText.isFocused())
                {
                    mImageDel.setVisibility(VISIBLE);
                }
                
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
            
        }
    };
    
    /**
     * 获取编辑框内内容。
     * @return
     *      getEditText().getText().toString().trim()
     */
    public String getSpinnerViewText()
    {
        // Leading and trailing whitespace is trimmed, so a box holding only spaces returns an
        // empty string.
        return mEditText.getText().toString().trim();
    }
    
    /**
     * 设置编辑框内容
     * @param s
     *      EditText内将要显示的文本
     */
    public void setSpinnerViewText(String s)
    {
        mEditText.setText(s);
    }

    public void setDeleteItem(SpinnerAdapter.OnSpinnerDeleteItem deleteItem)
    {
        this.deleteItem = deleteItem;
    }
    
    /**
     * 记录点击动作后的回调接口
     */
    public interface OnSpinnerItemClick
    {
        public void onSpinnerItemClick(int location);
    }
    
    /**
     * 清除数据的回调接口
     *
     */
    public interface OnSpinnerViewClear
    {
        public void onSpinnerViewClear(SpinnerView spinnerView);
    }
    
    public void setOnSpinnerItemClick(OnSpinnerItemClick itemClick)
    {
        this.itemClick = itemClick;
    }
    
    public void setOnSpinnerViewClear(OnSpinnerViewClear spinnerViewClear)
    {
        this.spinnerViewClear = spinnerViewClear;
    }

}
