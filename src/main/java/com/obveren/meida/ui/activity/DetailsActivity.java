/*
 * Shows a web page for an activity entry, taking the address from the launching intent's "url" and
 * "input" extras. onCreate binds the web view, sets the toolbar title and back icon, and reads the
 * extras. It then enables JavaScript and keeps link navigation inside the same view. Last, it
 * loads either a banner page rebuilt against the server base or the given URL unchanged.
 */
package com.obveren.meida.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;

/**
 * 页面介绍:活动详情
 */
public class DetailsActivity extends BaseActivity {
    @Bind(R.id.webView_details)
    WebView webViewDetails;
    private String mUrl;
    private Intent mIntent;
    /**
     * Starts empty, but getStringExtra replaces it with null when the "input" extra is missing;
     * the null check before loading relies on that.
     */
    private String inputIds = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_activity_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("活动详情");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        mIntent = getIntent();
        if (mIntent!=null){
            inputIds = mIntent.getStringExtra("input");
            mUrl = mIntent.getStringExtra("url");
        }
        WebSettings webSettings = webViewDetails.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Loading the clicked URL in the given view and returning true keeps every followed link
        // inside this WebView instead of handing it to another app.
        webViewDetails.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Any URL containing the banner path is rebuilt against the current server base. For
        // example, input "12" gives server + "h5/banner?id=12", and no input gives server +
        // "h5/banner".
        if (mUrl.contains("meida/h5/banner")){
            if (inputIds!=null){
                webViewDetails.loadUrl(HttpCommonUtils.getServer() + "h5/banner?id="+inputIds);
            }else {
                webViewDetails.loadUrl(HttpCommonUtils.getServer() + "h5/banner");
            }
        }else {
            webViewDetails.loadUrl(mUrl);
        }
        LoggerUtils.e("-------------------"+mUrl);
    }
}
