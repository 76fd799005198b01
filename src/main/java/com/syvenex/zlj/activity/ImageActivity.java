/*
 * Shows a full-screen pager of images whose URLs and starting index come from the Intent's urls
 * and index extras. Each page is a BigImageView created in instantiateItem and removed in
 * destroyItem, with the view itself serving as the page key. A counter text shows the current page
 * as position plus one over the total and is updated when a page is selected. Tapping any image
 * closes the activity.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.view.BigImageView;
import com.syvenex.zlj.R;
import com.syvenex.zlj.view.PhotoViewPager;

import base.BaseActivity;

public class ImageActivity extends BaseActivity {
    /**
     * Empty by default. initData replaces it with the Intent's urls extra.
     */
    public String[] urls = new String[]{};
    public PhotoViewPager viewPager;
    public TextView pageText;

    @Override
    public int getLayout() {
        return R.layout.activity_image;
    }

    @Override
    public void initData() {
        int index = 0;
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("index", 0);
            urls = intent.getStringArrayExtra("urls");
        }
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                BigImageView imageView = new BigImageView(ImageActivity.this);
                String url = urls[position];
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = "http:" + url;
                }
                imageView.showImage(Uri.parse(url));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }


            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the same view it adds
                // to the container.
                return view == object;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        // The counter is 1-based: index 2 with 5 urls shows 3/5.
        pageText.setText((index + 1) + "/" + urls.length);
    }

    @Override
    public void initEvent() {
        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Applies the same 1-based rule on every page change.
                pageText.setText((position + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = (PhotoViewPager) findViewById(R.id.vp_content);
        pageText = (TextView) findViewById(R.id.tv_page);
    }

}
