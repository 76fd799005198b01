/*
 * Shows a full-screen, swipeable set of images whose URLs and starting index come from the
 * launching intent. initData builds a PagerAdapter that creates one BigImageView per page and
 * returns that view as the page key. initListeners keeps an "n/total" counter in step with the
 * selected page. Tapping any image closes the activity.
 */
package com.syvenex.zlj.activity.live;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.view.BigImageView;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.view.PhotoViewPager;

public class ImageActivity extends BaseActivity {
    public PhotoViewPager viewPager;
    /**
     * Starts empty and is replaced by the "urls" intent extra in initData. Its length serves as
     * both the page count and the counter total.
     */
    public String[] urls = new String[0];
    public TextView pageIndicator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp_content);
        pageIndicator = findViewById(R.id.tv_page);
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based and the counter is one-based, so position 2 of 5
                // URLs shows "3/5".
                pageIndicator.setText((position + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        int index = 0;
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("index", 0);
            urls = intent.getStringArrayExtra("urls");
        }

        androidx.viewpager.widget.PagerAdapter adaper = new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BigImageView iv = new BigImageView(ImageActivity.this);
                String url = urls[position];
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = "http:" + url;
                }
                iv.showImage(Uri.parse(url));
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                // The view itself is returned as the page object, which the identity check view ==
                // object relies on.
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned as the page object.
                container.removeView((View) object);
            }
        };

        viewPager.setAdapter(adaper);
        viewPager.setCurrentItem(index);
        // The counter is written directly for the start page, so it is correct even if no
        // page-selected callback fires for the initial index.
        pageIndicator.setText((index + 1) + "/" + urls.length);
    }
}
