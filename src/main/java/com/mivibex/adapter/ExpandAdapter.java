/*
 * Drives an expandable upload list: group rows show a title from a string array with their child
 * count, and child rows show a file name, status icon, progress bar and checkbox. Progress comes
 * in through setAutoItem, which matches a row by file name, or setManualItem, which matches a row
 * by child index. Both store one shared percent that the next getChildView call paints onto the
 * matching row. Tick state is held in uploadList, successList, checked and checkedNumber, and each
 * toggle syncs the select-all checkbox on FileSyncActivity.barFragment against fileNumber. The
 * setters only assign fields, so new state appears when rows are next bound.
 */
package com.mivibex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.common.ExpandItemEntity;
import com.mivibex.mpu.FileSyncActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.MPUProgressBar;

import java.util.ArrayList;
import java.util.List;

/*
 * 文件上传中
 */
@SuppressLint("ResourceAsColor")
public class ExpandAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater = null;
	private String[] mGroupStrings = null;
	private List<List<ExpandItemEntity>> mData = null;
	private boolean checked = false;
	/**
	 * Child indices the user ticked, kept without duplicates; emptied when select-all is switched
	 * off.
	 */
	public List<Integer> uploadList = new ArrayList<Integer>();
	/**
	 * -1 matches no row; it is set back to -1 when that row reaches 100.
	 */
	private int position = -1;//定位第几个视图处理进度
	private String fileName;//要处理的文件
	private int percent;//文件上传进度
	/**
	 * Compared with checkedNumber to drive the select-all box; decremented each time a row reaches
	 * 100.
	 */
	public int fileNumber;
	/**
	 * When true, status icons are restored from each entity's detail text; painting any progress
	 * turns it off.
	 */
	public boolean firstLoad = false;
	/**
	 * When true, ticked rows not in successList are drawn as queued.
	 */
	public boolean uploadChecked = false;
	/**
	 * Indices of handled children, keyed by child position only and not by group.
	 */
	private List<Integer> successList = new ArrayList<Integer>();
	/**
	 * Net ticks counted by the listener: +1 per check, -1 per uncheck.
	 */
	public int checkedNumber = 0;
	private MPUApplication mpu;
	private FileSyncActivity activity;

	public ExpandAdapter(Context context, List<List<ExpandItemEntity>> data) {
		mContext = context;
		// The context must be a FileSyncActivity, and its application an MPUApplication, or these
		// casts throw ClassCastException.
		activity = (FileSyncActivity) context;
		mInflater = (LayoutInflater) mContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getGroupView indexes this by group position, so it needs an entry for every group in
		// mData.
		mGroupStrings = mContext.getResources().getStringArray(R.array.groups);
		mData = data;
		mpu = (MPUApplication) context.getApplicationContext();
	}
	
	public void setData(List<List<ExpandItemEntity>> data) {
		mData = data;
	}

	/**
	 * 取得指定分组的子元素数
	 * 返回值:指定分组的子元素数 
	 * 参数:groupPosition 分组的索引值
	 */

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).size();
	}

	/**
	 * 取得与给定分组关联的数据
	 * 返回值:给定分组关联的数据 
	 * 参数:groupPosition 分组的索引值
	 */
	@Override
	public List<ExpandItemEntity> getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public ExpandItemEntity getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so children of different groups share ids.
		return childPosition;
	}

	/**
	 * 重新定义checkbox选中状态
	 * @param c
	 */
	public void setChecked(boolean c) {
		// Only a switch from on to off empties uploadList; turning it on or repeating the same
		// value leaves the list as it is.
		if(checked && !c && uploadList.size() != 0){
			uploadList.clear();
		}
		checked = c;
	}

	/**
	 * 如果ListView的上传Item是一个一个的进行进度处理的话
	 * @param file
	 * @param percent
	 */
	public void setAutoItem(String file, int percent) {
		// Auto mode matches the row whose trimmed name equals file; percent is shared with
		// setManualItem, so the latest call of either one wins.
		fileName = file;
		this.percent = percent;
	}

	/**
	 * 如果ListView的上传Item是手动全部进行进度处理的话
	 * @param position
	 * @param percent
	 */
	public void setManualItem(int position, int percent) {
		// Manual mode matches this child index in whichever group is being bound.
		this.position = position;
		this.percent = percent;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.expandable_group_item_layout, null);
		}
		GroupViewHolder holder = new GroupViewHolder();
		holder.mGroupName = (TextView) convertView.findViewById(R.id.expandable_group_name);
		holder.mGroupName.setText(mGroupStrings[groupPosition]);
		holder.mGroupCount = (TextView)convertView.findViewById(R.id.expandable_group_count);
		// E.g. a group with 3 files shows [3].
		holder.mGroupCount.setText("[" + mData.get(groupPosition).size() + "]");

		holder.mImageView = (ImageView) convertView.findViewById(R.id.expandable_group_image);
		if(isExpanded){
			holder.mImageView.setBackgroundResource(R.drawable.outline_list_expand);
		}else{
			holder.mImageView.setBackgroundResource(R.drawable.outline_list_collapse);
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ShowToast", "ResourceAsColor" })
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.expandable_child_item_layout, null);
		}
		ChildViewHolder holder = new ChildViewHolder();
		holder.mChildName = (TextView) convertView.findViewById(R.id.expandable_child_item_name);
		holder.mChildName.setText(getChild(groupPosition, childPosition).getName());

		holder.mDetail = (ImageView)convertView.findViewById(R.id.id_upload_status_icon);
		//重新载入时要恢复之前的上传状态
		if(firstLoad){	
			// A detail that matches none of these strings leaves whatever icon the recycled view
			// last had.
			String mDetailStr = getChild(groupPosition, childPosition).getDetail();
			if(mDetailStr.equals(mContext.getString(R.string.FileNotUpload))){
				holder.mDetail.setImageResource(R.drawable.upload);
			}else if(mDetailStr.equals(mContext.getString(R.string.WaitUpload))){
				holder.mDetail.setImageResource(R.drawable.upload_wait);
			}else if(mDetailStr.equals(mContext.getString(R.string.Uploading))){
				holder.mDetail.setImageResource(R.drawable.uploading);
			}else if(mDetailStr.equals(mContext.getString(R.string.UploadedSuccessfully))){
				holder.mDetail.setImageResource(R.drawable.uploaded);
			}else if(mDetailStr.equals(mContext.getString(R.string.UploadFailed))){
				holder.mDetail.setImageResource(R.drawable.upload_failed);
			}
		}

		holder.mpuProgressBar = (MPUProgressBar) convertView.findViewById(R.id.expandable_progress);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.expandable_checkbox);
		// Detach the old listener first: the view may be recycled, and the setChecked calls below
		// would otherwise run the previous row's listener and change uploadList and checkedNumber.
		holder.checkBox.setOnCheckedChangeListener(null);

		//用户勾选了要上传文件后，已经进入了上传队列的设置状态
		if(uploadChecked && !successList.contains(childPosition) && (checked || uploadList.contains(childPosition))){
			holder.mDetail.setImageResource(R.drawable.upload_wait);
			holder.checkBox.setClickable(false);
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		//手动模式：处理position指定项的上传进度
		if(childPosition == position){
			firstLoad = false;
			holder.mDetail.setImageResource(R.drawable.uploading);
			holder.checkBox.setVisibility(View.INVISIBLE);

			// Tested after the uploading icon is set, so a failure replaces it.
			if(percent == -1){//上传失败项目
				holder.mDetail.setImageResource(R.drawable.upload_failed);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setClickable(true);
			}
			// Negative percents, including -1, draw an empty bar.
			if(percent <0){
				holder.mpuProgressBar.setProgress(0);
			}else{
				holder.mpuProgressBar.setProgress(percent);
			}
			//达到件上传完成时
			if(percent == 100){
				holder.mDetail.setImageResource(R.drawable.uploaded);
				holder.checkBox.setClickable(false);
				holder.checkBox.setVisibility(View.INVISIBLE);
				// Resetting position stops later binds from entering this block again, so
				// fileNumber drops only once for this row.
				fileNumber --;
				successList.add(position);
				position = -1;
			}
		}

		//自动模式：按文件名处理上传队列中的项目(由于convertView复用，无法按位置确定是哪一项)
		if(holder.mChildName.getText().toString().trim().equals(fileName)){
			holder.mDetail.setImageResource(R.drawable.uploading);
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.checkBox.setClickable(false);
			firstLoad = false;
			if(percent < 0){
				holder.mpuProgressBar.setProgress(0);
			}else{
				holder.mpuProgressBar.setProgress(percent);
			}
			// fileName is cleared once the file reaches 100, so fileNumber drops only once.
			if(percent == 100){
				holder.mDetail.setImageResource(R.drawable.uploaded);
				fileNumber --;
				holder.checkBox.setClickable(false);
				fileName = null;
			}
			if(percent == -1){//上传失败项目
				holder.mDetail.setImageResource(R.drawable.upload_failed);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setClickable(true);
			}
			// The index is recorded on every matching bind, whatever the percent, so the
			// select-all branch below leaves this row unticked from then on.
			if(!successList.contains(childPosition)){
				successList.add(childPosition);
			}
		}
		
		//checkbox勾选
		if(checked){
			// With select-all on, every row is ticked while successList is empty; after that, rows
			// in successList are unticked and the rest are ticked.
			if(successList.size() == 0){
				holder.checkBox.setChecked(true);
			}else{
				for(int i=0; i<successList.size(); i++){
					if(successList.contains(childPosition)){
						holder.checkBox.setChecked(false);
					}else{
						holder.checkBox.setChecked(true);
					}
				}
			}
		}else{
			// Without select-all, the tick mirrors membership in uploadList.
			holder.checkBox.setChecked(uploadList.contains(childPosition));
		}

		//checkbox勾选监听事件(当不是checkbox的全选，其它操作时，会触发此事件)
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {	
					checkedNumber ++;
					boolean b = true;
					// The scan keeps uploadList free of duplicates; == unboxes the Integer before
					// comparing.
					for (int i = 0; i < uploadList.size(); i++) { 
						if (uploadList.get(i) == childPosition) { 
							b = false;
						} 
					}
					if (b) { 
						uploadList.add(childPosition);
					} 
				} else {
					checkedNumber --;
					if(uploadList.size() != 0){
						// Integer.valueOf makes this remove the matching element; remove(int)
						// would remove by index instead.
						uploadList.remove(Integer.valueOf(childPosition));
					}
				}
				Log.d("SHULIANG :",fileNumber+" "+checkedNumber);
				// Syncs the bar's select-all box: it is checked when the counts are equal and
				// nonzero, left alone when checkedNumber is larger, and unchecked otherwise. E.g.
				// with fileNumber 3, three ticks check it, two uncheck it, and four leave it
				// unchanged.
				if(checkedNumber >= fileNumber && checkedNumber != 0){
					if(checkedNumber == fileNumber){
						FileSyncActivity.barFragment.mCheckbox.setChecked(true);
					}
				}else{
					FileSyncActivity.barFragment.mCheckbox.setChecked(false);
				}
			}
		});
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 如果为true,则意味着相同的ID总是指向相同的对象
	 */

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 当选择子节点的时候调用，本例指定子条目可以被选择
	 */

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {
		TextView mGroupName;
		TextView mGroupCount;
		ImageView mImageView;
	}

	public class ChildViewHolder {
		TextView mChildName;
		MPUProgressBar mpuProgressBar;
		CheckBox checkBox;
		ImageView mDetail;
	}

}
