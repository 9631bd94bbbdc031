/*
 * Reflection helpers that read a private field or call a declared method, returning null on any
 * failure instead of throwing.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Utils {
	static Object getPrivateField(Object o, String fieldName) {
		Field f = null;
		try {
			f = o.getClass().getDeclaredField(fieldName);
			f.setAccessible(true);
		} catch (Exception e) {
		
		}
		Object ret = null;
		try {
			ret = f.get(o);
		} catch (Exception e) {
		
		}
		return ret;
	}
	
	/**
	 * When parentClass is given, it replaces the lookup class, reaching methods declared on a
	 * superclass; a null paramType means a no-argument method.
	 */
	static Object invokeFunction(Object o, String functionName, Class parentClass, Class paramType, Object param) {
		Class c = o.getClass();
		if( parentClass != null)
			c = parentClass;
		Method m = null;
		try {
			if( paramType != null)
				m = c.getDeclaredMethod(functionName, paramType);
			else
				m = c.getDeclaredMethod(functionName);
		} catch (Exception e) {
		}
		Object ret = null;
		try {
			if (paramType != null)
				ret = m.invoke(o, param);
			else
				ret = m.invoke(o);
		} catch (Exception e) {
			
		}
		return ret;
	}
}
