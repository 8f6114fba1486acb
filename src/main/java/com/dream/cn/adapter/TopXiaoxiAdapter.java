/*
 * Drives an expandable list in which every group title from group has exactly one child: the map
 * at the same index in child, shown by its name value. getChildrenCount fixes the count at one and
 * getChild ignores childPosition. So child must be at least as long as group and kept in the same
 * order. Group and child rows are recycled through separate holders stored in their view tags.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dream.cn.R;

import java.util.List;
import java.util.Map;

/**
 * 消息折叠列表适配器: each group holds one child, child.get(groupPosition), shown by its key name.
 */
public class TopXiaoxiAdapter extends BaseExpandableListAdapter {

	private List<String> group;
	private List<Map<String, Object>> child;
	private LayoutInflater inflater;
	private Context context;

	public TopXiaoxiAdapter(List<String> group, List<Map<String, Object>> child, Context context) {
		this.group = group;
		this.child = child;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, so the childPosition passed back in is always 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexed by group, not by child position, because the two lists are paired by index.
		return child.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0, given one child per group; because hasStableIds is false, the list does not
		// treat these ids as identities.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topxiaoxi_group, null);
			holder = new GroupHolder();
			holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.tv_group.setText(group.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topxiaoxi_child, null);
			holder = new ChildHolder();
			holder.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The child map must have a name key; a missing key makes toString throw
		// NullPointerException.
		holder.tv_child.setText(child.get(groupPosition).get("name").toString());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		public TextView tv_group;
	}

	class ChildHolder {
		public TextView tv_child;
	}

}
