/*
 * Shows a list of Calendars_bo entries grouped under headers by name. The constructor walks the
 * list once and records in mSeparator, for each position, whether its name differs from the
 * previous entry's. getView then shows the display name on every row and reveals the header,
 * holding the name, only at positions flagged 1. Grouping therefore depends on equal names being
 * adjacent in the list passed in.
 */
package com.alrira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.bo.Calendars_bo;

import java.util.ArrayList;

import alrira.com.ngon.R;

public class CalendarsAdapter extends BaseAdapter

{

    ArrayList<Calendars_bo> mCalendars;
    /**
     * One flag per entry, at the same index as mCalendars: 1 starts a new group, 0 continues the
     * previous one.
     */
    ArrayList<Integer> mSeparator = new ArrayList<Integer>();
    String separatorValue = "";
    private Context context;

    public CalendarsAdapter(Context context, ArrayList<Calendars_bo> mCalendarsBos) {

        mInflater = LayoutInflater.from(context);
        this.context = context;
        mCalendars = mCalendarsBos;
        for (int i = 0; i < mCalendars.size(); i++) {
            String name = mCalendars.get(i).getName().toString();
            // For names "Mon", "Mon", "Tue" this records 1, 0, 1, so headers appear above the
            // first and third rows only.
            if (separatorValue.equals(name)) {
                separatorValue = name;
                mSeparator.add(new Integer(0));
            } else {
                separatorValue = name;
                mSeparator.add(new Integer(1));
            }
        }
    }

    private LayoutInflater mInflater;
    ViewHolder holder;

    @Override
    public int getCount() {
        return mCalendars.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sponserslist, null);
            holder = new ViewHolder();
            holder.separator = (TextView) convertView.findViewById(R.id.separator);
            holder.name = (TextView) convertView.findViewById(R.id.viewedname);
            holder.name.setPadding(5, 10, 5, 10);
            holder.text = (TextView) convertView.findViewById(R.id.viewednameandstate);
            holder.address = (TextView) convertView.findViewById(R.id.viewednext);
            holder.text.setVisibility(View.GONE);
            holder.address.setVisibility(View.GONE);
            holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
            holder.icon.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mCalendars.get(position).getDpName());
        holder.separator.setTextColor(context.getResources().getColor(R.color.fullwhite));
        // Both branches set the header's visibility because a recycled row may have had it shown
        // or hidden for another position.
        if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setText(mCalendars.get(position).getName());
            holder.separator.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView text;
        TextView address;
        TextView separator;
        ImageView icon;
    }
}
