/*
 * Flattens request parameter objects into string maps and offers reflection helpers that read or
 * fill fields. toParamMap round-trips the object through Gson into a generic map, then walks the
 * object's declared fields to choose which keys to emit and how to format them. Each key is
 * prefixed with the serviceType value when present, and list fields expand into key[index]
 * entries. valueToString and toInt coerce Gson's parsed values, which come back as Double for JSON
 * numbers, to the field's declared type. toMapFromClass instantiates a class and passes the
 * instance to toStringFieldMap, which keeps String fields only.
 */
package com.obvirix.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvirix.app.netwrok.bean.params.Params;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParamsConverter {

	private static final String TAG = ParamsConverter.class.getSimpleName();
	
	private static final String serviceTypeKey = "serviceType";

	public static Map<String, String> toMapFromClass(Class<?> clazz) {
		Object object = null;
		try {
			// Needs an accessible no-arg constructor. If construction fails, object stays null,
			// toStringFieldMap catches the resulting exception, and the caller gets null.
			object = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return ParamsConverter.toStringFieldMap(object);
	}

	public static Map<String, String> toParamMap(Params params, Gson gson) {
		String tempJson = gson.toJson(params);
		// Gson turns JSON numbers into Double here, so an int field holding 5 comes back as 5.0.
		// That is why the values are converted again using the declared field type.
		Map<String, Object> map = gson.fromJson(tempJson, new TypeToken<Map<String, Object>>(){}.getType());
		Map<String, String> reqMap = new HashMap<String, String>();
		// Gson omits null fields by default, so an object with nothing serialized yields null
		// rather than an empty map.
		if(map.isEmpty())
			reqMap = null;
		else{
			String keyPrefix = null;
			// The serviceType value prefixes every emitted key and is not emitted itself. For
			// example, serviceType user with field name gives the key username.
			if(map.get(serviceTypeKey) != null){
				keyPrefix = (String) map.get(serviceTypeKey);
			}	
			try {				
				// Only fields declared on the runtime class are walked, so inherited fields are
				// not emitted even though Gson put them in the map.
				Field[] fields = params.getClass().getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					field.setAccessible(true);
					String key = field.getName();
					Object value = map.get(key);
					Class<?> fieldType = field.getType();
					if(!serviceTypeKey.equals(key))
					{	
						if(value != null)
						{									
							// Scalar fields become one entry each. Other object types produce
							// nothing unless the list branch below handles them.
							if(fieldType.isPrimitive() ||  fieldType == String.class || fieldType == Integer.class || fieldType == Long.class || fieldType == Float.class || fieldType == Double.class){
								if(!StringUtils.isEmpty(keyPrefix)){								
									reqMap.put(keyPrefix + key, valueToString(value, fieldType));
								}else
									reqMap.put(key, valueToString(map.get(key), fieldType));
							}

							// Also true for fields declared as Collection or Object, whose value
							// is then cast to List. A value that is not a list throws, and the
							// catch wraps that in IllegalArgumentException.
							if(fieldType.isAssignableFrom(java.util.List.class) || fieldType.isAssignableFrom(java.util.ArrayList.class)) {						
								int index = 0;							
								for (Iterator<Object> iterator = ((List<Object>) value).iterator(); iterator.hasNext();) {
									Object obj = iterator.next();
									Type genericType = field.getGenericType();
									// Elements are emitted only when the declared type argument is
									// a scalar class. With prefix p and a List<String> tags
									// holding a and b, the keys are ptags[0] and ptags[1].
									if(genericType != null && genericType instanceof ParameterizedType){
										ParameterizedType pt = (ParameterizedType) genericType;
										Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];
										if(genericClazz.isPrimitive() ||  genericClazz == String.class || genericClazz == Integer.class || genericClazz == Long.class || genericClazz == Float.class || genericClazz == Double.class){
											if(!StringUtils.isEmpty(keyPrefix))
												reqMap.put(keyPrefix +key + "[" + index + "]", valueToString(obj, genericClazz));											
											else						
												reqMap.put(key + "[" + index + "]", valueToString(obj, genericClazz));
										}									
									}
									++index;
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				throw new IllegalArgumentException("cannot convert " + params.getClass().getName(), ex);
			}
		}
		return reqMap;
	}
	
	private static String valueToString(Object obj, Class<?> clazz) {
		// Chooses the conversion from the declared type, not the runtime value. An Integer field
		// holding Gson's 5.0 becomes 5, a Double field stays 5.0, and Float and Long go through
		// Number.
		if (clazz == Integer.class || clazz == int.class)
			return String.valueOf(toInt(obj));
		else if (clazz == String.class || clazz == char.class)
			return String.valueOf(obj);
		else if (clazz == Float.class || clazz == float.class)
			return String.valueOf(((Number) obj).floatValue());
		else if (clazz == Long.class || clazz == long.class)
			return String.valueOf(((Number) obj).longValue());
		else if (clazz == Double.class || clazz == double.class)
			return String.valueOf(((Double) obj).doubleValue());
		else return String.valueOf(obj);
	}

	private static int toInt(Object obj) {
		// Converts by runtime class and truncates fractions, so 3.9 becomes 3. A String must parse
		// as an integer or Integer.valueOf throws NumberFormatException. Any other type gives -1.
		Class<?> clazz = obj.getClass();
		if (clazz == Double.class || clazz == double.class)
			return (int) (((Double) obj).doubleValue());
		else if (clazz == Integer.class || clazz == int.class)
			return (Integer) obj;
		else if (clazz == String.class) {
			return Integer.valueOf((String) obj);
		} else if (clazz == Float.class || clazz == float.class) {
			return (int) ((Float) obj).floatValue();
		} else if (clazz == Long.class || clazz == long.class) {
			return (int) ((Long) obj).longValue();
		}
		return -1;
	}

	/**
	 * 此方法只能简单的获取基础数据类型的属性字段
	 * 
	 * @throws IllegalAccessException
	 */
	private static Map<String, String> reflectFieldsToMap(Object object) throws IllegalAccessException {
		Map<String, String> map = new HashMap<String, String>();
		Field[] fields = object.getClass().getDeclaredFields();
		// 遍历所有属性
		for (int i = 0; i < fields.length; i++) {
			// 获取属性的名字
			Field field = fields[i];
			field.setAccessible(true);
			String key = field.getName();
			// 获取属性的值和类型
			Object value = field.get(object);
			Class<?> fieldType = field.getType();
			// Keeps primitive fields as String.valueOf text, so an int of 7 becomes 7.
			if (fieldType.isPrimitive()) {// 仅仅只能获取简单类型的字段属性
				String val = String.valueOf(value);
				map.put(key, val);
			}
			if (fieldType.isAssignableFrom(java.util.List.class)) {
				Type genericType = field.getGenericType();
				if (genericType != null && genericType instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType) genericType;
					Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];
					List<?> list = (List<?>) value;
					if (genericClazz.isPrimitive()) {
						for (int k = 0; k < list.size(); k++) {
							map.put(key + ".[" + k + "]", String.valueOf(value));
						}
					}
				}
			}
		}
		return map;
	}

	public static Map<String, String> toStringFieldMap(Object object) {
		Map<String, String> map = new HashMap<String, String>();
		Field[] fields = null;
		try {
			// Any reflection failure, including a null object, is swallowed, and entries collected
			// before the failure are kept.
			fields = object.getClass().getDeclaredFields();		
			for (int i = 0; i < fields.length; i++) {
				// 获取属性的名字
				Field field = fields[i];
				field.setAccessible(true);
				String key = field.getName();
				// 获取属性的值
				Object value = field.get(object);
				// Keeps only fields whose current value is a String. Null and non-string values
				// are skipped.
				if (value instanceof String) {
					String val = (String) value;
					map.put(key, val);
				}				
			}
		} catch (Exception e) {
		}	
		// An empty result comes back as null, so callers must check for null rather than an empty
		// map.
		return map == null || map.isEmpty() ? null : map;
	}

	public static String getFieldValue(Class<?> clazz, String fieldName) {
		String res = null;
		if (!TextUtils.isEmpty(fieldName)) {
			try {
				Field[] fields = clazz.getDeclaredFields();
				for (int j = 0; j < fields.length; j++) {
					// 获取属性的名字
					Field field = fields[j];
					field.setAccessible(true);
					if (fieldName.equals(field.getName())) {
						// The Class object is passed as the receiver, which get ignores for a
						// static field. An instance field throws, the error is logged, and res
						// stays null. A static field holding null yields the text null.
						Object ret = field.get(clazz);
						res = String.valueOf(ret);
						break;
					}
				}
			} catch (Exception e) {
				LogUtils.error(TAG, "invokeGetFieldValue error:" + e.getMessage());
			}
		}
		return res;
	}

	/**
	 * 用map中的值设置object各内部类新实例中与object属性同名的field
	 */
	public static Object fillFromMap(Object object, Map<String, String> map) {
		try {
			Class<?>[] innerClazzs = object.getClass().getDeclaredClasses();
			for (int j = 0; j < innerClazzs.length; j++) {
				Class<?> innerClazz = innerClazzs[j];
				Field[] fields = object.getClass().getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					field.setAccessible(true);
					// A fresh nested-class instance is created for each outer field. A name
					// missing from the map assigns null. A non-String target field makes set
					// throw, and the catch then turns the return value into null.
					Object entity = innerClazz.newInstance();
					try {
						field = innerClazz.getDeclaredField(field.getName());
					} catch (NoSuchFieldException e) {
						continue;
					}
					field.setAccessible(true);
					field.set(entity, map.get(field.getName()));
				}
			}
		} catch (Exception e) {
			object = null;
		}
		return object;
	}
}
