/*
 * Feeds a list view from the shared static list GlobalVariables.mArrOlistApp, one row per entry,
 * showing its name and its image resource as the logo background. getCount, getItem and getView
 * all read that shared list directly rather than a copy, so changes to it appear once the list
 * view redraws. Rows are recycled: a ViewHolder is built and stored in the view's tag only when no
 * reusable view is passed in.
 */
package com.evdeto.vatly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.vatly.activity.R;
import com.evdeto.vatly.helper.GlobalVariables;

public class ListAppAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    private Context context;

    public ListAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return GlobalVariables.mArrOlistApp.size();
    }

    @Override
    public Object getItem(int pos) {
        return GlobalVariables.mArrOlistApp.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new inflater is fetched from the stored context on every call, although it is only
        // used when a row has to be inflated.
        layoutInflater = LayoutInflater.from(this.context);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.a_home_list_app_item, null);
            ViewHolder holder = new ViewHolder();

            holder.id_tv_name_app = (TextView) convertView.findViewById(R.id.id_tv_name_app);
            holder.id_img_logo = (ImageView) convertView.findViewById(R.id.id_img_logo);


            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.id_tv_name_app.setText(GlobalVariables.mArrOlistApp.get(position).getName());
        // getImage() must return a drawable resource id, which is set as the logo's background
        // rather than its image.
        holder.id_img_logo.setBackgroundDrawable(context.getResources().getDrawable(GlobalVariables.mArrOlistApp.get(position).getImage()));
        return convertView;
    }

    private class ViewHolder {
        private TextView id_tv_name_app;
        private ImageView id_img_logo;
    }
}
