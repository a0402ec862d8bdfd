/*
 * Shows each drawable resource id in the list as an image in its own row.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miletra.rnfelevate.R;

import java.util.List;

public class ChooseImageAdapter extends ArrayAdapter<Integer> {

    private Context activity;
    private List<Integer> imageList;
    private LayoutInflater inflater;
    private int resource;

    public ChooseImageAdapter(Context act, int resource, List<Integer> arrayList) {

        super(act, resource, arrayList);
        this.resource = resource;
        inflater = LayoutInflater.from(act);
        this.activity = act;
        this.imageList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from the layout resource given to the constructor. Its root
        // must be a LinearLayout holding an ImageView with id userImageView, or the casts fail.
        LinearLayout loadedView = (LinearLayout) inflater.inflate(resource, null);
        ImageView imageView = (ImageView) loadedView.findViewById(R.id.userImageView);
        imageView.setImageResource(imageList.get(position));
        return loadedView;
    }
}
