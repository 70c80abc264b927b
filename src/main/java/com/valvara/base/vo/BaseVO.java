/*
 * Gives every subclass a reflective toString of the form SimpleName:name=value,... built from the
 * declared fields of each class from the runtime class up to Object.
 */
package com.valvara.base.vo;

import java.io.Serializable;
import java.lang.reflect.Field;

public class BaseVO implements Serializable {
	private static final long serialVersionUID = -3704953157958674941L;

	@Override
	public String toString() {
		Class<?> aClass = BaseVO.this.getClass();
		String s = "";
		do {
			s = s + getFields(aClass);
			aClass = aClass.getSuperclass();
		} while (aClass != null);

		// This cuts off the trailing comma. BaseVO's own serialVersionUID always adds one pair, so
		// s is never empty here.
		return this.getClass().getSimpleName() + ":"
				+ s.substring(0, s.length() - 1);
	}

	public String getFields(Class<?> aClass) {
		Field[] declaredFields = aClass.getDeclaredFields();
		String s = "";
		for (Field field : declaredFields) {
			field.setAccessible(true);
			s = s + field.getName() + "=";
			try {
				s = s + field.get(BaseVO.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			s = s + ",";
		}
		return s;
	}
}
