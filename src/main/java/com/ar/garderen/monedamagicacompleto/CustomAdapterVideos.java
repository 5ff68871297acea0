/*
 * Fills a list with one row per entry, pairing the title at each index of itemname with the
 * drawable resource at the same index of imgid, so both arrays must be at least as long as the
 * list. Every row gets a transparent background.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdapterVideos extends ArrayAdapter<String> {

    private final Activity context;

    public Integer[] imgid;

    public String[] itemname;

    public Resources res = null;

    private int selectedIndex;

    public CustomAdapterVideos(Activity context, String[] itemname, Integer[] imgid) {
        super(context, R.layout.activity_lista_moneda, itemname);

        this.context=context;

        this.imgid=imgid;

        this.itemname=itemname;

        this.selectedIndex=-1;

    }

    @Override
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();

        // A new row is inflated on every call and the recycled view argument is ignored, so
        // nothing carries over from one row to another.
        View rowView=inflater.inflate(R.layout.activity_adapter_lista_videos, null,true);

        TextView txtTitle = rowView.findViewById(R.id.item);


        ImageView imageView = rowView.findViewById(R.id.icon);

        imageView.setImageResource(imgid[position]);

        txtTitle.setText(itemname[position]);

        rowView.setBackgroundColor(Color.TRANSPARENT);//Color de fondo por defecto

        return rowView;
    }

    /**
     * Paired with getItemViewType returning the position, every row counts as its own view type,
     * so the list never hands one position's recycled view to another.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    public void setSelectedIndex(int ind) {
        selectedIndex=ind;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
