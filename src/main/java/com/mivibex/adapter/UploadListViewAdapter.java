/*
 * Renders tree-list upload rows. Each row shows a node icon, a checkbox drawn from the node's
 * checked flag, the file name and status from the matching ExpandItemEntity, and a progress bar.
 * setPercent names one file and its percent; when that row is next bound, its bar and icon are
 * updated and the entity's detail text is rewritten, so the status survives scrolling and view
 * reuse. Rows that are not being uploaded are drawn only from their stored detail and bOk flag.
 */
package com.mivibex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.common.ExpandItemEntity;
import com.mivibex.mpu.R;
import com.mivibex.view.MPUProgressBar;
import com.mivibex.view.tree.Node;
import com.mivibex.view.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 文件上传中
 */
@SuppressLint("ResourceAsColor")
public class UploadListViewAdapter<T> extends TreeListViewAdapter<T> {
	private List<ExpandItemEntity> data = new ArrayList<ExpandItemEntity>();//获得上传的List
	private ViewHolder viewHolder = null;//设置控件的实例
	private int percent;//文件上传进度
	private String fileName;//要处理的文件
	private Context context;

	public UploadListViewAdapter(ListView listView, Context context, List<T> datas,
			int defaultExpandLevel, boolean isRootExpand) throws IllegalArgumentException,
			IllegalAccessException {
		super(listView, context, datas, defaultExpandLevel,isRootExpand);
		this.context = context;
		// Unchecked cast: the items must be ExpandItemEntity objects, and a row's position must
		// index this list.
		this.data = (List<ExpandItemEntity>) datas;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expandable_child_item_layout,parent, false);
			viewHolder = new ViewHolder();
			//nodeName
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.mChildName = (TextView) convertView.findViewById(R.id.expandable_child_item_name);
			//上传状态
			viewHolder.mDetail = (ImageView) convertView.findViewById(R.id.id_upload_status_icon);
			//上传进度条
			viewHolder.mpuProgressBar = (MPUProgressBar) convertView.findViewById(R.id.expandable_progress);
			//checkbox
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.expandable_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//分组图片
		if(node.getIcon() == -1){
			viewHolder.icon.setVisibility(View.GONE);
		}else{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		//是否隐藏了checkbox
		if (node.isHideChecked()) {
			viewHolder.checkBox.setVisibility(View.GONE);
		} else {
			// 是否有子节点被选中即是否被选中都应该显示对应的图标
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// The check state is shown through the checkbox background drawable, taken from
			// node.isChecked().
			setCheckBoxBg(viewHolder.checkBox, node.isChecked());
		}

		viewHolder.mChildName.setText(data.get(position).getName());
		//第一项隐藏状态图标
		if(position == 0 ){
			// Row 0 hides its status icon; every other row shows it.
			viewHolder.mDetail.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.mDetail.setVisibility(View.VISIBLE);
		}
		//初始化或者滑动网上显示的图标
		String mDetailStr = data.get(position).getDetail();
		// A detail that matches none of these strings keeps the icon the recycled view last had.
		if (mDetailStr.equals(context.getString(R.string.FileNotUpload))) {
			viewHolder.mDetail.setImageResource(R.drawable.upload);
		} else if (mDetailStr.equals(context.getString(R.string.WaitUpload))) {
			viewHolder.mDetail.setImageResource(R.drawable.upload_wait);
		} else if (mDetailStr.equals(context.getString(R.string.Uploading))) {
			viewHolder.mDetail.setImageResource(R.drawable.uploading);
		} else if (mDetailStr.equals(context.getString(R.string.UploadedSuccessfully))) {
			viewHolder.mDetail.setImageResource(R.drawable.uploaded);
		} else if (mDetailStr.equals(context.getString(R.string.UploadFailed))) {
			viewHolder.mDetail.setImageResource(R.drawable.upload_failed);
		}

		// 选中了上传已经进入等待时候
		if (data.get(position).getDetail().equals(context.getString(R.string.WaitUpload)) || data.get(position).getDetail().equals(context.getString(R.string.UploadedSuccessfully))) {
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		}
		// 指定对应的要处理的项目的进度条
		if (data.get(position).getName().equals(fileName)) {

			viewHolder.mpuProgressBar.setVisibility(View.VISIBLE);
			viewHolder.mDetail.setImageResource(R.drawable.uploading);
			node.setDetail(mContext.getString(R.string.Uploading));
			data.get(position).setDetail(mContext.getString(R.string.Uploading));
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
			// Progress is clamped: negatives draw 0, and 100 or more draw 99, so e.g. 100 shows 99
			// and the row stays Uploading.
			if (percent < 0) {
				viewHolder.mpuProgressBar.setProgress(0);
			} else if (percent >= 100) {// 达到上传时，进度达到99
				viewHolder.mpuProgressBar.setProgress(99);
			} else {
				viewHolder.mpuProgressBar.setProgress(percent);
			}
			// 达到件上传完成时
			if (percent == 101) {
				fileName = "";// 代表上传文件队列已经处理完毕了(反而重置为空)
				viewHolder.mDetail.setImageResource(R.drawable.uploaded);
				data.get(position).setDetail(mContext.getString(R.string.UploadedSuccessfully));
				viewHolder.mpuProgressBar.setVisibility(View.INVISIBLE);
			}
			// -1 marks failure; storing UploadFailed lets the failed icon come back after
			// scrolling.
			if (percent == -1) {// 上传失败项目
				viewHolder.mDetail.setImageResource(R.drawable.upload_failed);
				//设置Detail来达到上传失败项目的持久性记忆(滑动时可以显示上一次的上一个状态)
				data.get(position).setDetail(mContext.getString(R.string.UploadFailed));
				// 上传失败时重新显示checkbox
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}
		}else{
			// 进度条的进行显示(包括上传失败，上传成功后progressbar也不应显示)
			if (data.get(position).getDetail().equals(mContext.getString(R.string.Uploading))) {
				viewHolder.mpuProgressBar.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mpuProgressBar.setVisibility(View.INVISIBLE);
			}
			// 判断上传标记，显示checkbox
			if (data.get(position).isbOk()
					|| data.get(position).getDetail().equals(context.getString(R.string.WaitUpload)) || data.get(position).getDetail().equals(mContext.getString(R.string.Uploading))) {
				// 上传成功、等待上传或上传中的项目不显示checkBox
				viewHolder.checkBox.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}

		}
		return convertView;
	}

	// 背景
	private void setCheckBoxBg(CheckBox cb,boolean ischeck){
		if(ischeck){
			cb.setBackgroundResource(R.drawable.checkbox_pressed);
		}else{
			cb.setBackgroundResource(R.drawable.checkbox_normal);
		}
	}
	/**
	 * 如果ListView的上传Item是一个一个的进行进度处理的话
	 * 
	 * @param file
	 * @param percent
	 */
	public void setPercent(String file, int percent) {
		// Stores the target file and percent for the next bind: -1 means failure, 0 to 100 is
		// shown as progress capped at 99, and 101 means completion.
		this.fileName = file;
		this.percent = percent;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView mChildName;
		MPUProgressBar mpuProgressBar;
		CheckBox checkBox;
		ImageView mDetail;
	}
}
