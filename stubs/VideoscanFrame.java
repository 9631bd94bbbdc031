/**
 * Stand-in for a frame of the camera application's camera device.
 */
public class VideoscanFrame {

	private int[] _pixels;
	private int _w, _h, _bpp;

	public VideoscanFrame(int[] pixels, int w, int h, int bpp) {
		_pixels = pixels;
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
