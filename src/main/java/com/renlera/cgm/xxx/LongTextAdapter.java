/*
 * Expandable-list adapter for two levels: groups supplies the top rows, and items.get(g) supplies
 * the children of group g. For that to work, items needs an entry at every group index. Row views
 * are reused through convertView, with a holder kept in the view's tag to avoid repeated lookups.
 * IDs are just positions, and hasStableIds reports false.
 */
package com.renlera.cgm.xxx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renlera.cgm.R;

import java.util.List;

public class LongTextAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<LongTextGroup> groups;
    private List<List<LongTextItem>> items;

    public LongTextAdapter(Context context, List<LongTextGroup> groups, List<List<LongTextItem>> items) {
        mContext = context;
        this.groups = groups;
        this.items = items;
    }
    //得到一级数据 数组长度
    @Override
    public int getGroupCount() {
        return groups.size();
    }
    //得到二级数据 某个一级下的二级数据 长度
    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if items has fewer lists than there are groups.
        return items.get(groupPosition).size();
    }
    //得到一级数据
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }
    //得到二级数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).get(childPosition);
    }
    //得到group的id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    //得到child的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in each group, so child 0 of every group has id 0; that is why ids are
        // not reported as stable.
        return childPosition;
    }
    //group和child是否拥有稳定的id，即底层数据是否改变会影响到他们
    @Override
    public boolean hasStableIds() {
        return false;
    }
    //创建并且显示一级数据
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup = null;
        // Inflates only when no recycled view is offered, and stores the holder so later binds
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xxx_item_long_text_group, parent, false);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.tvGroupName = convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(viewHolderGroup);
        } else {
            // The cast assumes the recycled view was created by this method, with a
            // ViewHolderGroup in its tag.
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        viewHolderGroup.tvGroupName.setText(groups.get(groupPosition).getContent());
        return convertView;
    }
    //创建并显示二级内容
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolderItem = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xxx_item_long_text_item, parent, false);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.tvItemName = convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(viewHolderItem);
        }else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }
        // Text is bound on every call, because a recycled view still shows its previous child's
        // content.
        LongTextItem longTextItem = items.get(groupPosition).get(childPosition);
        viewHolderItem.tvItemName.setText(longTextItem.getContent());
        return convertView;
    }
    //指定位置上的child是否可选择
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
    //优化item的view
    private static class ViewHolderGroup {
        private TextView tvGroupName;
    }
    private static class ViewHolderItem {
        private TextView tvItemName;
    }
}
