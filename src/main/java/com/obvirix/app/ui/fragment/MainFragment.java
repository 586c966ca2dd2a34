/*
 * Builds the home tab: it inflates the main layout with pull-to-refresh on its scroll view, fills
 * an image slider from URLs cached in the first HomePageAdsData row, and sends taps on the action
 * bar and the feature tiles through one onClick switch. onCreateView sets up the action bar first,
 * then inflates the layout, then wires the views. Most tiles open their activity only while
 * AppConfig.enabled is true. Two of them also need a stored UserInfoData row and open the login
 * screen when there is none.
 */
package com.obvirix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.bean.result.AdsResult;
import com.obvirix.app.netwrok.bean.result.KnowledgeResult;
import com.obvirix.app.netwrok.bean.result.obj.AdsObj;
import com.obvirix.app.ui.activity.BaiduPoiDetailActivity;
import com.obvirix.app.ui.activity.CarInsuranceTwoActivity;
import com.obvirix.app.ui.activity.EDriveActivity;
import com.obvirix.app.ui.activity.KnowledgeActivity;
import com.obvirix.app.ui.activity.LoanApplyActivity;
import com.obvirix.app.ui.activity.LoginActivity;
import com.obvirix.app.ui.activity.NaviActivity;
import com.obvirix.app.ui.activity.PrefWashActivity;
import com.obvirix.app.ui.activity.ScorePayActivity;
import com.obvirix.app.ui.activity.SimpleScannerActivity;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.ToastUtils;
import com.obvirix.app.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主页Fragment
 */
public class MainFragment extends BaseFragment {
	private View rootView;
    private SliderLayout sliderLayout;
	/**
	 * Ids of the home tiles that initViews wires to onClick. Each must exist in tab_fragment_main,
	 * because the result of the lookup is used without a null check.
	 */
	private int[] clickableIds = {R.id.main_clean_car, R.id.main_check_car, R.id.main_insure_car,
			R.id.main_replace_drive, R.id.main_loan, R.id.main_car_product, R.id.main_lucky_money,
								R.id.main_car_desc,R.id.more_park_navi_layout};
	private TextView topCityView = null;

	private AdsResult adsResult = null;
	private KnowledgeResult knowledgeResult = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The action bar is set up before the layout is inflated. The view is inflated with no
		// parent, so layout params from the XML root are not applied against a container.
		initActionBar(R.layout.actionbar_main);
		rootView = inflater.inflate(R.layout.tab_fragment_main, null);

		setupScrollRefresh(rootView, R.id.main_scrollview);
		loadData();
		initViews(rootView);
		return rootView;
	}

	private void loadData(){
	}
	private void initViews(View rootView) {

        // The slider is filled from ad URLs cached in LitePal. When none are cached, no slides are
        // added.
        sliderLayout = (SliderLayout)rootView.findViewById(R.id.main_title_first);
        setupSlider(sliderLayout);

        ImageView imageView = (ImageView)rootView.findViewById(R.id.main_car_desc);
		for(int i=0;i<clickableIds.length;i++){
			View clickView = rootView.findViewById(clickableIds[i]);
			clickView.setOnClickListener(this);
		}
	}


    private void setupSlider(SliderLayout sliderLayout){
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Only the first HomePageAdsData row is used, and its adFile holds comma-separated image
        // URLs. For example "a.jpg,b.jpg" yields two slides, and a trailing comma adds nothing
        // because String.split drops trailing empty strings. A missing row or a null or empty
        // adFile adds no slides.
        HomePageAdsData adsData = DataSupport.findFirst(HomePageAdsData.class);
        if(adsData!=null&&adsData.getAdFile()!=null&&!adsData.getAdFile().equals("")){
            String[] urls =  adsData.getAdFile().split(",");
            for(int i=0;i<urls.length;i++){
                imageUrls.add(urls[i]);
            }
            addSliderImages(imageUrls,sliderLayout);
        }


    }

	/**
	 * Builds one blank ImageView per ad in adsResult, tags each with that ad's file, and hands the
	 * list to the base setupPager. Nothing happens when adsResult is null or its list is empty.
	 */
	private void loadAdImages(AutoScrollViewPager viewPager){
		if(adsResult != null){

			List<AdsObj> ads = adsResult.getList();
            ArrayList<ImageView> sliderViews = new ArrayList<ImageView>();
            if(ads.size() != 0){
                for (int i=0;i<ads.size();i++){
                    AdsObj obj = adsResult.getList().get(i);
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setTag(obj.getAdFile());
                    sliderViews.add(imageView);
                }
                super.setupPager(viewPager, sliderViews);
            }
		}
	}




    /**
     * Adds one fit-scaled DefaultSliderView per URL, in list order. It then applies the default
     * page transformer, a bottom-right indicator and the description animation, and passes 4000 to
     * setDuration. The styling calls run even when the list is empty.
     */
    public void addSliderImages(ArrayList<String> imageUrls,SliderLayout sliderLayout){


		for (int i=0;i<imageUrls.size();i++){
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView.image(imageUrls.get(i)).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                }
            });
            sliderLayout.addSlider(sliderView);
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        sliderLayout.setDuration(4000);
    }
	
	@Override
	public void setActionTitle(View actionView) {
		super.setActionTitle(actionView);
		
		// Both action-bar buttons are handled by this fragment's onClick.
		actionView.findViewById(R.id.location).setOnClickListener(this);
		actionView.findViewById(R.id.scan_qr_code).setOnClickListener(this);
		
		topCityView = (TextView) actionView.findViewById(R.id.main_top_city);
		
		// The city comes from the first stored BaiduLocationData row. When there is no row yet or
		// its city is null, a location-failed toast is shown and the previous text stays.
		BaiduLocationData locationData = DataSupport.findFirst(BaiduLocationData.class);
		if(locationData != null && locationData.getCity() != null){
			topCityView.setText(locationData.getCity());

		}else{
			ToastUtils.show(getActivity(), "定位失败");
		}
	}

	@Override
	public void onClick(View v) {
		// Tiles launch their activity only while AppConfig.enabled is true, and a tap does nothing
		// when it is false. The park-navigation row is the one case without that check.
		switch(v.getId()){
		case R.id.location:
			if(AppConfig.enabled){
				ToastUtils.show(getActivity(), "正在定位");
			}
			break;
		case R.id.scan_qr_code:
			if(AppConfig.enabled){
				ToastUtils.show(getActivity(), "二维码扫描");
				Intent intent = new Intent(getActivity(), SimpleScannerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.main_clean_car:
			if(AppConfig.enabled){
				Intent intent = new Intent(getActivity(), PrefWashActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.main_check_car:
			if(AppConfig.enabled){
				Intent intent = new Intent(getActivity(), com.obvirix.app.ui.widget.city.CityListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.main_insure_car:
			if(AppConfig.enabled){
				// Insurance needs a logged-in user, shown by a stored UserInfoData row. Without
				// one, the user is sent to LoginActivity instead.
				UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
				if(userInfoData == null){
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), CarInsuranceTwoActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.main_replace_drive:
			if(AppConfig.enabled){
				Intent intent = new Intent(getActivity(), EDriveActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.main_loan:
			if(AppConfig.enabled){
				Intent intent = new Intent(getActivity(), LoanApplyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.main_car_product:
			if(AppConfig.enabled){
				Intent intent = new Intent(getActivity(), BaiduPoiDetailActivity.class);
				// Product and park navigation both open BaiduPoiDetailActivity. The "type" extra,
				// STATION_TYPE here and PARK_TYPE below, is what tells the two apart.
				intent.putExtra("type", NaviActivity.STATION_TYPE);
				startActivity(intent);
			}
			break;
		case R.id.main_lucky_money:
			if(AppConfig.enabled){
				// Same login check as insurance, but a logged-in user goes on to ScorePayActivity.
				UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
				if(userInfoData == null){
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), ScorePayActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.main_car_desc:  //汽车知识
			if(AppConfig.enabled){
				Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.more_park_navi_layout:
			Intent intent = new Intent(getActivity(), BaiduPoiDetailActivity.class);
			intent.putExtra("type", NaviActivity.PARK_TYPE);
			startActivity(intent);
			break;
		
		}
	}
}
