// Stand-in for CycleViewPager (cn.androiddevelop.cycleviewpager.lib, not served by any registry): a
// platform Fragment with an endless banner pager. The images come padded (last, all, first) and
// the pager jumps from a padding page to its real twin; with wheel on it moves on every few
// seconds. The decompiled callers use obfuscated names: v setCycle, C setWheel, z
// setIndicatorCenter, w setData, c_2 ImageCycleViewListener (a onImageClick).
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.javabean.ws.BannerInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {

    /** A tap on a banner: its info, its position among the infos and its image. */
    public interface c_2 {
        void a(BannerInfoEntity info, int position, View imageView);
    }

    private static final long WHEEL_DELAY_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> views = new ArrayList<ImageView>();
    private List<BannerInfoEntity> infos = new ArrayList<BannerInfoEntity>();
    private c_2 listener;
    private boolean cycle;
    private boolean wheel;
    private ViewPager pager;
    private LinearLayout indicator;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pager != null && views.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            scheduleWheel();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(inflater.getContext());
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markIndicator(infoIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jump from a padding page to the real one it shows.
                if (state == ViewPager.SCROLL_STATE_IDLE && cycle && views.size() > 1) {
                    int last = views.size() - 1;
                    if (pager.getCurrentItem() == 0) {
                        pager.setCurrentItem(last - 1, false);
                    } else if (pager.getCurrentItem() == last) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return root;
    }

    /** setCycle: whether the images come padded for endless paging. */
    public void v(boolean cycle) {
        this.cycle = cycle;
    }

    /** setWheel: whether the pager moves on by itself. */
    public void C(boolean wheel) {
        this.wheel = wheel;
        scheduleWheel();
    }

    /** setIndicatorCenter: puts the page indicator at the bottom centre. */
    public void z() {
        if (indicator != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            indicator.setLayoutParams(params);
        }
    }

    /** setData: the images (padded when there are several), the banner infos and the tap listener. */
    public void w(List<ImageView> images, List<BannerInfoEntity> bannerInfos, c_2 clickListener) {
        views.clear();
        views.addAll(images);
        infos = bannerInfos;
        listener = clickListener;
        if (pager == null) {
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView view = views.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = infoIndex(position);
                        if (listener != null && index >= 0 && index < infos.size()) {
                            listener.a(infos.get(index), index, v);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(pager.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
        pager.setCurrentItem(cycle && views.size() > 1 ? 1 : 0, false);
        markIndicator(0);
        scheduleWheel();
    }

    /** One dot per banner; the shown banner's dot is white, the others grey. */
    private void markIndicator(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == index ? 0xFFFFFFFF : 0x80888888);
        }
    }

    /** The info a page shows: padded pages are shifted by one. */
    private int infoIndex(int page) {
        if (!cycle || views.size() <= 1) {
            return page;
        }
        if (page == 0) {
            return infos.size() - 1;
        }
        if (page == views.size() - 1) {
            return 0;
        }
        return page - 1;
    }

    private void scheduleWheel() {
        handler.removeCallbacks(next);
        if (wheel && isResumed()) {
            handler.postDelayed(next, WHEEL_DELAY_MS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleWheel();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(next);
        super.onPause();
    }
}
