/*
 * Node in a tree of take-over entries: _id and parentId carry the run-time TreeNodeId and
 * TreeNodePid markers, so reflection can find the node id and its parent id. Each node holds a
 * MyTakeOverNode payload plus desc and length.
 */
package com.galdarix.liip.driver.model;

public class TakeOverBean {

    @TreeNodeId
	private int _id;
    @TreeNodePid
	private int parentId;
	private String desc;
	private long length;
	private MyTakeOverNode myTakeOverNode;


	/**
	 * Sets only the id, parent id and payload; desc stays null and length stays 0 until their
	 * setters run.
	 */
	public TakeOverBean(int _id, int parentId,MyTakeOverNode myTakeOverNode) {
		this._id = _id;
		this.parentId = parentId;
		this.myTakeOverNode = myTakeOverNode;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public MyTakeOverNode getMyTakeOverNode() {
		return myTakeOverNode;
	}

	public void setMyTakeOverNode(MyTakeOverNode myTakeOverNode) {
		this.myTakeOverNode = myTakeOverNode;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
