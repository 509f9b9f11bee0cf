package com.mivibex.view.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivibex.common.ExpandItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows (ExpandItemEntity) shown as a tree: a row is a child of the row whose id is its
 * pId. Rows keep the order of the data list, so a visible position is the data index while all
 * rows are open. Ticking a row ticks its children; a parent is ticked when all its children are.
 * The subclass makes each row's view; a CheckBox in it works the tick.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/** every row, in data order */
	private List<Node> mAllNodes = new ArrayList<Node>();
	/** the rows shown */
	private List<Node> mNodes = new ArrayList<Node>();
	/** whether a click on a row with children opens or closes it */
	private boolean isRootExpand;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);

		void onLongClick(Node node, int position);

		void onCheckChange(Node node, int position, boolean isChecked, List<Node> allCheckedNodes);
	}

	/**
	 * Rows up to defaultExpandLevel deep start open (level 0 is a row without parent).
	 */
	public TreeListViewAdapter(ListView listView, Context context, List<T> datas,
			int defaultExpandLevel, boolean isRootExpand) throws IllegalArgumentException,
			IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.isRootExpand = isRootExpand;

		for (T data : datas) {
			ExpandItemEntity entity = (ExpandItemEntity) data;
			mAllNodes.add(new Node(entity.getId(), entity.getpId(), entity.getDetail(),
					entity.getIcon(), entity.isCheck()));
		}
		for (Node node : mAllNodes) {
			for (Node parent : mAllNodes) {
				if (parent != node && parent.getId() == node.getpId()) {
					node.setParent(parent);
					parent.getChildren().add(node);
					break;
				}
			}
		}
		for (Node node : mAllNodes) {
			if (node.getLevel() < defaultExpandLevel) {
				node.setExpand(true);
			}
		}
		filterVisibleNodes();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Node node = mNodes.get(position);
				if (node.isLeaf()) {
					setChecked(node, !node.isChecked());
				} else if (TreeListViewAdapter.this.isRootExpand) {
					node.setExpand(!node.isExpand());
				}
				notifyDataSetChanged();
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(node, position);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onLongClick(mNodes.get(position), position);
				}
				return true;
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	private void filterVisibleNodes() {
		mNodes.clear();
		for (Node node : mAllNodes) {
			if (node.isVisible()) {
				mNodes.add(node);
			}
		}
	}

	/** Ticks the node and its children, then sets each parent from its children. */
	private void setChecked(Node node, boolean checked) {
		setChildrenChecked(node, checked);
		for (Node parent = node.getParent(); parent != null; parent = parent.getParent()) {
			boolean all = true;
			for (Node child : parent.getChildren()) {
				if (!child.isChecked()) {
					all = false;
					break;
				}
			}
			parent.setChecked(all);
		}
	}

	private void setChildrenChecked(Node node, boolean checked) {
		node.setChecked(checked);
		for (Node child : node.getChildren()) {
			setChildrenChecked(child, checked);
		}
	}

	private List<Node> getAllCheckedNodes() {
		List<Node> checked = new ArrayList<Node>();
		for (Node node : mAllNodes) {
			if (node.isChecked()) {
				checked.add(node);
			}
		}
		return checked;
	}

	private static CheckBox findCheckBox(View view) {
		if (view instanceof CheckBox) {
			return (CheckBox) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				CheckBox checkBox = findCheckBox(group.getChildAt(i));
				if (checkBox != null) {
					return checkBox;
				}
			}
		}
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		filterVisibleNodes();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		convertView.setPadding(node.getLevel() * 30, convertView.getPaddingTop(),
				convertView.getPaddingRight(), convertView.getPaddingBottom());
		CheckBox checkBox = findCheckBox(convertView);
		if (checkBox != null) {
			// A focusable box would keep the row itself from being clicked.
			checkBox.setFocusable(false);
			checkBox.setChecked(node.isChecked());
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean checked = !node.isChecked();
					setChecked(node, checked);
					notifyDataSetChanged();
					if (onTreeNodeClickListener != null) {
						onTreeNodeClickListener.onCheckChange(node, position, checked,
								getAllCheckedNodes());
					}
				}
			});
		}
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView,
			ViewGroup parent);
}
