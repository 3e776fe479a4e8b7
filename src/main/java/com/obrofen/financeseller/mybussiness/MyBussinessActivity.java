/*
 * Builds a tab strip with one TextView per fragment. Tab taps change the page, and page changes
 * move the tab highlight, so the tabs and the pager stay in step whichever one the user touches.
 * The pages array is created once in onCreate and handed out by the adapter by index.
 */
package com.obrofen.financeseller.mybussiness;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

/**
 * The "my business" tab: merchant registrations and loan applications, two fragments in a pager
 * under a strip of two titles (R.array.my_business_subtitles).
 */
public class MyBussinessActivity extends BaseActivity {
    private ViewPager viewpager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bussiness);
        setTopBarTitle(getString(R.string.my_business));
        // This order sets both the page order and which title each tab gets.
        final Fragment[] pages = {new MyBussinessRegistFragment(), new MyBssinessApplyForLoanFragment()};
        // The string array must hold at least as many titles as there are pages, or titles[i]
        // throws.
        String[] titles = getResources().getStringArray(R.array.my_business_subtitles);
        LinearLayout strip = (LinearLayout) findViewById(R.id.pagerslidingtabstrip);
        tabs = new TextView[pages.length];
        for (int i = 0; i < pages.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(titles[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setTextSize(15);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewpager is read when the tab is tapped, not now, so this works even though
                    // viewpager is assigned only after the loop.
                    viewpager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the strip evenly; with two tabs, each takes half.
            strip.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not called for the starting page, so the first tab is highlighted here
        // directly.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab ends up selected and coloured. All the others are reset, so the
            // previously chosen tab loses its highlight.
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.theme_color_orange : R.color.text_color_2));
        }
    }
}
