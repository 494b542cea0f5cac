package com.obveren.meida.ui.fragment.listener;

/**
 * 收听-最新: the same feed as 推荐, newest first.
 */
public class LastListenerFragment extends RecommendListenerFragment {

    /**
     * 首页列表排序: "2" 最新
     */
    @Override
    protected String getSort() {
        return "2";
    }
}
