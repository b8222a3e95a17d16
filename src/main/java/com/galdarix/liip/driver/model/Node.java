/*
 * Holds one node of an expandable, checkable tree, linked to its parent and children by direct
 * references. Expand and check state are pushed down to descendants: collapsing a node collapses
 * its whole subtree, and toggle gives every descendant the node's new check state. Root status and
 * level are computed from the parent reference, not from pId, so parent links must be set before
 * isRoot or getLevel are relied on.
 */
package com.galdarix.liip.driver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点（交接：场站 -> 来源单号 -> 物料）
 */
public class Node {

    // 节点ID
    private int id;
    // 父节点ID，根节点为0
    private int pId = 0;
    // 节点数据
    private MyTakeOverNode myTakeOverNode;
    // 是否展开
    private boolean isExpand = false;
    // 图标
    private int icon = -1;
    // 是否选中
    private boolean isChecked = true;
    // 子节点
    private List<Node> children = new ArrayList<Node>();
    // 父节点
    private Node parent;

    public Node() {
    }

    /**
     * Leaves parent and children unlinked; setParent and getChildren().add are independent, so
     * both sides of a link must be set by the caller.
     */
    public Node(int id, int pId, MyTakeOverNode myTakeOverNode) {
        this.id = id;
        this.pId = pId;
        this.myTakeOverNode = myTakeOverNode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public MyTakeOverNode getMyTakeOverNode() {
        return myTakeOverNode;
    }

    public void setMyTakeOverNode(MyTakeOverNode myTakeOverNode) {
        this.myTakeOverNode = myTakeOverNode;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 设置展开状态，收起时同时收起所有子节点
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Only collapsing cascades; expanding a node leaves its children as they were, so after a
        // collapse and re-expand the children show collapsed.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * 切换选中状态，子节点随之选中或取消
     */
    public void toggle() {
        checkTree(!isChecked);
    }

    /**
     * Depth-first recursion: a root with two children that each hold one leaf gets five
     * assignments, all to the same value.
     */
    private void checkTree(boolean checked) {
        isChecked = checked;
        for (Node child : children) {
            child.checkTree(checked);
        }
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * 是否为根节点
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 父节点是否展开（根节点视为展开）
     */
    public boolean isParentExpand() {
        if (parent == null) {
            return false;
        }
        return parent.isExpand();
    }

    /**
     * 是否为叶子节点
     */
    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 层级，根节点为0
     */
    public int getLevel() {
        // Counts steps up the parent chain: a root returns 0, its child 1, a grandchild 2, and
        // each call walks the full chain again.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
