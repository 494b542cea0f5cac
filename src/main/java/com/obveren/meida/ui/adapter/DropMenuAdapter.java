package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.obveren.meida.R;
import com.obveren.meida.entity.FilterType;
import com.obveren.meida.entity.FilterUrl;
import com.obveren.meida.entity.result.ClassifyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下拉菜单: every menu opens the same two-level list, categories on the left and the chosen
 * category's sub-categories on the right. A pick is written to FilterUrl (doubleListLeft = the
 * category, doubleListRight = the sub-category) before onFilterDone is called.
 */
public class DropMenuAdapter implements MenuAdapter {

    private static final String ALL_CLASSIFY = "全部分类";

    private final Context mContext;
    private OnFilterDoneListener onFilterDoneListener;
    private String[] titles;
    /**
     * Left column: the categories with their right-column names. The first entry, 全部分类, has no
     * sub-categories; every other entry starts with 全部分类, the whole category: the callers read
     * a right-hand 全部分类 as "take the left" and show it as the sub-category menu's title.
     */
    private List<FilterType> filterTypes = new ArrayList<>();

    public DropMenuAdapter(Context context, String[] titles, OnFilterDoneListener onFilterDoneListener,
                           List<ClassifyListBean.ListBean> classifyBean) {
        this.mContext = context;
        this.titles = titles;
        this.onFilterDoneListener = onFilterDoneListener;
        FilterType all = new FilterType();
        all.desc = ALL_CLASSIFY;
        all.child = new ArrayList<>();
        filterTypes.add(all);
        if (classifyBean != null) {
            for (ClassifyListBean.ListBean bean : classifyBean) {
                FilterType type = new FilterType();
                type.desc = bean.getName();
                type.child = new ArrayList<>();
                type.child.add(ALL_CLASSIFY);
                for (ClassifyListBean.TwoBean two : bean.getTwo()) {
                    type.child.add(two.getName());
                }
                filterTypes.add(type);
            }
        }
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, FrameLayout parentContainer) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.drop_menu_double_list, parentContainer, false);
        ListView leftList = (ListView) view.findViewById(R.id.drop_left_list);
        final ListView rightList = (ListView) view.findViewById(R.id.drop_right_list);
        List<String> lefts = new ArrayList<>();
        for (FilterType type : filterTypes) {
            lefts.add(type.desc);
        }
        leftList.setAdapter(new ArrayAdapter<>(mContext, R.layout.drop_menu_item, lefts));
        final List<String> rights = new ArrayList<>();
        final ArrayAdapter<String> rightAdapter = new ArrayAdapter<>(mContext, R.layout.drop_menu_item, rights);
        rightList.setAdapter(rightAdapter);
        final FilterType[] current = new FilterType[1];

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                FilterType type = filterTypes.get(which);
                if (type.child.isEmpty()) {
                    // 全部分类: nothing to narrow down, the pick is done
                    onPicked(position, ALL_CLASSIFY, ALL_CLASSIFY);
                    return;
                }
                current[0] = type;
                rights.clear();
                rights.addAll(type.child);
                rightAdapter.notifyDataSetChanged();
                rightList.clearChoices();
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                onPicked(position, current[0].desc, rights.get(which));
            }
        });
        return view;
    }

    private void onPicked(int position, String left, String right) {
        FilterUrl.instance().doubleListLeft = left;
        FilterUrl.instance().doubleListRight = right;
        onFilterDoneListener.onFilterDone(position, right, right);
    }
}
