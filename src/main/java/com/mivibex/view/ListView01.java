/*
 * A LinearLayout that inflates a title TextView and a ListView, then fills them from whichever
 * entity setter was called last. Each setter stores its entity and rebuilds a new
 * ListViewAdapter01 from that entity's item list, selected position and title, replacing the
 * previous adapter and title. The view therefore shows only the most recently set entity. A tap on
 * a row goes to onItemClick, which moves the highlighted row and passes the position on to the
 * registered OnListViewItemClick.
 */
package com.mivibex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.mpu.R;

public class ListView01 extends LinearLayout implements AdapterView.OnItemClickListener {
	
	//主适配器
	public ListViewAdapter01 mAdapter ;
	//标题栏
	public TextView  mTextView;
	//内容，子类
	public ListView mListView;
	public RelativeLayout mLayout;
	
	/**
	 * This may stay null; onItemClick checks it before calling it, so taps still move the
	 * highlight without a listener.
	 */
	private OnListViewItemClick itemClick;
	
	private ListViewEntity01 mEntity;
	
	private ListViewAudioEntity mAudioEntity;
	
	private ListViewExtcamEntity extcamEntity;
	
	private ListViewOSDEntity oEntity;
	
	private ListViewOSDTypeEntity osdTypeEntity;
	
	private ListViewOSDRenderEntity osdRenderEntity;

	private Context mContext;
	

	//三级页面
	public ListViewEntity01 getmEntity() {
		return mEntity;
	}

	/**
	 * The entity must be non-null, because initDate reads its list, position and title at once.
	 * The views it fills already exist, since the constructor has run initView.
	 */
	public void setmEntity(ListViewEntity01 mEntity) {
		this.mEntity = mEntity;
		initDate();
	}
	//三级页面音频编码
	public ListViewAudioEntity getmAudioEntity() {
		return mAudioEntity;
	}

	public void setmAudioEntity(ListViewAudioEntity mAudioEntity) {
		this.mAudioEntity = mAudioEntity;
		initDate2();
	}
	
	//外设
	public ListViewExtcamEntity getExtcamEntity() {
		return extcamEntity;
	}

	public void setExtcamEntity(ListViewExtcamEntity extcamEntity) {
		this.extcamEntity = extcamEntity;
		initDateExtcam();
	}

	//osd
	public ListViewOSDEntity getoEntity() {
		return oEntity;
	}

	public void setoEntity(ListViewOSDEntity oEntity) {
		this.oEntity = oEntity;
		initDate3();
	}

	public ListViewOSDTypeEntity getEntity() {
		return osdTypeEntity;
	}

	public void setOSDTypeEntity(ListViewOSDTypeEntity osdTypeEntity) {
		this.osdTypeEntity = osdTypeEntity;
		initDataForOSDType();
	}
	public void setOSDRenderEntity(ListViewOSDRenderEntity osdRenderEntity) {
		this.osdRenderEntity = osdRenderEntity;
		initDataForOSDRender();
	}
	public ListViewOSDRenderEntity getOSDRenderEntity() {
		return osdRenderEntity;
	}
	
	private TyCameraEntity tyCameraEntity;
	public void setTyCameraEntity(TyCameraEntity t) {
		tyCameraEntity = t;
		initDataForTyCamera();
	}
	
	
	/**
	 * The layout is inflated with attachToRoot true, so its views become children of this layout.
	 * initView must run after the inflate, because findViewById only searches those children.
	 */
	public ListView01(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.listview_layout01, this, true);
		mContext = context;
		initView();
	}
	
	private void initView(){
		mListView = (ListView) findViewById(R.id.listview01_content);
		mTextView = (TextView) findViewById(R.id.listview01_text);
		mLayout = (RelativeLayout) findViewById(R.id.listview01_layout);
	}
	
	private void initDate(){
		mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item, mEntity.getmListInfo());
		mListView.setAdapter(mAdapter);
		// The selected position is given to the adapter, and notifyDataSetChanged then redraws the
		// rows so the highlight shows on the first layout.
		mAdapter.setSelectedPosition(mEntity.getmPostion());
		mAdapter.notifyDataSetChanged();
		
		mTextView.setText(mEntity.getmListTitle());
		
		// The same listener (this view) is set again on every rebuild; setting it twice has no
		// extra effect.
		mListView.setOnItemClickListener(this);
	}
	//三级菜单，音频
	private void initDate2(){
		//优先使用第二组列表，其次第一组，最后第三组
		if (mAudioEntity.getmListInfo2() != null) {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,mAudioEntity.getmListInfo2());
			mAdapter.setSelectedPosition(mAudioEntity.getmPostion2());
			mTextView.setText(mAudioEntity.getmListTitle2());
		}else  if (mAudioEntity.getmListInfo() != null) {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,mAudioEntity.getmListInfo());
			mAdapter.setSelectedPosition(mAudioEntity.getmPostion());
			mTextView.setText(mAudioEntity.getmListTitle());
		}else {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,mAudioEntity.getmListInfo3());
			mAdapter.setSelectedPosition(mAudioEntity.getmPostion3());
			mTextView.setText(mAudioEntity.getmListTitle3());
		}
		
		// Attaching the adapter after the branch means each branch only has to build the adapter
		// and set the title.
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);
	}
	private void initDateExtcam() {
		// Same pattern as the audio case, with a fourth fallback: the order is list 2, 1, 3, then
		// 4. List 4 is used unchecked once the first three are null.
		if (extcamEntity.getmListInfo2() != null) {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,extcamEntity.getmListInfo2());
			mAdapter.setSelectedPosition(extcamEntity.getmPostion2());
			mTextView.setText(extcamEntity.getmListTitle2());
		}else  if (extcamEntity.getmListInfo() != null) {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,extcamEntity.getmListInfo());
			mAdapter.setSelectedPosition(extcamEntity.getmPostion());
			mTextView.setText(extcamEntity.getmListTitle());
		}else if(extcamEntity.getmListInfo3() != null){
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,extcamEntity.getmListInfo3());
			mAdapter.setSelectedPosition(extcamEntity.getmPostion3());
			mTextView.setText(extcamEntity.getmListTitle3());
		}else {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,extcamEntity.getmListInfo4());
			mAdapter.setSelectedPosition(extcamEntity.getmPostion4());
			mTextView.setText(extcamEntity.getmListTitle4());
		}
		
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);
		
	}

	private void initDate3() {
		
		// Same sequence as initDate, but it reads the o-prefixed list, position and title of the
		// OSD entity.
		mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item, oEntity.getoListInfo());
		mListView.setAdapter(mAdapter);
		mAdapter.setSelectedPosition(oEntity.getoPostion());
		mAdapter.notifyDataSetChanged();
		
		mTextView.setText(oEntity.getoListTitle());
		
		mListView.setOnItemClickListener(this);
	}
	
	private void initDataForOSDType() {
		mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item, osdTypeEntity.getOSDTypeListInfo());

		mListView.setAdapter(mAdapter);
		mAdapter.setSelectedPosition(osdTypeEntity.getOSDTypePostion());
		mAdapter.notifyDataSetChanged();
		
		mTextView.setText(osdTypeEntity.getOSDTypeListTitle());
		
		mListView.setOnItemClickListener(this);
	}
	
	private void initDataForOSDRender() {
		mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item, osdRenderEntity.getoRenderListInfo());

		mListView.setAdapter(mAdapter);
		mAdapter.setSelectedPosition(osdRenderEntity.getoRenderPostion());
		mAdapter.notifyDataSetChanged();
		
		mTextView.setText(osdRenderEntity.getoRenderListTitle());
		
		mListView.setOnItemClickListener(this);
	}
	
	private void initDataForTyCamera() {
		// The order is reversed from the audio and external-camera cases: list 1 is tried before
		// list 2. If both are null, no adapter is built, and whatever mAdapter already holds is
		// attached again with the current title unchanged.
		if(tyCameraEntity.getmListInfo() != null) {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,tyCameraEntity.getmListInfo());
			mAdapter.setSelectedPosition(tyCameraEntity.getmPostion());
			mTextView.setText(tyCameraEntity.getmListTitle());
		} else if(tyCameraEntity.getmListInfo2() != null) {
			mAdapter = new ListViewAdapter01(mContext, R.layout.listview01_item,tyCameraEntity.getmListInfo2());
			mAdapter.setSelectedPosition(tyCameraEntity.getmPostion2());
			mTextView.setText(tyCameraEntity.getmListTitle2());
		}
		
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * The callback receives the tapped row's position within the currently shown list.
	 */
	public interface OnListViewItemClick{
		public void onListViewItemClick(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The highlight is updated here, before the callback, so the row selection follows the tap
		// whether or not a listener is set.
		mAdapter.setSelectedPosition(position);
		mAdapter.notifyDataSetChanged();
		if (itemClick != null) {
			itemClick.onListViewItemClick(position);
		}
	}
	
	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setOnListViewItemClick(OnListViewItemClick onItemClick){
		this.itemClick = onItemClick;
	}
}
