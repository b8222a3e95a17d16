/*
 * Turns a flat list of annotated data objects into a tree of Node objects and lists the visible
 * part of it. The constructor reads ids and parent ids by reflection and links parents and
 * children. It then orders all nodes depth first from each root, expanding the first
 * defaultExpandLevel levels, and filters out the visible nodes. It also makes item clicks on the
 * given ListView call expandOrCollapse. Subclasses supply each row through getConvertView, and
 * getView indents it by the node's level.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galdarix.liip.driver.model.MyTakeOverNode;
import com.galdarix.liip.driver.model.Node;
import com.galdarix.liip.driver.model.TreeNodeId;
import com.galdarix.liip.driver.model.TreeNodePid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的基类：把带 @TreeNodeId / @TreeNodePid 注解的数据转换成节点树，
 * 只显示根节点和父节点已展开的节点，点击有子节点的项展开/收起
 *
 * @param <T> 数据类型
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /** 当前显示的节点 */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    /** 全部节点（按树的先序排列） */
    protected List<Node> mAllNodes;

    /**
     * @param mTree              列表控件
     * @param context            上下文
     * @param datas              数据
     * @param defaultExpandLevel 默认展开的层数
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        mNodes = filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        // This replaces any item click listener already set on the ListView, so row taps are
        // handled only here.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * 展开或收起某个节点
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        // Leaf nodes are ignored, so tapping one neither toggles it nor refreshes the list.
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            // The visible list is rebuilt from all nodes rather than edited in place, so positions
            // stay in depth-first order.
            mNodes = filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(),
                convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * 数据转节点并按树排序
     */
    private static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = convertData2Node(datas);
        // Roots are taken in input order, and each root's subtree is added right after it.
        for (Node node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        nodes.add(node);
        // With defaultExpandLevel 1 only roots are expanded, with 2 their children too, and with 0
        // none.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * 通过注解读出每条数据的id和父id，建立父子关系
     */
    private static <T> List<Node> convertData2Node(List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        if (datas == null) {
            return nodes;
        }
        for (T t : datas) {
            // A data object without the matching annotated field keeps -1 as its id or parent id.
            int id = -1;
            int pId = -1;
            MyTakeOverNode data = null;
            // Only fields declared on the data's own class are read, not inherited ones. If
            // several fields have type MyTakeOverNode, whichever is read last is kept.
            for (Field f : t.getClass().getDeclaredFields()) {
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    f.setAccessible(true);
                    // getInt throws IllegalArgumentException for a field that cannot widen to int,
                    // and the constructor passes that on.
                    id = f.getInt(t);
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    f.setAccessible(true);
                    pId = f.getInt(t);
                } else if (f.getType() == MyTakeOverNode.class) {
                    f.setAccessible(true);
                    data = (MyTakeOverNode) f.get(t);
                }
            }
            nodes.add(new Node(id, pId, data));
        }
        // Every pair is checked in both directions, so a child may come before or after its
        // parent. For example, A (id 1) and B (parent id 1) link as parent A and child B in either
        // order.
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                // The parent null check gives each node at most one parent: the first match found.
                if (m.getpId() == n.getId() && m.getParent() == null) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId() == n.getpId() && n.getParent() == null) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }
        return nodes;
    }

    /**
     * 只保留根节点和父节点已展开的节点
     */
    private static List<Node> filterVisibleNode(List<Node> nodes) {
        // Input order is kept, so visible nodes stay in the depth-first order of mAllNodes.
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }
}
