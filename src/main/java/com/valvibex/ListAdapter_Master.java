/*
 * Backs a list of text rows built from MasterInfo entries, filled by insert and emptied by clear.
 * getView reuses recycled rows through a MasterViewTag kept as the row's tag, shows each entry's
 * title, and sends taps on the text to the registered listener with the position and MasterInfo.
 */
package com.valvibex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Master extends BaseAdapter {

    public interface OnMasterClickListener{
        void OnMasterClick(int position, final MasterInfo info);
    }

    /**
     * Called directly on each tap, so it must be set before rows are tapped.
     */
    private OnMasterClickListener mOnMasterClickListener = null;

    public ListAdapter_Master(Context context) {
        mInflater = LayoutInflater.from(context);
        mItems = new ArrayList<MasterListItem>();
    }

    public void setOnMasterClickListener(OnMasterClickListener Listener) {
        mOnMasterClickListener = Listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public MasterListItem getItem(int position) {
        // Out-of-range positions return null rather than throwing.
        if (position < 0 || position > mItems.size() - 1) {
            return null;
        } else {
            return mItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        mItems.clear();
    }

    public int length(){
        return mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MasterViewTag viewTag;

        final int index = position;

        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.listadapter_master, null);

            viewTag = new MasterViewTag();

            viewTag.txtItem = (TextView) convertView.findViewById(R.id.txtItem);

            convertView.setTag(viewTag);
        } else {
            viewTag = (MasterViewTag) convertView.getTag();
        }

        final MasterInfo info = mItems.get(index).info;

        viewTag.txtItem.setText(info.txtTitle);

        // Rebound on every call so a recycled row reports its current position and entry.
        viewTag.txtItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMasterClickListener.OnMasterClick(index, info);
            }
        });


        return convertView;
    }
    /**
     * Wraps str as is, without HTML escaping, in a grey font tag.
     */
    private String setOffline(String str) {
        String strStart = "<font color=#7C7C7C>";
        String strEnd = "</font>";
        return strStart+str+strEnd;
    }
    /**
     * Appends at the end; duplicates are kept.
     */
    public void insert(MasterInfo info) {
        mItems.add(new MasterListItem(info));
    }

    private LayoutInflater mInflater = null;
    private ArrayList<MasterListItem> mItems = null;

}
