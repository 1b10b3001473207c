/*
 * Builds its title bar, grid and empty view in code instead of GalleryFinal's own layouts, and has
 * no folder list, camera cell or preview screen as the library's picker does. Picked paths go back
 * through GalleryFinal.deliver after the screen finishes.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GalleryFinal's photo screen: a grid of the images on the device (MediaStore), newest
 * first. Single mode returns the tapped photo; multi mode toggles up to the configured count and
 * returns them on 确定. Back returns nothing.
 */
public class PhotoSelectActivity extends Activity {
    static final String EXTRA_MUTI = "muti";
    static final String EXTRA_MAX = "max";
    private static final int COLUMNS = 3;

    private final List<String> paths = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private boolean muti;
    private int max;
    private ThemeConfig theme;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        muti = getIntent().getBooleanExtra(EXTRA_MUTI, false);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        theme = GalleryFinal.getCoreConfig().getThemeConfig();

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(theme.getTitleBarBgColor());
        ImageView back = new ImageView(this);
        back.setImageResource(theme.getIconBack());
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        title = text(muti ? "选择图片(0/" + max + ")" : "选择图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (muti) {
            TextView ok = text("确定");
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(theme.getFabPressedColor()));
            bg.addState(new int[0], new ColorDrawable(theme.getFabNornalColor()));
            ok.setBackground(bg);
            ok.setOnClickListener(v -> finishWith(picked));
            bar.addView(ok);
        }

        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(PhotoSelectActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.setPadding(6, 6, 6, 6);
                }
                String path = paths.get(position);
                cell.setBackgroundColor(picked.contains(path) ? theme.getCheckSelectedColor() : theme.getCheckNornalColor());
                GalleryFinal.getCoreConfig().getImageLoader()
                        .displayImage(path, cell, new ColorDrawable(Color.LTGRAY), size, size);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(paths.get(position)));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        root.addView(grid, fill);
        root.addView(empty, fill);
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadImages();
    }

    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /** Lists the image files the media store knows, newest first; none if it may not be read. */
    private void loadImages() {
        paths.clear();
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    private void pick(String path) {
        if (!muti) {
            List<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < max) {
            picked.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + max + "张", Toast.LENGTH_SHORT).show();
        }
        title.setText("选择图片(" + picked.size() + "/" + max + ")");
        adapter.notifyDataSetChanged();
    }

    private void finishWith(List<String> chosen) {
        List<PhotoInfo> photos = new ArrayList<>();
        for (String path : chosen) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(path);
            photos.add(photo);
        }
        finish();
        GalleryFinal.deliver(photos);
    }
}
