package com.mivibex.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of TreeListViewAdapter: linked to its parent by pId, with a tick that a parent passes
 * down to its children.
 */
public class Node {
	private int id;
	private int pId;
	private String detail;
	private int icon;
	private boolean isChecked;
	private boolean isExpand;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	Node(int id, int pId, String detail, int icon, boolean isChecked) {
		this.id = id;
		this.pId = pId;
		this.detail = detail;
		this.icon = icon;
		this.isChecked = isChecked;
	}

	/** -1 for no icon */
	public int getIcon() {
		return icon;
	}

	public boolean isChecked() {
		return isChecked;
	}

	void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/** Every row of this tree has a tick box. */
	public boolean isHideChecked() {
		return false;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	int getId() {
		return id;
	}

	int getpId() {
		return pId;
	}

	boolean isExpand() {
		return isExpand;
	}

	void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			for (Node child : children) {
				child.setExpand(false);
			}
		}
	}

	Node getParent() {
		return parent;
	}

	void setParent(Node parent) {
		this.parent = parent;
	}

	List<Node> getChildren() {
		return children;
	}

	int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	/** Shown when every ancestor is open. */
	boolean isVisible() {
		return parent == null || (parent.isExpand() && parent.isVisible());
	}
}
