/*
 * Copies resource ids from the running app's generated R classes into the static fields of the
 * same name in the imported library R class, so that library code reads the app's ids.
 */
package com.obvirix.app.utils;

import android.content.Context;

import com.handmark.pulltorefresh.library.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ActivityHelper {
	
	// 用应用R中同名字段的值覆盖库R中的资源id
	public static void init(Context context) {
		Class<?>[] declaredClasses = R.class.getDeclaredClasses();	
		Class<?> appRClass = null;
		Field[] rfields = null;
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		try {
			for(Class<?> clazz : declaredClasses) {
				fieldValues.clear();
				// Builds the app's nested class name from the package name and the library's
				// nested class name. For example, package a.b and nested class id give a.b.R$id. A
				// missing class throws ClassNotFoundException, which the outer catch handles,
				// ending the loop over the remaining nested classes.
				appRClass = Class.forName(context.getPackageName() + ".R$" + clazz.getSimpleName());
				rfields = appRClass.getDeclaredFields();
				for(Field f: rfields) {
					fieldValues.put(f.getName(), f.get(null));
				}
				rfields = clazz.getDeclaredFields();
				for(Field f : rfields) {
					f.setAccessible(true);
					try {
						// Only names that exist in the app class and hold a non-null value are
						// copied. If set throws for a field, that field is skipped and the loop
						// goes on.
						if(fieldValues.get(f.getName()) != null) {
							f.set(clazz, fieldValues.get(f.getName()));
						}
					} catch(Exception e) {
						continue;
					}		   
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
