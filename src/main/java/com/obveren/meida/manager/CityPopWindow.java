/*
 * Lets the user pick a province and one of its cities from two linked wheels. The constructor
 * loads the names from resources into provinces and cities, both indexed by the province wheel's
 * position, then sets the province adapter, listens for province changes and fills the city wheel
 * through updateCities. onChanged rebuilds the city wheel whenever the province wheel moves.
 * setOnCityListener must be called before 确定 is pressed, since that click calls the listener.
 */
package com.obveren.meida.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.meida.R;
import com.obveren.meida.widget.wheelview.OnWheelChangedListener;
import com.obveren.meida.widget.wheelview.WheelView;
import com.obveren.meida.widget.wheelview.adapters.ArrayWheelAdapter;

/**
 * Full-screen popup with a province wheel and a city wheel. 确定 hands "province city" to the
 * listener and closes the popup; 取消 only closes it.
 */
public class CityPopWindow extends PopupWindow implements OnWheelChangedListener {

    private Context mContext;
    private View mMenuView;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private String[] provinces;
    // cities[i] are the cities of provinces[i]
    private String[][] cities;
    private PopCityWindow cityListener;

    public CityPopWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.city_pop_window, null);
        provinceWheel = (WheelView) mMenuView.findViewById(R.id.city_province);
        cityWheel = (WheelView) mMenuView.findViewById(R.id.city_city);
        TextView btnCancel = (TextView) mMenuView.findViewById(R.id.city_cancel);
        TextView btnSure = (TextView) mMenuView.findViewById(R.id.city_sure);
        // The data must load first, because the adapter and updateCities both read provinces and
        // cities.
        initCityData();

        provinceWheel.setViewAdapter(new ArrayWheelAdapter(context, provinces));
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        // Only the province wheel is watched; a city move needs no reaction because the city is
        // read on confirm.
        provinceWheel.addChangingListener(this);
        // Fills the city wheel for the province wheel's current item at startup.
        updateCities();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int province = provinceWheel.getCurrentItem();
                // Province at position 2 and city at position 0 give provinces[2] + " " +
                // cities[2][0], the two names joined by one space.
                cityListener.SaveData(provinces[province] + " " + cities[province][cityWheel.getCurrentItem()]);
                dismiss();
            }
        });

        //设置CityPopWindow的View
        this.setContentView(mMenuView);
        //设置CityPopWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置CityPopWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置CityPopWindow弹出窗体不获取焦点
        this.setFocusable(false);
        // Same dimming background as the other popups.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置CityPopWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 省市数据: the province names, and for each one a string array of its cities.
     */
    private void initCityData() {
        provinces = mContext.getResources().getStringArray(R.array.city_provinces);
        TypedArray cityArrays = mContext.getResources().obtainTypedArray(R.array.city_cities);
        // Each row is sized by its own string array, so provinces can have different city counts;
        // city_cities needs one entry per province, in the same order.
        cities = new String[provinces.length][];
        for (int i = 0; i < provinces.length; i++) {
            cities[i] = mContext.getResources().getStringArray(cityArrays.getResourceId(i, 0));
        }
        // The TypedArray is recycled after use so Android can reuse it.
        cityArrays.recycle();
    }

    private void updateCities() {
        cityWheel.setViewAdapter(new ArrayWheelAdapter(mContext, cities[provinceWheel.getCurrentItem()]));
        // Resets to the first city so the index stays valid in the new, possibly shorter list, for
        // instance when moving from city 9 of a 12-city province to a province with 3 cities.
        cityWheel.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        }
    }

    public void setOnCityListener(PopCityWindow cityListener) {
        this.cityListener = cityListener;
    }

    public interface PopCityWindow {
        void SaveData(String city);
    }
}
