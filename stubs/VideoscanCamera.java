import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the camera application's camera device: 16-bit frames of a moving diagonal pattern,
 * as bright as the exposure scalar setting 0x3004 makes it, capped at 65535.
 */
public class VideoscanCamera {

	static final int WIDTH = 320, HEIGHT = 240;
	static final int EXPOSURE = 0x3004;
	final Map<Integer, Integer> scalarValues = new TreeMap<>();
	final Map<Integer, Integer> scalarUnits = new TreeMap<>();
	final Map<Integer, Integer> enumValues = new TreeMap<>();
	private int _counter;

	public VideoscanCamera() {
		scalarValues.put(EXPOSURE, 100);
	}

	public synchronized VideoscanFrame getFrame(int cam) {
		int exposure = scalarValues.get(EXPOSURE);
		int[] pixels = new int[WIDTH * HEIGHT];
		for (int y = 0; y < HEIGHT; y++)
			for (int x = 0; x < WIDTH; x++)
				pixels[y * WIDTH + x] = (int) Math.min(65535L, (long) exposure * ((x + y + 8 * _counter) % 256) / 2);
		_counter++;
		return new VideoscanFrame(pixels, WIDTH, HEIGHT, 16);
	}

	public synchronized void setScalarSetting_Value(int cam, int set, int value) {
		scalarValues.put(set, value);
	}

	public synchronized void setScalarSetting_UnitId(int cam, int set, int unitId) {
		scalarUnits.put(set, unitId);
	}

	public synchronized void setEnumSetting_ValueId(int cam, int set, int valueId) {
		enumValues.put(set, valueId);
	}

	public synchronized void softStart(int cam) {
		_counter = 0;
	}
}
