/*
 * Adapts a camera object whose class is known only at run time. Its methods are looked up
 * reflectively once in the constructor and invoked later. The frame type is found through the
 * declared return type of getFrame, and that type's pixel, width, height and bit-depth getters
 * fill an ExtFrame. Each public method catches every exception and prints its trace, so a failed
 * lookup leaves later fields null: their calls become no-ops, and getFrame returns null.
 */
import java.lang.reflect.Method;

public class CameraWrapper {
	Object cam;
	
	Method getFrame;
	Method softStart;
	Method getPixels;
	Method getWidth;
	Method getHeight;
	Method getBpp;
	Method setScalarSettingValue;
	Method setScalarSettingUnit;
	Method setEnumSetting;
	
	public CameraWrapper(Object cam) {
		this.cam = cam;
		Class camClass = cam.getClass();
		Class frameClass;
		try {
			// getDeclaredMethod only sees methods declared on the runtime class itself, not
			// inherited ones.
			getFrame = camClass.getDeclaredMethod("getFrame", int.class);
			setScalarSettingValue = camClass.getDeclaredMethod("setScalarSetting_Value", int.class, int.class, int.class);
			setScalarSettingUnit = camClass.getDeclaredMethod("setScalarSetting_UnitId", int.class, int.class, int.class);
			setEnumSetting = camClass.getDeclaredMethod("setEnumSetting_ValueId", int.class, int.class, int.class);
			
			frameClass = getFrame.getReturnType();
			getPixels = frameClass.getDeclaredMethod("getPixels");
			getWidth = frameClass.getDeclaredMethod("getWidth");
			getHeight = frameClass.getDeclaredMethod("getHeight");
			getBpp = frameClass.getDeclaredMethod("getBpp");
			softStart = camClass.getDeclaredMethod("softStart", int.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ExtFrame getFrame() {
		int[] pixels = null;
		int w = 0, h = 0, bpp = 0;
		ExtFrame ret = null;
		try {
			// Passes 0 as the first argument, as every call in this class does.
			Object frame = getFrame.invoke(cam, 0);
			if (frame != null) {
				pixels = (int[]) getPixels.invoke(frame);
				w = (Integer) getWidth.invoke(frame);
				h = (Integer) getHeight.invoke(frame);
				bpp = (Integer) getBpp.invoke(frame);
				ret = new ExtFrame(pixels, w, h, bpp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void softStart() {
		try {
			softStart.invoke(cam, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setEnumSetting(int set, int value) {
		try {
			setEnumSetting.invoke(cam, 0, set, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the unit before the value for the same setting id.
	 */
	public void setScalarSetting(int set, int unit, int value) {
		try {
			setScalarSettingUnit.invoke(cam, 0, set, unit);
			setScalarSettingValue.invoke(cam, 0, set, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
