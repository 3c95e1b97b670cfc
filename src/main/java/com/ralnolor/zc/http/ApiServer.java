/*
 * Builds and sends the app's HTTP requests through one shared instance; get, post and request all
 * pass to send with the callback wrapper on. send checks connectivity first. Offline, it shows a
 * toast and cancels the callback a second later on the main thread. Online, it builds a POST body
 * or a GET URL from the RequestModel, wraps the callback together with the model, and hands
 * everything to the caching client unless a custom HttpUtils is given. Each request carries
 * i_type, r_type and dev_type=android with its data, and i_type decides how the data map is
 * encoded.
 */
package com.ralnolor.zc.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.download.CacheHolder;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.network.NetworkUtil;
import com.ralnolor.zc.util.AesUtil;
import com.ralnolor.zc.util.DataUtil;
import com.ralnolor.zc.util.JsonUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ApiServer {
    private final static String TAG = "InterfaceServer";
    
    private ApiServer(){
    	
    }
    /**
     * Holder idiom: INSTANCE is created only when getInstance first loads this class, and class
     * initialisation makes that creation happen once across threads.
     */
    private static final class InstanceHolder {
        final static ApiServer INSTANCE = new ApiServer();
    }

    public static ApiServer getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    
    public HttpHandler<String> post(RequestModel model, RequestCallBack<String> requestCallback) {
    	return send(HttpMethod.POST, model, null, true, requestCallback);
    }
    
    public HttpHandler<String> get(RequestModel model, RequestCallBack<String> requestCallback) {
    	return send(HttpMethod.GET, model, null, true, requestCallback);
    }
    
    /**
     * 
     * @param method GET POST
     */
    public HttpHandler<String> request(HttpMethod method, RequestModel model,
    		RequestCallBack<String> requestCallback) {
    	return send(method, model, null, true, requestCallback);
    }
    
    /**
     * 
     * @param method GET POST
     */
    
    public HttpHandler<String> send(HttpMethod method, RequestModel model,
    		HttpUtils customHttpClient, boolean useCacheHttpClient,
    		RequestCallBack<String> requestCallback) {
    	
    	// The returned handler stays null offline and when model is null; only the offline branch
    	// notifies the callback, and only through onCancelled.
    	boolean isConnectNet = NetworkUtil.isConnected(App.getInstance());
    	HttpHandler<String> handler = null;
    	if(isConnectNet){
    		if(model != null){
    			String url = null;
    			HttpUtils httpClient = null;
    			RequestParams params = null;
    			// Only POST and GET get a URL, so for any other method url is still null when the
    			// client is called. POST targets the bare endpoint with its data in the body,
    			// while GET puts everything in the query and sends no params.
    			if(method == HttpMethod.POST){
    				url = AppConfig.getServerUrl() + "/mapi/index.php";
    				params = this.buildPostBody(model);
    			}else if(method == HttpMethod.GET){
    				url = buildGetUrl(model);
    			}
    			
    			// Wrapping happens before the client is chosen, so custom and cached clients both
    			// receive the ResponseCallback that also holds the model.
    			if(useCacheHttpClient){
    				requestCallback = wrapCallback(requestCallback,model);
    			}
    			
    			if (customHttpClient != null) {
    				httpClient = customHttpClient;
    				handler = httpClient.send(method, url, params, requestCallback);
    			} else {
    				httpClient = CacheHolder.getInstance();
    				handler = httpClient.send(method, url, params, requestCallback);
    			}
    		}
    	}else{
    		ToastUtils.showToast("最遥远的距离是没有网络!");
    		final RequestCallBack<String> callback = requestCallback;
    		// The Handler is bound to the main looper, so onCancelled runs on the UI thread even
    		// though the timer fires on its own background thread.
    		Handler h = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message unused) {
                	callback.onCancelled();
                }
            };
            
            final Timer timer=new Timer();
        	TimerTask task = new TimerTask() {
        		public void run() {
        			Message message = h.obtainMessage();
        			h.sendMessage(message);
        			// Cancelling inside run lets the Timer's thread end after this single
        			// one-second delayed task.
        			timer.cancel();
        		}
        	};
        	timer.schedule(task, 1000);
    	}
    	return handler;
    }
    
    /**
     * Every public entry point passes useCacheHttpClient as true, so this wrapper applies to all
     * of their requests.
     */
    private RequestCallBack<String> wrapCallback(RequestCallBack<String> requestCallback, RequestModel model){
    	return new com.ralnolor.zc.net.ResponseCallback(requestCallback, model);
    }

    private String buildEncodedUrl(RequestModel model){
    	String temp = "";
    	if(model != null){
    		Map<String, Object> params = model.getmData();
    		if(model.getmRequestDataType() == 0){
    			temp = DataUtil.encode(JsonUtils.toJson(params));
    		}else if(model.getmRequestDataType() == 1){
    			temp = JsonUtils.toJson(params);
    		}else if(model.getmRequestDataType() == 4){
				String json = JsonUtils.toJson(params);
				temp = AesUtil.encrypt(json, "REPLACE_WITH_KEY");
			}
    	}
    	StringBuilder url = new StringBuilder(AppConfig.getServerUrl() + "/mapi/index.php?");
        url.append("requestData").append("=").append(temp);
        url.append("&").append("i_type").append("=").append(String.valueOf(model.getmRequestDataType()));
    	url.append("&").append("r_type").append("=").append(String.valueOf(model.getmResponseDataType()));
    	url.append("&").append("dev_type").append("=").append("android");
    	return url.toString();
    	
    }
    
    /**
     * Each data entry is URI-encoded as key=value and joined with '&', and the trailing '&' is
     * dropped before the three fixed fields are appended. For data {act=init, id=5} with i_type 1
     * and r_type 1, this gives
     * .../mapi/index.php?act=init&id=5&i_type=1&r_type=1&dev_type=android, with entries in the
     * map's iteration order.
     */
    private String buildGetUrl(RequestModel model){
    	StringBuilder url = new StringBuilder(AppConfig.getServerUrl() + "/mapi/index.php?");
    	if(model != null){
    		Map<String, Object> params = model.getmData();
    		for (Map.Entry<String,Object> entry: params.entrySet()) {
    			url.append(Uri.encode(entry.getKey()));
        		url.append("=");
        		// String.valueOf turns a null value into the text null before it is encoded.
        		url.append(Uri.encode(String.valueOf(entry.getValue())));
        		url.append("&");
    		}
    		// Without this trim, the appended fixed fields would start with a doubled '&'.
    		if (url.charAt(url.length() - 1) == '&') {
    			url.setLength(url.length() - 1);
    		}
    	}
    	url.append("&").append("i_type").append("=").append(String.valueOf(model.getmRequestDataType()));
    	url.append("&").append("r_type").append("=").append(String.valueOf(model.getmResponseDataType()));
    	url.append("&").append("dev_type").append("=").append("android");
    	return url.toString();
    }
 
    /**
     * 生成post请求体
     */
    private RequestParams buildPostBody(RequestModel model) {
    	System.out.println(TAG + ":i_type=" + model.getmRequestDataType());
    	System.out.println(TAG + ":r_type=" + model.getmResponseDataType());
        RequestParams requestParams = new RequestParams();
        Map<String, Object> params = model.getmData();
        Map<String, File> files = model.getmDataFile();

        // i_type picks the requestData encoding: 0 runs the JSON through DataUtil.encode, 1 sends
        // the JSON as it is, and 4 encrypts it with AesUtil; any other value leaves requestData as
        // an empty string. All four fields are added only when the data map is not null.
        if(params != null){
        	String temp = "";
        	if(model.getmRequestDataType() == 0){
        		temp = DataUtil.encode(JsonUtils.toJson(params));
        	}else if(model.getmRequestDataType() == 1){
        		temp = JsonUtils.toJson(params);
        	}else if(model.getmRequestDataType() == 4){
				String json = JsonUtils.toJson(params);
				temp = AesUtil.encrypt(json, "REPLACE_WITH_KEY");
			}
        	
        	requestParams.addBodyParameter("requestData", temp);
        	requestParams.addBodyParameter("i_type", String.valueOf(model.getmRequestDataType()));
        	requestParams.addBodyParameter("r_type", String.valueOf(model.getmResponseDataType()));
        	requestParams.addBodyParameter("dev_type", "android");
        }
        
        // Files are attached even when the data map is null, each as a file body parameter under
        // its map key.
        if(files != null){
        	for (Map.Entry<String, File> entry : files.entrySet()) {
            	if(entry != null){
            		requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            	}
			}
        }
        return requestParams;
    }

    /**
     * 设置请求参数
     */
    private RequestParams buildFormBody(RequestModel model) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = model.getmData();

        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
            	
            	String key = entry.getKey();
            	if(key == null){
            		key = "";
            	}
            	String value = "";
            	if(entry.getValue() != null){
            		value = String.valueOf(entry.getValue());
            	}
                params.addBodyParameter(key, value);
            }
            params.addBodyParameter("r_type", String.valueOf(model.getmResponseDataType()));
            params.addBodyParameter("dev_type", "android");
        }

        Map<String, File> files = model.getmDataFile();
        if (files != null) {

            for (Map.Entry<String, File> file : files.entrySet()) {
                if (file != null) {
                    params.addBodyParameter(file.getKey(), file.getValue());
                }
            }

        }
        return params;
    }

}
