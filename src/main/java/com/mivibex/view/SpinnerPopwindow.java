/*
 * A focusable popup that lists strings in a ListView through SpinnerAdapter. A tap on a row
 * reports the row index to an OnSpinnerPopItem and then dismisses the popup. The adapter only
 * exists when the three-argument constructor is used, and setDeleteItem forwards to it.
 */
package com.mivibex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivibex.adapter.SpinnerAdapter;
import com.mivibex.mpu.R;

import java.util.List;

public class SpinnerPopwindow extends PopupWindow
{
	private Context context;
	private ListView listView;
	private View mView;
	private SpinnerAdapter adapter;
	private List<String> date;
	private int width;
	private OnSpinnerPopItem onSpinnerPopItem;
	
	public void setDeleteItem(SpinnerAdapter.OnSpinnerDeleteItem deleteItem)
	{
		adapter.setOnSpinnerDeleteItem(deleteItem);
	}
	
	public SpinnerPopwindow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * 构造方法,用以初始化数据
	 * @param context			上下文
	 * @param width				用作弹窗高度
	 * @param date				List<String>初始值
	 */
	public SpinnerPopwindow(Context context, int width, List<String> date)
	{
		super(context);
		this.context = context;
		this.date = date;
		this.width = width;
		// The layout is inflated without a parent and becomes the popup's content in initAction.
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_spinner,
				null);
		// initView must come before initDate, because initDate sets the adapter and click listener
		// on the listView found here.
		initView(mView);
		initAction();
		initDate();
	}
	
	/**
	 * 初始化变量与布局关联
	 */
	private void initView(View view)
	{
		listView = (ListView) view.findViewById(R.id.pop_spinner_list);
	}
	
	/**
	 * 初始化数据,设置adapter
	 */
	private void initDate()
	{
		// The resource id given as the adapter's second argument is R.id.spinner_item_text.
		adapter = new SpinnerAdapter(context, R.id.spinner_item_text, date);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				if (onSpinnerPopItem != null)
				{
					onSpinnerPopItem.onSpinnerPopItemClick(position);
				}
				// Dismissing after the callback also triggers any dismiss listener that the caller
				// registered.
				SpinnerPopwindow.this.dismiss();
			}
		});
	}
	
	/**
	 * popwindow 初始化设置
	 */
	private void initAction()
	{
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The constructor's width argument sets the popup height, while the popup width wraps its
		// content.
		this.setHeight(width);
		this.setFocusable(true); // 这里如果不设置，页面点击事件无法被截获（OnTouch和OnKey）  并且将获取焦点 以外按钮屏蔽
		this.setBackgroundDrawable(new BitmapDrawable()); // 背景设置，点击外侧退出需要使用
	}
	
	public void setOnSpinnerPopItem(OnSpinnerPopItem onSpinnerPopItem)
	{
		this.onSpinnerPopItem = onSpinnerPopItem;
	}
	
	public interface OnSpinnerPopItem
	{
		void onSpinnerPopItemClick(int location);
	}
}
