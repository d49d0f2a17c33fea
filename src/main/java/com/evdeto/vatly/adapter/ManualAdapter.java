/*
 * Shows a fixed array of drawable resource ids as image rows, one row per array element. The
 * constructor keeps the array reference and its length, so getCount and getItem follow that array.
 * getView inflates a row only when none is recycled, caches its ImageView in a tag-held
 * ViewHolder, and sets the image for the position on every call.
 */
package com.evdeto.vatly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdeto.vatly.activity.R;

public class ManualAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    private Context context;
    /**
     * Read once in the constructor, so the row count never changes even if the array's contents
     * are edited later.
     */
    private int length;
    private int[] gl_m;

    public ManualAdapter(Context context, int[] gl_m) {
        this.context = context;
        this.gl_m = gl_m;
        this.length = gl_m.length;
    }

    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int pos) {
        // Returns the resource id for the position, boxed as an Integer.
        return gl_m[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        layoutInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_gallery, null);
            ViewHolder holder = new ViewHolder();
            holder.imgView = (ImageView) convertView
                    .findViewById(R.id.imghotoffers);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.imgView.setImageResource(gl_m[position]);
        return convertView;
    }

    private class ViewHolder {
        private ImageView imgView;
    }
}
