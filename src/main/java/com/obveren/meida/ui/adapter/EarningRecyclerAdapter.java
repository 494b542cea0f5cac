/*
 * Shows each day's earnings as an amount in yuan, with the item's remark in the second text view.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obveren.meida.R;
import com.obveren.meida.entity.result.EarningDetailsBean;

import java.util.List;

public class EarningRecyclerAdapter extends BaseQuickAdapter<EarningDetailsBean.ListBean> {
    public EarningRecyclerAdapter(Context context, int layoutResId, List<EarningDetailsBean.ListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EarningDetailsBean.ListBean listBean) {

        TextView incomeMoney = baseViewHolder.getView(R.id.earning_item_money);
        TextView incomeTime = baseViewHolder.getView(R.id.earning_item_time);

        // For a null item the row's views are left unchanged.
        if (listBean!=null){
            // Income is stored in hundredths of a yuan and divided as a float: "1550" gives 15.5,
            // shown as "当天收益15.5元". A non-numeric string throws NumberFormatException.
            float money = Float.valueOf(listBean.getIncome())/100;
            incomeMoney.setText("当天收益"+ money+"元");
            incomeTime.setText(listBean.getRemark());
        }
    }
}
