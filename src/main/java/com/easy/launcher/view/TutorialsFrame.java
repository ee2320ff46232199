/*
 * Hosts a paged tutorial made of six layouts, with a row of dots that marks the current page. init
 * inflates the frame layout, adds one dot per entry in LAYOUT_IDS, and gives the ViewPager an
 * adapter that inflates each page when the pager asks for it. Pages 4, 5 and 6 wire their buttons
 * to the setup, TTS and start listeners, which callers set through the setters. Page changes call
 * setNavigationIndex, so the selected dot follows the pager.
 */
package com.easy.launcher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easy.launcher.R;
import com.easy.launcher.utils.DensityUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class TutorialsFrame extends FrameLayout {
    /**
     * These are page positions in the pager, matching the order of LAYOUT_IDS.
     */
    private static final int INDEX_TUTORIALS_1 = 0;
    private static final int INDEX_TUTORIALS_2 = 1;
    private static final int INDEX_TUTORIALS_3 = 2;
    private static final int INDEX_TUTORIALS_4 = 3;
    private static final int INDEX_TUTORIALS_5 = 4;
    private static final int INDEX_TUTORIALS_6 = 5;
    /**
     * Its length sets both the page count and the number of navigation dots, so adding a layout
     * here adds a page and a dot together.
     */
    private static final int[] LAYOUT_IDS;

    static {
        LAYOUT_IDS = new int[]{
                R.layout.tutorials_1,
                R.layout.tutorials_2,
                R.layout.tutorials_3,
                R.layout.tutorials_4,
                R.layout.tutorials_5,
                R.layout.tutorials_6
        };
    }

    private ViewPager mTutorialsGallery;
    private LinearLayout mTutorialsNavigation;


    /**
     * The page buttons read these fields at click time, so a listener can be set or replaced after
     * the pages exist, and a null listener makes the click do nothing.
     */
    private OnSetupClickListener mOnSetupClickListener;
    private OnStartClickListener mOnStartClickListener;
    private OnTTSClickListener mOnTTSClickListener;

    /**
     * Used for the inflated content, which is inflated without a parent and therefore has no
     * layout params of its own.
     */
    private final FrameLayout.LayoutParams mFillParentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    public TutorialsFrame(Context context) {
        super(context);
        init(context);
    }

    public TutorialsFrame(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public TutorialsFrame(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public void setOnSetupClick(OnSetupClickListener onSetupClickListener) {
        this.mOnSetupClickListener = onSetupClickListener;
    }

    public void setOnStartClick(OnStartClickListener onStartClickListener) {
        this.mOnStartClickListener = onStartClickListener;
    }

    public void setOnTTSClick(OnTTSClickListener onTTSClickListener) {
        this.mOnTTSClickListener = onTTSClickListener;
    }

    public interface OnSetupClickListener {
        void onClick();
    }

    public interface OnStartClickListener {
        void onClick();
    }

    public interface OnTTSClickListener {
        void onClick();
    }

    private void init(Context context) {
        // Any failure during setup is caught and printed, so the constructor never throws but may
        // leave the frame partly built.
        try {
            View contentView = inflate(context, R.layout.tutorials_frame, null);
            mTutorialsGallery = (ViewPager) contentView.findViewById(R.id.tutorials_view_pager);
            // The listener is a field initialised before the constructor body runs, so it is
            // already set when it is passed here.
            mTutorialsGallery.setOnPageChangeListener(mOnPageChangeListener);

            mTutorialsNavigation = (LinearLayout) contentView.findViewById(R.id.tutorials_navigation);
            addView(contentView, mFillParentParams);

            // One navigation dot per tutorial page
            int len = LAYOUT_IDS.length;
            for(int i = 0; i < len; i++){
                ImageView indicatorView = new ImageView(getContext());
                indicatorView.setBackgroundResource(R.drawable.bg_dot);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtil.dipToPixel(4);
                lp.rightMargin = DensityUtil.dipToPixel(4);
                indicatorView.setLayoutParams(lp);
                mTutorialsNavigation.addView(indicatorView);
            }

            TutorialsAdapter tutorialsAdapter = new TutorialsAdapter(getContext());
            mTutorialsGallery.setAdapter(tutorialsAdapter);
            // The first dot is selected by hand because the page change callback does not report
            // the starting page.
            mTutorialsGallery.setCurrentItem(0);

            setNavigationIndex(0);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * An index outside the dot range changes nothing; for index 2 of six dots, dot 2 is selected
     * and the other five are cleared.
     */
    private void setNavigationIndex(int index){
        int childCount = mTutorialsNavigation.getChildCount();
        if(index >= 0 && index < childCount){
            for(int i = 0; i < childCount; i++){
                View child = mTutorialsNavigation.getChildAt(i);
                if(index == i){
                    child.setSelected(true);
                }else{
                    child.setSelected(false);
                }
            }
        }
    }

    /**
     * Pages are inflated when the pager asks for them and removed when it drops them; no page
     * state is kept.
     */
    private class TutorialsAdapter extends PagerAdapter {
        private final LayoutInflater mInflater;
        private final HashMap<Integer, SoftReference<Drawable>> mBitmapCache = new HashMap<Integer, SoftReference<Drawable>>();

        public TutorialsAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            // A fresh view is inflated each time a page is made, so its button listeners are
            // attached again on each call.
            View rl = mInflater.inflate(LAYOUT_IDS[position], null);

            switch (position) {
                // The null checks let a page layout leave out its button without breaking page
                // creation.
                case INDEX_TUTORIALS_4: {
                    Button btnConnect = (Button) rl
                            .findViewById(R.id.btn_setup);
                    if (btnConnect != null) {
                        btnConnect.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mOnSetupClickListener != null) {
                                    mOnSetupClickListener.onClick();
                                }
                            }
                        });
                    }
                    break;
                }
                case INDEX_TUTORIALS_5: {
                    Button btnConnect = (Button) rl
                            .findViewById(R.id.btn_tts);
                    if (btnConnect != null) {
                        btnConnect.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mOnTTSClickListener != null) {
                                    mOnTTSClickListener.onClick();
                                }
                            }
                        });
                    }
                    break;
                }
                case INDEX_TUTORIALS_6: {
                    Button btnConnect = (Button) rl
                            .findViewById(R.id.btn_start);
                    if (btnConnect != null) {
                        btnConnect.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mOnStartClickListener != null) {
                                    mOnStartClickListener.onClick();
                                }
                            }
                        });
                    }
                    break;
                }
            }
            ((ViewPager) collection).addView(rl, 0);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return rl;
        }

        @Override
        public int getCount() {
            return LAYOUT_IDS.length;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, and restoreState ignores anything passed in,
            // so pages are always rebuilt from their layouts.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }


        @Override
        public void onPageSelected(int position) {
            // Only page selection updates the dots; scrolling does not.
            setNavigationIndex(position);
        }
    };
}
