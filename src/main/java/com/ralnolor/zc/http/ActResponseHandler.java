/*
 * Turns a successful string response into a model of the type a subclass gives as its generic
 * argument, then hands it to onSuccessModel.
 */
package com.ralnolor.zc.http;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.BaseActModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ActResponseHandler<E extends BaseActModel> extends RequestCallBack<String> {
    public E actModel;
    public ResponseInfo<String> responseInfo;
    public Class<E> clazz;

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.responseInfo = responseInfo;
        // getType reads the type arguments of this subclass's generic superclass, so the handler
        // must be subclassed with a concrete type, as in new ActResponseHandler<Foo>(){}, or the
        // ParameterizedType cast fails. If there is not exactly one argument, clazz keeps its old
        // value, and parsing yields null.
        Type[] type = getType(getClass());
        if (type != null && type.length == 1) {
            clazz = (Class<E>) type[0];
        }
        actModel = parseObject(clazz);
        onSuccessModel(actModel);
        super.onSuccess(responseInfo);
    }
    public void onSuccessModel(E model){
    }
    public <E> E parseObject(Class<E> clazz) {
        if (responseInfo != null && clazz != null) {
            return JSON.parseObject(responseInfo.result, clazz);
        }
        return null;
    }
    public  Type[] getType(Class clazz){
        if(clazz != null){
            return ((ParameterizedType)clazz.getGenericSuperclass()).getActualTypeArguments();
        }
        return null;
    }
}
