/*
 * Reads the album list from MediaStore once in onCreate, then switches one screen between two
 * views: a ListView of albums and a GridView of the chosen album's photos. loadBuckets fills
 * buckets before either adapter is attached. showBucket points the images field at the chosen
 * album's list and swaps which view is visible, and onBackPressed reverses that swap before it
 * lets the activity close. Both adapters read the activity's fields on every call, so refreshing a
 * view only needs notifyDataSetChanged.
 */
package com.obrofen.financeseller.imageup;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.imageup.helper.ImageBucket;
import com.obrofen.financeseller.imageup.helper.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gallery picker: the albums of MediaStore's external images, then the photos of the chosen album.
 * Tapping a photo finishes with result code 102 and its file path in the extra "imgurl".
 */
public class ImageBucketActivity extends BaseActivity {
    public static final int RESULT_PICKED = 102;
    private static final int THUMB_SIZE = 200;

    /**
     * Albums in the order loadBuckets met them. The list is filled once and never cleared, so
     * loadBuckets must run only one time per activity.
     */
    private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
    /**
     * showBucket points this at the chosen album's own list rather than a copy. The grid adapter
     * reads this field on each call, so it follows the new album after notifyDataSetChanged.
     */
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private ListView bucketList;
    private GridView imageGrid;
    private BaseAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsupdate_image_bucket);
        setTopBarTitle("相册");
        setTopBarRightButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bucketList = (ListView) findViewById(R.id.bucket_listview);
        imageGrid = (GridView) findViewById(R.id.gridview);
        // This must run before the album adapter is set and before the empty check at the end of
        // onCreate, because both read buckets.
        loadBuckets();
        bucketList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return buckets.size();
            }

            @Override
            public Object getItem(int position) {
                return buckets.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.goodsupdate_bucket_image_item, parent, false);
                }
                // Every album holds at least one photo, because loadBuckets creates a bucket only
                // when it is about to add an item. That makes imageList.get(0), the newest photo,
                // always present for the thumbnail.
                ImageBucket bucket = buckets.get(position);
                ((TextView) convertView.findViewById(R.id.bucketNameAndCount)).setText(bucket.bucketName + "(" + bucket.count + ")");
                ((AsyncImageView) convertView.findViewById(R.id.thumb_image))
                        .loadSdCardImage(bucket.imageList.get(0).imagePath, THUMB_SIZE, THUMB_SIZE);
                return convertView;
            }
        });
        bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBucket(buckets.get(position));
            }
        });
        imageAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.goodsupdate_item_image_grid, parent, false);
                }
                ((AsyncImageView) convertView.findViewById(R.id.ImageView_image))
                        .loadSdCardImage(images.get(position).imagePath, THUMB_SIZE, THUMB_SIZE);
                return convertView;
            }
        };
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The chosen photo's file path, taken from MediaStore's DATA column, goes back to
                // the caller.
                data.putExtra("imgurl", images.get(position).imagePath);
                setResult(RESULT_PICKED, data);
                finish();
            }
        });
        // This is also true when the gallery could not be read, because loadBuckets swallows the
        // SecurityException and leaves buckets empty.
        if (buckets.isEmpty()) {
            showNoData("没有找到图片");
        }
    }

    /** Groups the external images by album, newest first. */
    private void loadBuckets() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // LinkedHashMap keeps albums in first-seen order, and the rows are sorted newest first, so
        // each album is placed by its newest photo. Example: rows from Camera, Screenshots, Camera
        // give Camera(2) followed by Screenshots(1).
        Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // query may return null; in that case the loop never runs and no albums are found.
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                item.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Photos with no album name are grouped together under the empty name instead of
                // being skipped.
                if (name == null) {
                    name = "";
                }
                // A row without a path is dropped before any bucket is created, which keeps every
                // bucket non-empty.
                if (item.imagePath == null) {
                    continue;
                }
                ImageBucket bucket = byName.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    byName.put(name, bucket);
                }
                bucket.imageList.add(item);
                // count grows with each imageList.add, so it equals the photo count shown in the
                // album's row.
                bucket.count++;
            }
        } catch (SecurityException e) {
            // no permission to read the gallery: no albums
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This runs after the finally block, so a failed query still reaches this line and leaves
        // buckets with whatever was grouped, which is usually nothing.
        buckets.addAll(byName.values());
    }

    private void showBucket(ImageBucket bucket) {
        images = bucket.imageList;
        imageAdapter.notifyDataSetChanged();
        setTopBarTitle(bucket.bucketName);
        // Which view is visible is the state onBackPressed checks to decide whether back returns
        // to the albums.
        bucketList.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
    }

    /** Back from an album's photos returns to the album list. */
    @Override
    public void onBackPressed() {
        // images still holds the last album after this, but the grid is only refreshed when
        // showBucket picks another album.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            imageGrid.setVisibility(View.GONE);
            bucketList.setVisibility(View.VISIBLE);
            setTopBarTitle("相册");
        } else {
            super.onBackPressed();
        }
    }
}
