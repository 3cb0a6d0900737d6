package app.core.main.slide;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.BaseSlideNewsView;

/**
 * The host of a slide of news: gives the slide's view, runs its auto-slide, and opens a slide
 * when it is tapped.
 */
public interface SlideNewsCallback {
    BaseFragment getHostFragment();

    BaseSlideNewsView createSlideNewsView();

    void startAutoSlide();

    void stopAutoSlide();

    void onSlideItemClick(int position);

    void releaseSlide();
}
