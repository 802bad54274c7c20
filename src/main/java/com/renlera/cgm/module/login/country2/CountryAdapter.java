/*
 * Feeds an ExpandableListView with country groups, each holding a list of CountryItem rows. groups
 * and items are parallel: items.get(i) is the child list for groups.get(i), so both need the same
 * size and order. Group and child views are inflated once and then reused through a holder stored
 * as the view's tag. Child rows show the Chinese or English name according to isCn, plus the area
 * code and a selection mark.
 */
package com.renlera.cgm.module.login.country2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;

import java.util.List;

public class CountryAdapter extends BaseExpandableListAdapter {



    private List<CountryGroup> groups;

    /**
     * Indexed by group position. A group without an inner list here throws when that group is
     * counted or drawn.
     */
    private List<List<CountryItem>> items;

    private Context mContext;

    /**
     * Fixed at construction; chooses which CountryItem name each child row shows.
     */
    private boolean isCn;

    /**
     * 构造函数
     */
    public CountryAdapter(List<CountryGroup> groups, List<List<CountryItem>> items, Context context,boolean isCn) {
        this.groups = groups;
        this.items = items;
        this.mContext = context;
        this.isCn = isCn;

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group; the second child of every group has id 1. This
        // fits with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored as the tag. Otherwise the stored holder saves repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country_group, parent, false);
            holder = new ViewHolderGroup();
            holder.tvGroupName = convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        holder.tvGroupName.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country_item, parent, false);
            holder = new ViewHolderItem();
            holder.tvItemName = convertView.findViewById(R.id.tv_item_name);
            holder.tvAreaCode = convertView.findViewById(R.id.tv_area_code);
            holder.ivSelected = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }

        // Read on every call because a recycled view still shows its previous row. All three
        // fields are reset below.
        CountryItem item = items.get(groupPosition).get(childPosition);

        holder.tvItemName.setText(isCn ? item.getCn(): item.getEn());
        holder.tvAreaCode.setText(item.getArea());
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // it appears.
        holder.ivSelected.setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup {
        private TextView tvGroupName;
    }

    private static class ViewHolderItem {
        private TextView tvItemName;
        private TextView tvAreaCode;
        private ImageView ivSelected;
    }
}
