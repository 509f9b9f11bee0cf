/*
 * A labelled slider row with a value readout, a range label, minus/plus images and a bitrate
 * checkbox. The slider works on an offset scale from 0 to (max - min), and every readout adds the
 * entity's min back on. setBarSetEntity supplies the range, title and current value, and setDate
 * copies them into the views. Slider changes write the new value back into the entity and forward
 * it to the registered OnSeekBarRelativeChange. Holding the minus or plus image starts an
 * AsyncTask that steps the slider by one every 80 ms until the finger lifts. The checkbox mirrors
 * a flag kept in the application's preview entity.
 */
package com.mivibex.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivibex.common.SeekBarSetEntity;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

import java.text.DecimalFormat;

public class SeekBarRelative extends RelativeLayout
{
    private TextView mTextViewTitle;         // 标题
    private TextView mTextViewNum;           // 用于展示seekbar如今的设置值
    private TextView mTextViewAll;           // 用于展示seekbar设置值的范围
	private SeekBar mSeekBar;
    private ImageView mImageViewDec;         // 控制seekbar值减少的图片
    private ImageView mImageViewAdd;         // 控制seekbar值增加的图片
    /**
     * Holds the min, the max (getmAll), the current value (getmNum), the range text and the title.
     * It stays null until setBarSetEntity is called, and the touch handlers and the repeat tasks
     * read it without a null check.
     */
    private SeekBarSetEntity barSetEntity;
    private CheckBox rateCheckBox;          // 码率控制最低码率CheckBox
    private RelativeLayout zoomLayout;
    private MPUApplication mpu;
    private Context context;
    private SharedTools sharedTools;
    private String TAG = "SeekBarRelative";
    
    public SeekBarRelative(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // Passing true attaches the inflated layout to this view, so initView can find the
        // children with findViewById. Both initView and initDate must run after this line, and
        // initDate needs the views that initView looks up.
        LayoutInflater.from(context).inflate(R.layout.seek_bar_set, this, true);
        sharedTools = new SharedTools(context);
        this.context = context;
        // The application object is cast to MPUApplication. Its preview entity holds the stored
        // bitrate-checkbox flag that initDate reads and the listener writes.
        mpu = (MPUApplication) context.getApplicationContext();
        initView();
        initDate();
    }
    
    public SeekBarSetEntity getBarSetEntity()
    {
        return barSetEntity;
    }
    
    public void setBarSetEntity(SeekBarSetEntity barSetEntity)
    {
        this.barSetEntity = barSetEntity;
        // Any change to the entity only reaches the screen through this refresh.
        setDate();
    }
    
    /**
     * At most one repeat task per direction is referenced. A new ACTION_DOWN replaces the
     * reference, and ACTION_UP/CANCEL cancels whichever task is referenced.
     */
    private SeekBarAddThread seekBarAddThread = null;
    private SeekBarDecThread seekBarDecThread = null;
    
    private void initView()
    {
        mTextViewTitle = (TextView) findViewById(R.id.seek_bar_set_info);
        mTextViewNum = (TextView) findViewById(R.id.seek_bar_num);
        mTextViewAll = (TextView) findViewById(R.id.seek_bar_all);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar_set_content);
        mImageViewDec = (ImageView) findViewById(R.id.zoom_dec_image);
        mImageViewAdd = (ImageView) findViewById(R.id.zoom_add_image);
        rateCheckBox = (CheckBox) findViewById(R.id.seek_bar_checkbox);
        zoomLayout = (RelativeLayout) findViewById(R.id.zoom_layout);
    }
    
    /**
     * 隐藏调节按钮所在布局
     */
    public void hideSome(boolean bool)
    {
        if (bool)
        {
            zoomLayout.setVisibility(View.GONE);
        } else
        {
            zoomLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏码率最低码率CheckBox
     */
    public void hideCheckBox(boolean bool)
    {
        if (bool)
        {
            rateCheckBox.setVisibility(View.GONE);
        } else
        {
            rateCheckBox.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * CheckBox设置，仅在状态不同时修改
     */
    public void checkBoxIsChecked(boolean bool)
    {
        if (bool)
        {
            if (!rateCheckBox.isChecked())
            {
                rateCheckBox.setChecked(true);
            }
        } else
        {
            if (rateCheckBox.isChecked())
            {
                rateCheckBox.setChecked(false);
            }
        }
    }
    
    private void initDate()
    {
        // The stored state is applied before the listener is attached, so restoring it neither
        // writes the flag back nor sends the broadcast.
        rateCheckBox.setChecked(mpu.getPreviewEntity().isBitrateCheckBox());
        rateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    mpu.getPreviewEntity().setBitrateCheckBox(true);
                    // Only checking sends the "bitrateCheckBoxTrue" dialog broadcast. Unchecking
                    // just stores false.
                    DialogBroadCast.sendDialogBroadCast("bitrateCheckBoxTrue", context);
                } else
                {
                    mpu.getPreviewEntity().setBitrateCheckBox(false);
                }
            }
            
        });
        mSeekBar.setFocusable(false);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Converts the 0-based bar position back to the real value. For example, with min
                // 100 and progress 250 the value is 350.
                if (barSetEntity != null)
                {
                    progress += barSetEntity.getMin();
                }
                if (barRelativeChange != null)
                {
                    // Only when the range text equals "5*1000" does the readout get a " kbps"
                    // suffix. The ",###" pattern groups thousands, so 1500 is shown as "1,500".
                    if (barSetEntity.getmAllText().equals("5*1000"))
                    {
                        mTextViewNum.setText(new DecimalFormat(",###").format(progress)
                                + " kbps");
                    } else
                    {
                        mTextViewNum.setText(new DecimalFormat(",###").format(progress));
                    }
                    // Writing the value back keeps getmNum current, and the plus/minus bound
                    // checks and the minus task's stepping depend on it.
                    barSetEntity.setmNum(progress);
                    barRelativeChange.onProgressChanged(progress);
                }
            }
        });
        
        // Each image gets its own ImageTouch instance, and the shared handler tells the two images
        // apart by view id.
        mImageViewDec.setOnTouchListener(new ImageTouch());
        mImageViewAdd.setOnTouchListener(new ImageTouch());
    }
    
    private class ImageTouch implements OnTouchListener
    {
        
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Lifting or cancelling the touch cancels the matching task. cancel(true) interrupts
            // the background thread while it sleeps, and the resulting InterruptedException ends
            // its endless loop.
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                if (v.getId() == mImageViewAdd.getId())
                {
                    if (seekBarAddThread != null)
                    {
                        seekBarAddThread.cancel(true);
                    }
                } else if (v.getId() == mImageViewDec.getId())
                {
                    if (seekBarDecThread != null)
                    {
                        seekBarDecThread.cancel(true);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                if (v.getId() == mImageViewAdd.getId())
                {
                    // A repeat task only starts when the value is not already at the bound.
                    // Pressing plus at max or minus at min does nothing.
                    if (barSetEntity.getmNum() < barSetEntity.getmAll())
                    {
                        seekBarAddThread = new SeekBarAddThread();
                        seekBarAddThread.execute();
                    }
                } else if (v.getId() == mImageViewDec.getId())
                {
                    if (barSetEntity.getmNum() > barSetEntity.getMin())
                    {
                        seekBarDecThread = new SeekBarDecThread();
                        seekBarDecThread.execute();
                    }
                }
            }
            // Returning false leaves the touch event unconsumed by this listener.
            return false;
        }
    }
    
    private void setDate()
    {
        // The range text is shown as given, and the same text also decides whether the kbps suffix
        // is used.
        mTextViewAll.setText(barSetEntity.getmAllText());
        if (barSetEntity.getmAllText().equals("5*1000"))
        {
            mTextViewNum.setText(new DecimalFormat(",###").format(barSetEntity.getmNum())
                    + " kbps");
        } else
        {
            mTextViewNum.setText(new DecimalFormat(",###").format(barSetEntity.getmNum()));
        }
        mTextViewTitle.setText(barSetEntity.getmTitle());
        // The bar runs from 0 to (max - min) and is positioned at (value - min). For example, min
        // 100, max 5000 and value 1000 give max 4900 and progress 900.
        mSeekBar.setMax(barSetEntity.getmAll() - barSetEntity.getMin());// seekbar的最大值 - 最小值
        mSeekBar.setProgress(barSetEntity.getmNum() - barSetEntity.getMin());
    }
    
    /**
     * Only receives progress changes while it is set. The readout and the entity's value are
     * updated inside that same null check.
     */
    private OnSeekBarRelativeChange barRelativeChange;
    
    public void setOnSeekBarRelativeChange(
            OnSeekBarRelativeChange barRelativeChange)
    {
        this.barRelativeChange = barRelativeChange;
    }
    
    public interface OnSeekBarRelativeChange
    {
        /**
         * 监听seekbar值的改变的方法
         * @param num
         *      seekbar当前值
         */
        void onProgressChanged(int num);
    }
    
    
    public CheckBox getRateCheckBox()
    {
        // Looks the checkbox up again on each call, then returns and re-stores it.
        rateCheckBox = (CheckBox) findViewById(R.id.seek_bar_checkbox);
        return rateCheckBox;
    }
    
    public SeekBar getSeekBar()
    {
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar_set_content);
        return mSeekBar;
    }
    
    /**
     * Repeats the "increase" step while the plus image is held. The background thread only paces
     * the steps, and every slider change happens in onProgressUpdate on the UI thread.
     */
    private class SeekBarAddThread extends AsyncTask<Void, Void, Void>
    {
        
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                while (true)
                {
                    // Each pass asks for one UI-thread step and then waits 80 ms, which is about
                    // 12 steps per second.
                    publishProgress();
                    Thread.sleep(80);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        
        @Override
        protected void onProgressUpdate(Void... values)
        {
            // The step raises the bar's own progress by 1. setProgress then fires
            // onProgressChanged, which recomputes the value and stores it in the entity for the
            // next bound check.
            if (barSetEntity.getmNum() < barSetEntity.getmAll())
            {
                int i = mSeekBar.getProgress() + 1;
                mSeekBar.setProgress(i);
            }
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }
        
    }
    
    private class SeekBarDecThread extends AsyncTask<Void, Void, Void>
    {
        
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                while (true)
                {
                    publishProgress();
                    Thread.sleep(80);
                }
            } catch (Exception e)
            {
                // Interruption from cancel(true) lands here and ends the task.
                return null;
            }
        }
        
        @Override
        protected void onProgressUpdate(Void... values)
        {
            if (barSetEntity.getmNum() > barSetEntity.getMin())
            {
                // The step is computed from the entity's stored value rather than the bar's
                // progress. For example, with value 150 and min 100 the bar moves to 49, which
                // displays 149.
                int i = barSetEntity.getmNum() - 1 - barSetEntity.getMin();
                mSeekBar.setProgress(i);
            }
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }
        
    }
    
}
