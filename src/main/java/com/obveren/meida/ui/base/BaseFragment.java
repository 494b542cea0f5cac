/*
 * Base fragment that reads the token, coin count and stored user from the same "login_state"
 * preferences and "user_details" string that BaseActivity uses, plus a toast helper. The
 * preferences are opened in onViewCreated, so getToken and getIconNum work only after the
 * fragment's view exists. getUser reads through SharedPreferencesUtil and does not depend on that
 * field.
 */
package com.obveren.meida.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.obveren.meida.dao.UserDao;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.utils.SharedPreferencesUtil;

public class BaseFragment extends Fragment {
    private SharedPreferences sharedPreferences;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity() is called unguarded here. This relies on the fragment being attached when
        // its view is created.
        sharedPreferences=getActivity().getSharedPreferences("login_state",  Context.MODE_MULTI_PROCESS);

    }
    protected String getToken(){
        return sharedPreferences.getString("token","");
    }
    protected String getIconNum(){
        // Returns "0" when no coin count has been stored.
        return sharedPreferences.getString("coin_num","0");
    }
    /**
     * Returns null when "user_details" is empty. Otherwise UserDao parses it, whereas
     * BaseActivity.getUserDetails uses Gson.
     */
    protected UserBean getUser(){
        String UserMes= SharedPreferencesUtil.getString(getActivity(),"user_details","");
        UserBean bean=null;
        if (UserMes.equals("")){
            return null;
        }else {
            UserDao userDao=new UserDao();
            bean=userDao.getUserInfo(UserMes);
        }
        return bean;
    }

    protected void showToast(String toast ){
        // A reply that arrives after the fragment left its activity shows no toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
        }
    }


}
