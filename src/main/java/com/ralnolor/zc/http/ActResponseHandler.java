package com.ralnolor.zc.http;

import com.alibaba.fastjson.JSON;
import com.b.a.e.a.d_2;
import com.ralnolor.zc.model.act.BaseActModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ActResponseHandler<E extends BaseActModel> extends d_2<String> {
    public E actModel;
    public com.b.a.e.d_2<String> responseInfo;
    public Class<E> clazz;

    @Override
    public void onSuccess(com.b.a.e.d_2<String> responseInfo) {
        this.responseInfo = responseInfo;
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
            return JSON.parseObject(responseInfo.a, clazz);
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
