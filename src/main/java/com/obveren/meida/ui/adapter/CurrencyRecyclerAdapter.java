/*
 * Shows each coin package as its coin count and a price in yuan, which is the count divided by
 * 100.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obveren.meida.R;
import com.obveren.meida.entity.result.CurrencyBean;

import java.util.List;

public class CurrencyRecyclerAdapter extends BaseQuickAdapter<CurrencyBean.ListBean> {

    public CurrencyRecyclerAdapter(Context context, int layoutResId, List<CurrencyBean.ListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CurrencyBean.ListBean listBean) {

        TextView currency = baseViewHolder.getView(R.id.currency_tv);
        TextView money = baseViewHolder.getView(R.id.money_tv);

        currency.setText(listBean.getCoin_num());

        // The coin string must hold an integer, or valueOf throws NumberFormatException.
        int coinNum = Integer.valueOf(listBean.getCoin_num());
        if (coinNum != 0){
            // Integer division drops the remainder: 250 coins show "¥ 2", and 50 coins show "¥ 0".
            money.setText("¥ "+coinNum/100);
        }else {
            money.setText("¥ 0");
        }
    }
}
