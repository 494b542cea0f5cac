/*
 * Shows a full-screen pager of local image paths passed in the launching intent, and lets the user
 * delete them. onCreate binds the views, reads the paths and start index, wires the clicks, then
 * builds one ImageView per path and hands that list to a pager adapter. The photos list, the views
 * list and the position field are shared by the page listener, the delete path and the adapter,
 * and must stay aligned index by index. Every exit returns the current path list under result code
 * 2 and finishes: the back image, the confirm image, a tap on the pager or the back key.
 */
package com.obveren.meida.ui.activity.photos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 相册显示页面
 * 
 */
public class PhotosGalleryActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.photos_viewPage)
	ViewPager photosViewPage;
	@Bind(R.id.photos_page)
	TextView photosPage;
	@Bind(R.id.gallery_back)
	ImageView galleryBack;
	@Bind(R.id.gallery_delete)
	ImageView galleryDelete;
	@Bind(R.id.gallery_ok)
	ImageView galleryOk;

	/**
	 * Intent extra keys; EXTRA_IMAGE_URLS has the same value as the literal key read in
	 * initVariable.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private TextView indicator;
	Intent intent;
	LayoutInflater inflater;

	// 传入的图片列表
	private ArrayList<String> photos = new ArrayList<String>();
	private ArrayList<ImageView> views = new ArrayList<>();

	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Key under which the remaining paths go back to the caller.
	 */
	private final static String PHOTOS = "photos";
	/**
	 * Result code set on every exit, whether or not anything was deleted.
	 */
	private final static int DELETE_PHOTO = 2;
	private Intent mIntent;
	private int pagerPosition;
	private ImagePagerAdapter mAdapter;
	/**
	 * Index of the page last reported by onPageSelected; it stays 0 until the pager first changes
	 * page, and deletePhotos removes the entry at this index.
	 */
	private int position;

	@Override
	protected int setLayoutId() {
		return R.layout.photos_gallery;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		inflater = LayoutInflater.from(this);
		// Order matters: ButterKnife has set the fields before initEvent uses them, and photos
		// must be read before initView builds one page per path.
		initVariable();
		initEvent();
		initView();
	}

	private void initEvent() {
		galleryBack.setOnClickListener(this);
		galleryDelete.setOnClickListener(this);
		galleryOk.setOnClickListener(this);
		photosViewPage.setOnClickListener(this);
	}

	// 删除图片
	private void deletePhotos() {
		// With a single page left, the list is emptied and returned at once rather than leaving an
		// empty pager.
		if (views.size() == 1) {
			// 判断是否只有一张图片，图片为1时，只要删除图片，就结束
			photos.clear();
			intent = new Intent();
			intent.putStringArrayListExtra(PhotosGalleryActivity.PHOTOS, photos);
			setResult(PhotosGalleryActivity.DELETE_PHOTO, intent);
			finish();
		} else {
			// The same ImageView objects are reused, so every page is detached first; together
			// with POSITION_NONE the pager then adds the remaining views afresh.
			photosViewPage.removeAllViews();
			photos.remove(position);
			views.remove(views.get(position));
			mAdapter.setListViews(views);
			mAdapter.notifyDataSetChanged();
			// An index equal to the count lies past the last page, and ViewPager clamps it, so the
			// last page is shown.
			photosViewPage.setCurrentItem(photosViewPage.getAdapter().getCount());
			CharSequence text = getString(R.string.viewpager_indicator, position + 1, photosViewPage.getAdapter().getCount());
			indicator.setText(text);
		}
	}

	// 代理传过来的图片信息
	private void initView() {
		for (int i = 0; i < photos.size(); i++) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage("file://" + photos.get(i), image);
			views.add(image);
		}
		mAdapter = new ImagePagerAdapter(views);
		photosViewPage.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// The label starts at page 1 and uses the adapter count as the total, formatted by the
		// string resource.
		CharSequence text = getString(R.string.viewpager_indicator, 1, photosViewPage.getAdapter().getCount());
		indicator.setText(text);
		photosViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int selected) {
				// Recorded so that deletePhotos knows which path and view to remove.
				position = selected;
				CharSequence text = getString(R.string.viewpager_indicator, selected + 1, photosViewPage.getAdapter().getCount());
				indicator.setText(text);
			}

		});
		// Set after the listener is attached, so a non-zero start index fires onPageSelected and
		// updates both position and the label.
		photosViewPage.setCurrentItem(pagerPosition);
	}

	private void initVariable() {
		mIntent = getIntent();
		if (mIntent != null) {
			photos = mIntent.getStringArrayListExtra("image_urls");
			// The start index defaults to 0 when the extra is absent.
			pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		}
	}

	/**
	 * ViewPager适配器
	 * 
	 * 
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		public ArrayList<ImageView> fileList;
		private int size;

		public ImagePagerAdapter(ArrayList<ImageView> fileList) {
			this.fileList = fileList;
			size = fileList == null ? 0 : fileList.size();
		}

		public void setListViews(ArrayList<ImageView> fileList) {
			this.fileList = fileList;
			size = fileList == null ? 0 : fileList.size();
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// size equals the list length, so position % size is just position for any valid page;
			// for example, size 3 and page 2 give 2.
			container.removeView(fileList.get(position % size));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Index 0 puts the view below existing children; any exception from addView is
				// swallowed, and the view is still returned as the page key.
				container.addView(fileList.get(position % size), 0);
			} catch (Exception e) {
			}
			return fileList.get(position % size);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a
			// removed image does not linger.
			return POSITION_NONE;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
			intent = new Intent();
			intent.putStringArrayListExtra(PhotosGalleryActivity.PHOTOS, photos);
			setResult(PhotosGalleryActivity.DELETE_PHOTO, intent);
			finish();
			break;
		case R.id.gallery_ok:
			intent = new Intent();
			intent.putStringArrayListExtra(PhotosGalleryActivity.PHOTOS, photos);
			setResult(PhotosGalleryActivity.DELETE_PHOTO, intent);
			finish();
			break;
		case R.id.gallery_delete:
			// Deletion waits for confirmation; cancel only dismisses the dialog.
			DialogManager.showConfirmDialog(PhotosGalleryActivity.this, "确认删除", "", "删除", "取消", new DialogManager.OnConfirmListener() {
				@Override
				public void Ok() {
					deletePhotos();
				}

				@Override
				public void cancel() {
					DialogManager.dimissDialog();
				}
			});
			break;
		case R.id.photos_viewPage:
			intent = new Intent();
			intent.putStringArrayListExtra(PhotosGalleryActivity.PHOTOS, photos);
			setResult(PhotosGalleryActivity.DELETE_PHOTO, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns the list just like the back image; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent();
			intent.putStringArrayListExtra(PhotosGalleryActivity.PHOTOS, photos);
			setResult(PhotosGalleryActivity.DELETE_PHOTO, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
