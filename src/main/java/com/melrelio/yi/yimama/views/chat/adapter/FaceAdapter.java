/*
 * Slices the face map's resource ids into one page for each grid and always reports NUM + 1 cells.
 * Every page therefore keeps the delete key in its last cell, even when the final page holds fewer
 * faces.
 */
package com.melrelio.yi.yimama.views.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrelio.yi.yimama.views.other.BasicApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the face keyboard: BasicApplication.NUM faces, then the delete key.
 */
public class FaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> faces;

    public FaceAdapter(Context context, int page) {
        this.context = context;
        List<Integer> all = new ArrayList<>(BasicApplication.getFaceMap().values());
        // Clamping turns a page past the end into an empty slice. With NUM at 20 and 45 faces,
        // page 2 covers ids 40 to 44.
        int from = Math.min(page * BasicApplication.NUM, all.size());
        faces = all.subList(from, Math.min(from + BasicApplication.NUM, all.size()));
    }

    @Override
    public int getCount() {
        return BasicApplication.NUM + 1;
    }

    @Override
    public Object getItem(int position) {
        // Delete and blank cells have no item, so they return null.
        return position < faces.size() ? faces.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        if (position == BasicApplication.NUM) {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
        } else if (position < faces.size()) {
            imageView.setImageResource(faces.get(position));
        } else {
            // Cells between the last face and the delete key stay empty. Clearing them matters
            // because a recycled convertView may still show an old face.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
