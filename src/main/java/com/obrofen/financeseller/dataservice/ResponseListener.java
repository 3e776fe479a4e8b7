/*
 * Callback for a T response; clazz is set from the subclass's type argument for T, or to Object
 * when that argument is not a concrete class.
 */
package com.obrofen.financeseller.dataservice;

/**
 * 响应监听
 */
public abstract class ResponseListener<T> {
    public Class<T> clazz;
    public abstract void onResponse(T response);
    public ResponseListener(){
        this.clazz = (Class<T>) ReflectionUtils.getSuperClassGenricType(getClass(), 0);
    };
}
