package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ViewPager类
 * @ClassName:  CustomViewPagerView   
 */
public class CustomViewPagerView extends RelativeLayout {
	private List<ImageView> imageViews;
	private Context context;
	private ImageLoader imageLoader;

	/** 承载ViewPager的布局  */
	private View rootView;
	/** ViewPager视图   */
	private CustomViewPager viewPager;
	/** ViewPager指示器 */
	private CirclePageIndicator pageIndicator;
	
	/**
	 * Both constructors take an AttributeSet and run initView, so the pager layout is inflated
	 * before any setter can be called.
	 */
	public CustomViewPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CustomViewPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 
	 * 初始化视图
	 * @param context
	 */
	private void initView(Context context) {
		initFields(context);
		// The layout is inflated with a null parent, so it is not attached to this view and shows
		// only after setParentView adds it elsewhere.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_cvp,null);
		// These casts need view_cvp to hold these ids with these exact types; otherwise a
		// ClassCastException is thrown here.
		viewPager = (CustomViewPager) rootView.findViewById(R.id.im_cvp);
		pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.im_cpi);
	}
	
	/**
	 * 
	 * 初始化类中字段
	 * @param context
	 */
	private void initFields(Context context) {
		imageLoader = ImageLoader.getInstance();
		this.context = context;
		imageViews = new ArrayList<ImageView>();
	}
	
	/**
	 * 
	 * 将自定义ViewPager视图添加进父视图中
	 */
	public void setParentView(RelativeLayout relativeLayout) {
		// Index 0 puts the pager first among the children, so siblings added later draw on top of
		// it.
		relativeLayout.addView(rootView, 0);
	}
	
	/**
	 * 
	 * 对ViewPager添加单击监听器
	 * @param l
	 */
	public void setOnSingleTapUpListener(CustomViewPager.SingleTapUpListener l) {
		// A null listener is ignored, so an earlier listener cannot be cleared this way.
		if (l != null) {
			viewPager.setOnSingleTapUpListener(l);
		}
	}
	
	/**
	 * 
	 * 设置ViewPager是否可见
	 * @param isVisibile
	 */
	public void setVisibile(boolean isVisibile) {
		if (isVisibile) {
			rootView.setVisibility(View.VISIBLE);
		} else {
			// GONE hides the whole root, indicator included, and frees its layout space.
			rootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * 设置ViewPager可见度
	 * @param visibility
	 */
	public void setVisibile(int visibility) {
		// Unlike the boolean overload, this changes only the pager and leaves the indicator as it
		// is.
		viewPager.setVisibility(visibility);
	}
}
