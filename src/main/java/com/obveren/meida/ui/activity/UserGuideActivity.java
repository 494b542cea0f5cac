/*
 * Shows a help page from the app's server in a WebView under a back-enabled toolbar. Links the
 * user taps load in the same view.
 */
package com.obveren.meida.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;

public class UserGuideActivity extends BaseActivity {
    @Bind(R.id.webView_guide)
    WebView webViewGuide;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("使用指南");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        WebSettings webSettings = webViewGuide.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loading the URL and returning true keeps navigation inside this WebView, so no other app
        // is asked to open links.
        webViewGuide.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page address is the server base from HttpCommonUtils.getServer with "h5/point"
        // appended directly, with no separator added.
        webViewGuide.loadUrl(HttpCommonUtils.getServer() + "h5/point");
    }
}
