/*
 * Shows one zodiac sign's fortune details. onCreate reads the sign name from the intent extras.
 * initView sets up the title bar's back action, finds the text and image views, and shows the
 * empty view and a loading state. initData asks ConstellationModel for the sign's data. On success
 * bindData fills the views and the placeholders are hidden; on failure a toast is shown and the
 * screen closes. The views found in initView must exist before the success callback calls
 * bindData.
 */
package cn.evberex.hahazaixian.bottomtab.star;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.app.HahaBaseActivity;
import cn.evberex.hahazaixian.app.image.ImageUtils;
import cn.evberex.hahazaixian.bottomtab.star.model.ConstellationModel;
import cn.evberex.hahazaixian.bottomtab.star.model.StarEntity;

import com.dalnotra.easyuse.base.mark.DataCallback;
import com.dalnotra.easyuse.util.ToastUtils;
import com.dalnotra.easyuse.util.ViewUtils;
import com.dalnotra.easyuse.widget.title.TitleLayoutView;

public class StarDetailActivity extends HahaBaseActivity {

	private TextView mHealth, mLove, mProperty, mWork, mTotal;
	private TextView mStarName, mLuckyNumber, mLuckyColor, mSummary;
	private ImageView mStarImage, mLuckyStar, mBackgroundImageView;
	private String currentStarName;
	private TitleLayoutView mTitleLayoutView;

	private View mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The default sign applies only when extras exist without the key. With no extras at all,
		// currentStarName stays null and is passed to fetchStar as is.
		if (bundle != null) {
			currentStarName = bundle.getString("starname", "白羊座");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_start_detail_main_page;
	}

	@Override
	protected void initView() {
		mTitleLayoutView = find(R.id.star_title_layout_view);
		mEmptyView = find(R.id.empty);
		mTitleLayoutView.setLeftText("返回").setTitle("运势详情").setOnTitleClickListener(new TitleLayoutView.OnTitleClickListener() {

			@Override
			public void onLeftClick(View btv) {
				finish();
			}

			@Override
			public void onRightClick(View btv) {
			}

		});
		mHealth = findViewById(R.id.layout_start_recyclerview_item_health);
		mLove = findViewById(R.id.layout_start_recyclerview_item_love);
		mProperty = findViewById(R.id.layout_start_recyclerview_item_property);
		mWork = findViewById(R.id.layout_start_recyclerview_item_work);
		mTotal = findViewById(R.id.layout_start_recyclerview_item_total_percent);
		mStarName = findViewById(R.id.layout_start_recyclerview_item_star_name);
		mLuckyNumber = findViewById(R.id.layout_start_recyclerview_item_luncky_number);
		mLuckyColor = findViewById(R.id.layout_start_recyclerview_item_luncky_color);
		mLuckyStar = findViewById(R.id.layout_start_recyclerview_item_luncky_star);
		mSummary = findViewById(R.id.layout_start_recyclerview_item_summary);
		mStarImage = findViewById(R.id.layout_start_recyclerview_item_star_image);
		mBackgroundImageView = findViewById(R.id.layout_start_recyclerview_item_background);
		// ImageView.setAlpha(int) uses a 0–255 scale, so 5 draws the image at about 2% opacity, a
		// faint background.
		mBackgroundImageView.setAlpha(5);
		ViewUtils.show(mEmptyView);
		showLoading();
	}

	@Override
	protected void initData() {
		final ConstellationModel mModel = new ConstellationModel();
		mModel.fetchStar(currentStarName, 0, new DataCallback<StarEntity>() {

			@Override
			public void onSuccess(int what, StarEntity data) {

				Log.i("StarDetail", "dddata:" + data.toString());
				bindData(data);
				hideLoading();
				ViewUtils.hide(mEmptyView);

			}

			@Override
			public void onFailure(int what, Object data) {
				ToastUtils.showToast(R.string.net_failed);
				// Any failure closes the screen; no retry is offered here.
				StarDetailActivity.this.finish();
			}
		});
	}

	public void bindData(StarEntity mStarEntity) {
		// Each format string takes one entity field. Note that the property text is filled from
		// the money field.
		mHealth.setText(String.format(getContext().getResources()
				.getString(R.string.layout_start_recyclerview_item_health_text), mStarEntity.health));
		mLove.setText(String.format(getContext().getResources().getString(
				R.string.layout_start_recyclerview_item_love_text), mStarEntity.love));
		mProperty.setText(String.format(getContext().getResources().getString(
				R.string.layout_start_recyclerview_item_property_text), mStarEntity.money));
		mWork.setText(String.format(getContext().getResources()
				.getString(R.string.layout_start_recyclerview_item_work_text), mStarEntity.work));
		// The + "" turns the value into a String, so setText shows it as text. An int passed alone
		// would be read as a resource id.
		mTotal.setText(ImageUtils.parsePercent(mStarEntity.all) + "");
		mStarName.setText(mStarEntity.name);
		mLuckyNumber.setText(mStarEntity.number + "");
		mLuckyColor.setText(mStarEntity.color);
		mSummary.setText(mStarEntity.summary);
		// The sign's own image fills both the icon and the background, while the lucky-star icon
		// uses the friend field.
		ImageUtils.setStarImage(mStarImage, currentStarName, getContext());
		ImageUtils.setStarImage(mLuckyStar, mStarEntity.friend, getContext());
		ImageUtils.setStarImage(mBackgroundImageView, currentStarName, getContext());
		mBackgroundImageView.setAlpha(5);
	}
}
