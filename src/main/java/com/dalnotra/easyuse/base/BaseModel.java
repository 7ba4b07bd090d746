/*
 * Network and cache helpers for model classes, built on the thread pools inherited from
 * BasePresenter. The synchronous methods fetch JSON through SyncRequester and parse it with
 * JsonUtils into one object or a list, so they block and belong on a worker thread. The
 * asynchronous methods hand a LoadCallback to AsyncRequester and turn its result into a
 * DataCallback success or failure. The cache methods serialize one object per file under a
 * directory the caller gives.
 */
package com.dalnotra.easyuse.base;

import android.support.annotation.WorkerThread;

import com.dalnotra.easyuse.base.mark.DataCallback;
import com.dalnotra.easyuse.base.mark.LoadCallback;
import com.dalnotra.easyuse.base.mark.WrapEntity;
import com.dalnotra.easyuse.json.JsonUtils;
import com.dalnotra.easyuse.net.AsyncRequester;
import com.dalnotra.easyuse.net.SyncRequester;
import com.dalnotra.easyuse.util.FileUtils;
import com.dalnotra.easyuse.util.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Desc: 封装一层请求json
 *      连续请求的接口，必须放在异步线程中
 */

public class BaseModel extends BasePresenter {

    /**
     * 发起同步请求 ，返回json
     * @param url 请求的url
     * @return 返回json串，失败时返回空串
     */
    protected String requestSync(String url){
        // Starts as the empty string, so an exception from the requester is printed and the caller
        // gets "" instead of the exception.
        String result = "";
        try {
            result = SyncRequester.getInstance().request(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //发起请求数据
    protected String requestSync(String url, Map<String, String> params){
        // Same empty-string fallback as the one-argument version, with params passed through to
        // the requester.
        String result = "";
        try {
            result = SyncRequester.getInstance().request(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //缓存直接调用，缓存数据
    @WorkerThread
    protected void saveCache(File dir, Object data, String fileName){
        // fileName is resolved under dir the same way in loadCache, so the same dir and name pair
        // always targets the same file.
        File filesDir = new File(dir, fileName);
        if (filesDir.exists()){
            FileUtils.deleteFile(filesDir);
        }
        FileUtils.writeObject(data, filesDir);
    }

    //加载本地数据，
    @WorkerThread
    protected Serializable loadCache(File dir, String fileName){
        File filesDir = new File(dir, fileName);
        // A missing file returns null without touching FileUtils, so callers must treat null as no
        // cached data.
        if (!filesDir.exists()){
            return null;
        }

        return FileUtils.readObject(filesDir);
    }

    //继承对象的基类都可使用
    @WorkerThread
    protected <T> T requestObject(String url, Class<T> cls) throws Exception {
        // A failed request is not reported here: the empty-string fallback from requestSync is
        // parsed like any other response.
        String json = requestSync(url);
        return JsonUtils.parseObject(json, cls);
    }

    //必须定义类型
    protected <T> List<T> requestList(String url, Class<T> cls) throws Exception{
        // The response is parsed by JsonUtils.parseArray into a list whose elements are of type
        // cls.
        String json = requestSync(url);
        return JsonUtils.parseArray(json, cls);
    }

    //继承对象的基类都可使用
    @WorkerThread
    protected <T> T requestObject(String url, Class<T> cls, Map<String, String> params) throws Exception {
        String json = requestSync(url, params);
        return JsonUtils.parseObject(json, cls);
    }

    //必须定义类型
    protected <T> List<T> requestList(String url, Class<T> cls, Map<String, String> params) throws Exception{
        String json = requestSync(url, params);
        return JsonUtils.parseArray(json, cls);
    }

    /**
     * 发起异步请求
     * @param url
     * @param cls
     * @param callback
     * @param <T>
     */
    public <T> void requestObjectAsync(String url, final Class<T> cls, final DataCallback<T> callback){
        // Success needs both a non-null response and a non-null parse result. The DataCallback
        // gets code 0 on success and 1 when either is null, while AsyncRequester failures pass
        // their own statusCode through.
        AsyncRequester.getInstance().request(url, new LoadCallback() {

            @Override
            public void onSuccess(int statusCode, Object any) {
                if (null != any){
                    String json = any + "";
                    // Logs the full response body at error level before parsing.
                    LogUtils.e("BaseModel", json + "");
                    T result = JsonUtils.parseObject(json, cls);
                    if (null != callback){
                        if (null != result){
                            callback.onSuccess(0, result);
                        } else {
                            callback.onFailure(1, null);
                        }
                    }
                } else {
                    if (null != callback){
                        callback.onFailure(1, any);
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFailure(int statusCode, Object any) {
                if (null != callback){
                    callback.onFailure(statusCode, any);
                }
            }
        });
    }

    /**
     * cls is a raw Class, so the parsed elements are not checked against T. The list is wrapped in
     * a WrapEntity because the callback is typed on WrapEntity, not on List<T>.
     */
    public <T> void requestListAsync(String url, final Class cls, final DataCallback<WrapEntity> callback){
        AsyncRequester.getInstance().request(url, new LoadCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Object any) {
                if (null != any){
                    final String json = any + "";
                    LogUtils.e("BaseModel", json + "");
                    List<T> result = JsonUtils.parseArray(json, cls);

                    if (null != callback){
                        if (null != result){
                            callback.onSuccess(0, new WrapEntity(result));
                        } else {
                            // Unlike requestObjectAsync, an empty response or an unparsed list
                            // fails with the requester's statusCode instead of 1.
                            callback.onFailure(statusCode, null);
                        }
                    }
                } else {
                    if (null != callback){
                        callback.onFailure(statusCode, any);
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFailure(int statusCode, Object any) {
                if (null != callback){
                    callback.onFailure(statusCode, any);
                }
            }
        });
    }

    //带参数的请求
    public <T> void requestObjectAsync(String url, final Class<T> cls, Map<String, String> params,
                                       final DataCallback<T> callback){
        // This variant does not check the parsed result: a null from JsonUtils still reaches
        // onSuccess with code 0, and the response is not logged.
        AsyncRequester.getInstance().request(url, params, new LoadCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Object any) {
                if (null != any){
                    final String json = any + "";
                    T result = JsonUtils.parseObject(json, cls);
                    if (null != callback){
                        callback.onSuccess(0, result);
                    }
                } else {
                    if (null != callback){
                        callback.onFailure(statusCode, any);
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFailure(int statusCode, Object any) {
                if (null != callback){
                    callback.onFailure(statusCode, any);
                }
            }
        });
    }

    //必须定义类型
    public <T> void requestListAsync(String url, final Class cls, Map<String, String> params,
                                     final DataCallback<WrapEntity> callback){
        // As in the params variant of requestObjectAsync, a null list is still wrapped and
        // delivered through onSuccess with code 0.
        AsyncRequester.getInstance().request(url, params, new LoadCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Object any) {
                if (null != any){
                    final String json = any + "";
                    List<T> result = JsonUtils.parseArray(json, cls);

                    if (null != callback){
                        callback.onSuccess(0, new WrapEntity(result));
                    }
                } else {
                    if (null != callback){
                        callback.onFailure(statusCode, any);
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFailure(int statusCode, Object any) {
                if (null != callback){
                    callback.onFailure(statusCode, any);
                }
            }
        });
    }
}
