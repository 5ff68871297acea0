/*
 * Builds list rows from parallel title and drawable-resource arrays, with two additions. When an
 * ImageView is supplied, row 0 shows that view's current image instead of imgid[0]. The row at
 * selectedIndex gets a colored background. Calling setSelectedIndex stores the index and asks the
 * list to redraw, which is how the highlight moves.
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

public class CustomListAdapter extends ArrayAdapter<String> {

    private final Activity context;

    public Integer[] imgid;

    public String[] itemname;

    public Resources res = null;

    public ImageView imagenGaleria;

    /**
     * Index of the highlighted row; -1, the starting value, means no row is highlighted.
     */
    private int selectedIndex;

    public CustomListAdapter(Activity context, String[] itemname, Integer[] imgid,ImageView imagenGaleria) {
        super(context, R.layout.activity_lista_moneda, itemname);

        this.context=context;

        this.itemname=itemname;

        this.imgid=imgid;

        this.imagenGaleria=imagenGaleria;

        this.selectedIndex=-1;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();

        // A fresh row is inflated for every position and the recycled view argument is never used.
        View rowView=inflater.inflate(R.layout.activity_lista_moneda, null,true);

        TextView txtTitle = rowView.findViewById(R.id.item);

        // With imagenGaleria set, row 0 copies its current drawable, so a change to it shows up
        // after the next notifyDataSetChanged.
        if (imagenGaleria != null && position == 0) {// position=0 --> imagen tomada de imagenGaleria
            ImageView imageView = rowView.findViewById(R.id.icon);
            imageView.setImageDrawable(imagenGaleria.getDrawable());
        } else {
            ImageView imageView = rowView.findViewById(R.id.icon);
            imageView.setImageResource(imgid[position]);
        }
        txtTitle.setText(itemname[position]);

        // Example: after setSelectedIndex(2), row 2 is painted rgb(50, 140, 157) and every other
        // row is transparent; setSelectedIndex(-1) clears the highlight.
        if(this.selectedIndex != -1 && position == this.selectedIndex) {
            rowView.setBackgroundColor(Color.rgb(50, 140, 157));
        } else {
            rowView.setBackgroundColor(Color.TRANSPARENT);//Color de fondo por defecto
        }

        return rowView;
    }

    /**
     * Each position reports its own view type, so recycled rows are never swapped between
     * positions.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    public void setSelectedIndex(int ind){
        selectedIndex=ind;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
