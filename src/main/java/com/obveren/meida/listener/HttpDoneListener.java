/*
 * Callback contract for a network request that reports a result, an empty response or a failure,
 * each with a tag string.
 */
package com.obveren.meida.listener;

/**
 * 为联网的时 候进行相应的回调
 * 集中处理请求，
 */

public interface HttpDoneListener {
    /*获取到请求结果*/
    public void requestSuccess(Object result,String tag);
    public void requestEmpty(String msg,String tag);
    /**接口返回错误信息*/
    public void requestFailed(int flag, String failMsg, String tag);
}
