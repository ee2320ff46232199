/*
 * Finds a declared field by name on a class or on its superclasses, and reads that field's value
 * from an object after lifting access checks.
 */
package com.easy.launcher.utils;

import java.lang.reflect.Field;

public class ReflectUtil {
	public static Field getClassField(Class mClass, String mFieldName) {
		Field[] fields = mClass.getDeclaredFields();
		int len = fields.length;
		Field field = null;
		for (int i = 0; i < len; i++) {
			field = fields[i];
			if (field.getName().equals(mFieldName)) {
				return field;
			}
		}
		// 获取父类的属性
		Class mySuperClass = mClass.getSuperclass();
		field = null;
		if (mySuperClass != null) {
			// Recurses up the hierarchy, so a subclass's own field wins when names repeat. The
			// result is null once Object's missing superclass is reached.
			field = getClassField(mySuperClass, mFieldName);
		}
		return field;
	}
	public static Object getFieldValue(Object obj, String mFieldName)
			throws IllegalArgumentException, IllegalAccessException {
		// A null obj throws NullPointerException here.
		Field field = getClassField(obj.getClass(), mFieldName);
		Object objValue = null;
		if (field != null) {
			field.setAccessible(true);
			objValue = field.get(obj);
		}
		return objValue;
	}
}
