/*
 * Wraps a target object and an optional method name so that a method can be stored and called
 * later through reflection, like a JavaScript function value. invoke looks up the method on each
 * call from the target's declared methods, so rebund or setTarget can point the same wrapper at
 * another object.
 */
package com.mimedor.sdr.ui.util;

import java.lang.reflect.Method;

/**
 * 根据java的反射原理模拟js里面的function对象
 * 
 */
public class MethodUtil {
	private Object target;
	private String methodName;

	public MethodUtil() {

	}

	public MethodUtil(Object target) {
		this.target = target;
	}

	public MethodUtil(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	public static MethodUtil function(Object target, Object... objects) {
		return new MethodUtil(target);
	}

	public static MethodUtil function(Object target, String methodName,
			Object... objects) {
		return new MethodUtil(target, methodName);
	}

	public Object invoke(Object... objects) {
		Object ret = null;
		Class targetClass = target.getClass();
		try {
			Method[] ms = targetClass.getDeclaredMethods();
			Method targetMethod = null;
			// Without a name, the target's class must declare exactly one method. Matching is by
			// name only, so among overloads the first one returned is used, and inherited methods
			// are not searched. setAccessible allows private methods, and any reflection failure,
			// including an exception thrown by the called method, comes out as a RuntimeException.
			if (methodName == null && ms.length == 1) {
				targetMethod = ms[0];
			} else if (methodName != null && ms.length >= 1) {
				for (Method mm : ms) {
					if (methodName.equals(mm.getName())) {
						targetMethod = mm;
						break;
					}
				}
			} else {
				return null;
			}
			targetMethod.setAccessible(true);
			ret = targetMethod.invoke(target, objects);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return ret;
	}

	public void rebund(Object anothertarget) {
		this.target = anothertarget;
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
