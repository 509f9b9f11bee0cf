package com.mivibex.view.tree;

/**
 * One row of an outline tree (TreeAdapter): its own id, the id of its parent row, its depth and
 * whether it has children and is open.
 */
public class PDFOutlineElement {
	private int id;
	private String outlineTitle;
	private boolean mhasParent;
	private boolean mhasChild;
	private int parent;
	private int level;
	private boolean expanded;

	public PDFOutlineElement(int id, String outlineTitle, boolean mhasParent, boolean mhasChild,
			int parent, int level, boolean expanded) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
	}

	public int getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public int getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
