/*
 * Stand-in for the Matisse image picker's picker screen (com.dics.imgselector.matisse); no package
 * registry serves it, so this replacement is written from the app's use of it.
 */
package com.dics.imgselector.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dics.imgselector.matisse.Matisse;
import com.dics.imgselector.matisse.MimeType;
import com.dics.imgselector.matisse.SelectionCreator;
import com.dics.imgselector.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker: a three-column grid of the device's images (newest first) from the media store.
 * A tap picks or unpicks an image, within the maximum and the filters; "完成" returns the picked
 * Uris (Matisse.obtainResult), Back returns nothing.
 */
public class ImagePickerActivity extends Activity {

    private static final int COLUMNS = 3;

    private SelectionCreator mSpec;
    private final List<Filter.Item> mItems = new ArrayList<>();
    private final ArrayList<Uri> mPicked = new ArrayList<>();
    private TextView mTitle;
    private Button mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionCreator.current;
        if (mSpec.themeId != 0) {
            setTheme(mSpec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(mSpec.orientation);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(this);
        mTitle.setPadding(24, 0, 0, 0);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDone = new Button(this);
        mDone.setText("完成");
        mDone.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, mPicked));
            finish();
        });
        bar.addView(mDone);
        root.addView(bar);

        final int cell = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Filter.Item getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout frame = (FrameLayout) convertView;
                if (frame == null) {
                    frame = new FrameLayout(ImagePickerActivity.this);
                    frame.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    ImageView image = new ImageView(ImagePickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(image, new FrameLayout.LayoutParams(cell, cell));
                    TextView mark = new TextView(ImagePickerActivity.this);
                    mark.setTextColor(Color.WHITE);
                    mark.setBackgroundColor(0xFF1E8AE8);
                    mark.setPadding(12, 4, 12, 4);
                    frame.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                Filter.Item item = mItems.get(position);
                ImageView image = (ImageView) frame.getChildAt(0);
                int resize = (int) (cell * mSpec.thumbnailScale);
                ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
                if (MimeType.GIF.toString().equals(item.mimeType)) {
                    mSpec.imageEngine.loadGifThumbnail(ImagePickerActivity.this, resize, placeholder, image, item.uri);
                } else {
                    mSpec.imageEngine.loadThumbnail(ImagePickerActivity.this, resize, placeholder, image, item.uri);
                }
                TextView mark = (TextView) frame.getChildAt(1);
                int index = mPicked.indexOf(item.uri);
                mark.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
                mark.setText(mSpec.countable ? String.valueOf(index + 1) : "✓");
                return frame;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(mItems.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        load();
        update();
    }

    private void toggle(Filter.Item item) {
        if (mPicked.remove(item.uri)) {
            update();
            return;
        }
        if (mPicked.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + mSpec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        for (Filter filter : mSpec.filters) {
            String cause = filter.filter(this, item);
            if (cause != null) {
                Toast.makeText(this, cause, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mPicked.add(item.uri);
        update();
    }

    private void update() {
        mTitle.setText("选择图片 " + mPicked.size() + "/" + mSpec.maxSelectable);
        mDone.setEnabled(!mPicked.isEmpty());
        mAdapter.notifyDataSetChanged();
    }

    /** Reads the images of the chosen types from the media store, newest first. */
    private void load() {
        List<String> types = new ArrayList<>();
        StringBuilder where = new StringBuilder(MediaStore.Images.Media.MIME_TYPE + " IN (");
        for (MimeType type : mSpec.mimeTypes) {
            where.append(types.isEmpty() ? "?" : ",?");
            types.add(type.toString());
        }
        where.append(')');
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor c = getContentResolver().query(base, columns, where.toString(),
                types.toArray(new String[0]), MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                mItems.add(new Filter.Item(ContentUris.withAppendedId(base, c.getLong(0)), c.getString(1),
                        c.getLong(2), c.getInt(3), c.getInt(4)));
            }
        }
    }
}
