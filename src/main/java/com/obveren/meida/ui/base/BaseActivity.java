/*
 * Base for the app's activities. onCreate registers the activity with ActivityTask and opens the
 * "login_state" preferences. When setLayoutId returns a layout, onCreate also inflates it and
 * looks up the toolbar together with its title, right menu button and progress bar. The toolbar
 * helpers check their view for null, apart from setToolbarTitleTextColor, so they do nothing in
 * layouts that lack those views. The class also reads the login flag, token and coin count, stores
 * the user as Gson JSON, and reuses one Toast. It plays slide animations on every start and finish
 * and clears the app's notifications on each resume. The preference readers work only after
 * onCreate has run.
 */
package com.obveren.meida.ui.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obveren.meida.R;
import com.obveren.meida.app.ActivityTask;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.widget.statusBar.StatusBarUtil;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener{


    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageButton toolbarMenu;
    /**
     * Assigned in onCreate, so isLogined, getToken and getIconNum throw if they are called before
     * super.onCreate.
     */
    public SharedPreferences sharedPreferences;

    private ProgressBar progressBar;
    /**
     * Subclasses return a layout resource here. The default 0 makes onCreate skip setContentView
     * and the toolbar lookup, which leaves every toolbar helper a no-op.
     */
    protected int setLayoutId(){
        return 0;
    }
    @Override
    public void onClick(View view) {}
    /**
     * Hides the right menu before showing the spinner. showRightMenu does the reverse, so the two
     * never show together.
     */
    public void showProgress() {
        if (progressBar != null) {
            hideRightMenu();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults are false for the login flag, "" for the token and "0" for the coin count when the
     * key is absent.
     */
    protected boolean isLogined(){
        return sharedPreferences.getBoolean("is_login",false);
    }
    protected String getToken(){
        return sharedPreferences.getString("token","");
    }
    protected String getIconNum(){
        return sharedPreferences.getString("coin_num","0");
    }
    /**
     * Returns null when nothing is stored. Otherwise Gson parses the JSON written by setUser.
     */
    protected UserBean getUserDetails(){
        String UserMes= SharedPreferencesUtil.getString(this,"user_details","");
        UserBean bean=null;
        if (UserMes.equals("")){
            return null;
        }else {

            Gson gson=new Gson();
            bean=gson.fromJson(UserMes,UserBean.class);
        }
        return bean;
    }
    /**
     * A null user leaves the stored JSON unchanged, so this method cannot clear a saved user.
     */
    protected void setUser(UserBean user){
        if (user!=null){
            Gson gson=new Gson();
            String userMes=gson.toJson(user);
            SharedPreferencesUtil.setString(this,"user_details",userMes);
        }
    }
    /**
     * Returns the stored "appid_home" string, or "" when the key is absent.
     */
    protected String getAppId(){
        String appId= SharedPreferencesUtil.getString(this,"appid_home","");
        if (appId.equals("")||appId==null){
            appId="";
        }
        return appId;
    }
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }


    public void setToolbarTitle(int id) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(getResources().getText(id));
        }
    }
    public void setToolbarTitle(String  title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }
    public void setToolbarTitleSpannable(SpannableString title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }
    public void setToolbarTitleBackground(int id) {
        if (toolbarTitle != null) {
            toolbarTitle.setBackgroundDrawable(getResources().getDrawable(id));
        }
    }


    public void setToolbarNavigationIcon(int resId) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(resId);
        }
    }
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideRightMenu() {
        if (toolbarMenu != null) {
            toolbarMenu.setVisibility(View.GONE);
        }
    }
    /**
     * Hides the progress bar first, keeping the spinner and the menu mutually exclusive.
     */
    public void showRightMenu() {
        if (toolbarMenu != null) {
            hideProgress();
            toolbarMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * color is a colour value, not a resource id. Unlike the other helpers this one has no null
     * check, so it needs a layout with toolbar_title.
     */
    public void setToolbarTitleTextColor(int color) {
        toolbarTitle.setTextColor(color);
    }
    public ImageButton getToolbarRightMenu() {
        return toolbarMenu;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTask.addActivity(this);
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
        // written it.
        sharedPreferences = getSharedPreferences("login_state",  MODE_MULTI_PROCESS);
        if (setLayoutId() != 0){
            setContentView(setLayoutId());
            // Toolbar lookups run only when a layout was set. Without a view with id toolbar, the
            // toolbar, title, menu and progress fields stay null.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                //去掉toobar中设置的标题
                toolbar.setTitle("");
                toolbarTitle= ((TextView) toolbar.findViewById(R.id.toolbar_title));
                toolbarMenu= (ImageButton) toolbar.findViewById(R.id.toolbar_menu_right);
                progressBar= (ProgressBar) toolbar.findViewById(R.id.base_progress);

                setSupportActionBar(toolbar);
                // The navigation icon closes the activity through ActivityTask rather than by
                // calling finish() here directly.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityTask.finishCurrentActivity();
                    }
                });
            }
        }



    }
    /**
     * Not called by this class. A subclass must invoke it to tint the status bar with theme_color.
     */
    protected void setStatusBar(){

        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        // Every start, with or without a result, and every finish uses the same slide-in-left and
        // slide-out-right pair.
        overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
    }

    public void finishCurrentActivity(){
        ActivityTask.finishCurrentActivity();
    }

    public void finishAllActivity(){
        ActivityTask.finishAllActivity();
    }
    /**
     * One Toast per activity. A second call replaces the text of the shown toast instead of
     * queuing another.
     */
    private Toast toast ;

    public void showToast(String msg){
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
    @Override
    protected void onResume() {
        // Cancels all notifications this app has posted whenever any of its activities resumes.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishCurrentActivity();
    }
}
