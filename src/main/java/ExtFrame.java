/**
 * Holds one frame's pixels, size and bit depth; the full constructor copies the array, but
 * getPixels returns the stored array, so callers' edits change this frame.
 */
public class ExtFrame {

	private int _pixels[];
	private int _w, _h;
	private int _bpp;
	
	public ExtFrame() {
		_pixels = new int[4];
		_w = 2;
		_h = 2;
		_bpp = 16;
	}
	
	public ExtFrame(int pixels[], int w, int h, int bpp) {
		_pixels = new int[pixels.length];
		for (int i =0; i < pixels.length; i++)
			_pixels[i] = pixels[i];
		_w = w;
		_h = h;
		_bpp = bpp;
	}
	
	public int[] getPixels() {
		return _pixels;
	}
	
	public int getWidth() {
		return _w;
	}
	
	public int getHeight() {
		return _h;
	}
	
	public int getBpp() {
		return _bpp;
	}
}
