package com.obrofen.financeseller.dataservice;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类反射工具类
 *
 */
public final class ReflectionUtils {
    /**
     * Keys of the map built by getFieldsData. The three lists under them are parallel: index i of
     * each list describes the same field.
     */
    public static final String FIELDS_NAME = "fieldsname";
    public static final String FIELDS_TYPE = "fieldstype";
    public static final String FIELDS_VALUE = "fieldsvalue";

    /**
     * 得到对象类中声明的所有属性(不包括父类)
     * @param entity 要操作的对象
     * @return 该对象的属性(Map集合中包含属性名,属性类型,属性值)
     */
    public static Map<String, List<?>> getFieldsData(Object entity) throws Exception {
        Map<String, List<?>> fieldsData = new HashMap<String, List<?>>();
        List<String> fieldsName = new ArrayList<String>();
        List<Class<?>> fieldsType = new ArrayList<Class<?>>();
        List<Object> fieldsValue = new ArrayList<Object>();

        // Only fields declared on the runtime class itself are listed, static ones included;
        // inherited fields are left out. A null entity throws NullPointerException.
        Class<?> clazz = entity.getClass();
        // 得到类中的所有属性集合
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // 添加属性名
            fieldsName.add(field.getName());
            // 添加属性类型
            fieldsType.add(field.getType());
            // 暴力访问
            field.setAccessible(true);
            // 添加属性值
            fieldsValue.add(field.get(entity));
        }
        // 设置属性名、类型、值集合
        fieldsData.put(FIELDS_NAME, fieldsName);
        fieldsData.put(FIELDS_TYPE, fieldsType);
        fieldsData.put(FIELDS_VALUE, fieldsValue);
        return fieldsData;
    }

    /**
     * 得到类的泛型属性
     * @param clazz 类
     * @param fieldName 属性名
     * @return 该泛型属性的类型
     */
    @SuppressWarnings("unchecked")
    public static Class<?> getGenericClass(Class<?> clazz, String fieldName) {
        // Gives the first type argument of the field, e.g. a List<Beacon> field gives
        // Beacon.class. A missing field, a non-generic type, or a wildcard or type-variable
        // argument all yield null.
        Class<?> c = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            Type type = field.getGenericType();
            Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
            c = (Class<?>) actualTypeArguments[0];
        } catch (Exception e) {

        }
        return c;
    }

    /**
     * 得到类的属性值
     * @param clazz 类
     * @param fieldName 属性名
     * @return 类clazz的新实例的fieldName属性值(失败返回为null)
     */
    public static Object getDeclaredFieldValue(Class<?> clazz, String fieldName) {
        // The value is read from a fresh no-argument instance, so it shows the initial value, not
        // that of any live object. Null when the field is absent or construction fails.
        Object value = null;
        Field[] fields = clazz.getDeclaredFields();
        try {
            // 获得属性集合后遍历查找指定名称的属性
            for (Field field : fields) {
                // 暴力获取类中的私有属性
                field.setAccessible(true);
                if (field.getName().equals(fieldName)) {
                    value = field.get(clazz.newInstance());
                    break;
                }
            }
        } catch (Exception e) {
        }
        return value;
    }

    /***
     * 得到类的属性值
     * @param className 类名
     * @param fieldName 属性名
     * @return 类名为className的类的fieldName属性值(失败返回为null)
     */
    public static Object getDeclaredFieldValue(String className, String fieldName) {
        Object value = null;
        try {
            // 通过类名得到类
            Class<?> clazz = Class.forName(className);
            value = getDeclaredFieldValue(clazz, fieldName);
        } catch (ClassNotFoundException e) {
        }
        return value;
    }

    /**
     * 获取已声明的 指定的属性名,参数,的 method
     * @param clazz 所声明的类
     * @param methodName 所声明的方法名
     * @param paramsClass 所声明方法的参数
     * @return method 如果没有该方法返回null
     */
    @SuppressWarnings("unchecked")
    public static Method getMethod(Class clazz, String methodName, Class[] paramsClass)
            throws Exception {
        // Parameter types must match exactly, so int.class and Integer.class find different
        // methods. Returns null when no public match exists.
        Method method = null;

        try {
            method = clazz.getMethod(methodName, paramsClass);
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null) {
                method = getMethod(clazz.getSuperclass(), methodName, paramsClass);
            }
        }
        return method;
    }

    /**
     * 反射执行某个对象的某个方法(反射调用public函数)
     * @param obj 对象
     * @param methodName 方法名
     * @param useParamsClass 调用方法的参数类型集合
     * @param useParamsObject 调用方法的传递参数对象集合
     */
    public static Object invoke(Object obj, String methodName, Class[] useParamsClass, Object[] useParamsObject) {
        Object resultObj = null;
        try {

            // Any failure, including a null obj, no such method, bad arguments or an exception
            // thrown by the target, returns null, the same as a void or null-returning call.
            Method method = getMethod(obj.getClass(), methodName, useParamsClass);
            method.setAccessible(true);
            resultObj = method.invoke(obj, useParamsObject);
        } catch (Exception e) {
        }
        return resultObj;
    }

    /**
     * 反射执行某个对象的某个方法(反射调用public函数)
     * @param obj 对象
     * @param methodName 方法名
     * @param useParamsClass 调用方法的参数类型集合
     */
    public static Object invoke(Object obj, String methodName, Class[] useParamsClass) {
        Object resultObj = invoke(obj, methodName, useParamsClass, new Object[]{});
        return resultObj;
    }

    /**
     * 反射执行某个对象的某个方法(反射调用public函数)
     * @param obj 对象
     * @param methodName 方法名
     */
    public static Object invoke(Object obj, String methodName) {
        Object resultObj = invoke(obj, methodName, new Class[]{}, new Object[]{});
        return resultObj;
    }

    /**
     * 通过反射, 获得定义Class时声明的父类的泛型参数的类型
     *
     * 如:
     * public EmployeeDao extends BaseDao<Employee, String>
     * @param clazz The class to introspect
     * @param index the Index of the generic declaration, start from 0.
     * @return the index generic declaration, or Object.class if cannot be determined
     */
    @SuppressWarnings("unchecked")
    public static Class<Object> getSuperClassGenricType(Class clazz, int index) {
        // Example: for EmployeeDao extends BaseDao<Employee, String>, index 0 gives
        // Employee.class, 1 gives String.class and 2 gives Object.class. Only the direct
        // superclass is read; a type variable or parameterized argument also gives Object.class.
        Type genType = clazz.getGenericSuperclass();
        Class<Object> c;
        if (!(genType instanceof ParameterizedType)) {
            c = Object.class;
        } else {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            if (index >= params.length || index < 0)
                c = Object.class;
            else if (!(params[index] instanceof Class))
                c = Object.class;
            else c = (Class) params[index];
        }
        return c;
    }

}
