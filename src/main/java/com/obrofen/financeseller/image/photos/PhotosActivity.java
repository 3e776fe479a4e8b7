/*
 * The URL list is read once in onCreate and never changes afterward. A missing list becomes an
 * empty one, so the adapter shows no pages and the counter is blank. Each page is inflated when
 * the pager asks for it, and its URL is loaded into an AsyncImageView. The page's spinner shows
 * while the load runs and hides once it ends or fails. The "n/total" counter follows the selected
 * page.
 */
package com.obrofen.financeseller.image.photos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.image.AsyncImageView;

import java.util.ArrayList;

/**
 * Full-screen viewer of the image URLs in the extra "imgList", one page each, starting at the
 * extra "selecturl" (the first page when it is absent or not in the list).
 */
public class PhotosActivity extends Activity {
    private ArrayList<String> urls;
    private TextView pages;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_photos_layout);
        // the callers put the list as a Serializable
        urls = (ArrayList<String>) getIntent().getSerializableExtra("imgList");
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        // indexOf gives -1 for an absent extra or a URL not in the list, and max turns that into
        // 0. For example, with [a, b, c] and selecturl "b", start is 1 and the counter reads
        // "2/3". With "x" it is 0.
        int start = Math.max(urls.indexOf(getIntent().getStringExtra("selecturl")), 0);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pages = (TextView) findViewById(R.id.pages);
        ViewPager pager = (ViewPager) findViewById(R.id.photos_pager);
        pager.setAdapter(new PhotosAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // With start 0 the current item does not change, so no onPageSelected event arrives; the
        // direct showPage call sets the counter in every case.
        pager.setCurrentItem(start, false);
        showPage(start);
    }

    private void showPage(int position) {
        // Positions are zero-based, hence the +1. An empty list shows no counter.
        pages.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    private class PhotosAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always matches the list, which is not modified after onCreate.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is not attached during inflation; addView below attaches it once.
            View page = LayoutInflater.from(PhotosActivity.this).inflate(R.layout.image_photos_item, container, false);
            final View progress = page.findViewById(R.id.img_progressBar);
            AsyncImageView image = (AsyncImageView) page.findViewById(R.id.scale_image);
            // Every end state, including both onLoadingFailed variants, hides this page's spinner.
            image.setOnImageViewLoadListener(new AsyncImageView.OnImageViewLoadListener() {
                @Override
                public void onLoadingStarted(AsyncImageView view) {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(AsyncImageView view, Throwable error) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingEnded(AsyncImageView view, Bitmap bitmap, String url) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed() {
                    progress.setVisibility(View.GONE);
                }
            });
            image.loadUrl(urls.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
