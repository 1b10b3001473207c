/*
 * Loads image file paths from MediaStore into paths once in onCreate, then shows them in a grid
 * whose taps toggle entries in selected. Both lists hold the same path strings, so a cell is drawn
 * checked when its path is found in selected. 完成 turns selected, in tap order, into PhotoModel
 * objects for the result. max caps the selection, and the count on the button is redrawn after
 * each tap.
 */
package com.melrelio.yi.yimama.views.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片: lists the device's photos, newest first; the user picks up to "key_max" of them and
 * 完成 hands them back as "photos" (a list of PhotoModel).
 */
public class PhotoSelectorActivity extends BaseActivity {

    private final List<String> paths = new ArrayList<>();
    /**
     * Paths in the order they were picked. A path appears at most once, because tapping a picked
     * one removes it.
     */
    private final List<String> selected = new ArrayList<>();
    private int max;
    private TextView textView_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        // Without key_max, at most one photo can be picked.
        max = getIntent().getIntExtra("key_max", 1);
        ((TextView) findViewById(R.id.textView_title)).setText("选择照片");
        textView_more = (TextView) findViewById(R.id.textView_more);
        // Runs before any tap so the button reads 完成(0/max) from the start.
        showCount();
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoModel> photos = new ArrayList<>();
                for (String path : selected) {
                    photos.add(new PhotoModel(path));
                }
                // ArrayList is Serializable, so the whole list goes in as one extra. An empty
                // selection still returns RESULT_OK with an empty list.
                setResult(RESULT_OK, new Intent().putExtra("photos", photos));
                finish();
            }
        });
        // Must finish before the adapter is created, since the adapter is given this same paths
        // list.
        loadPaths();
        final CommAdapter<String> adapter = new CommAdapter<String>(this, paths, R.layout.adapter_img) {
            @Override
            public void convert(ViewHolder holder, String path) {
                holder.setImageLocal(R.id.imageView_img, path);
                CheckBox checkBox = holder.getView(R.id.checkBox_select);
                checkBox.setVisibility(View.VISIBLE);
                // Decided from selected each time the cell is bound, so the checkbox follows the
                // path the cell now holds.
                checkBox.setChecked(selected.contains(path));
            }
        };
        GridView gridView = (GridView) findViewById(R.id.gridView_photos);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // a tap picks the photo, or unpicks it if it was picked
                String path = paths.get(position);
                // remove returns true when the path was picked, which unpicks it. Otherwise the
                // path is added only under the cap; with max 3 and three already picked, a fourth
                // tap shows the toast.
                if (!selected.remove(path)) {
                    if (selected.size() >= max) {
                        ToastUtils.ToastMakeText(PhotoSelectorActivity.this, "最多选择" + max + "张照片");
                    } else {
                        selected.add(path);
                    }
                }
                showCount();
                // Redraws the grid so every checkbox matches selected again.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadPaths() {
        // Only the DATA column is requested, so getString(0) reads the file path. DATE_ADDED DESC
        // puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves paths empty and the grid blank.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void showCount() {
        textView_more.setText("完成(" + selected.size() + "/" + max + ")");
    }
}
