package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Lays the pages of a ViewPager out vertically: each page is moved back by its horizontal offset
 * and down by its position, so the next page comes from below instead of from the right.
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0);
            return;
        }
        page.setAlpha(1);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
