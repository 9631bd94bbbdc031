import java.util.Map;

import javax.swing.JTextArea;

/**
 * Stand-in for the camera application's settings panel: lists the settings its camera holds.
 */
public class VideoscanSettingsPanel extends JTextArea {

	private static final long serialVersionUID = 1L;
	private VideoscanCamera _cam;

	public VideoscanSettingsPanel(VideoscanCamera cam) {
		super(5, 40);
		_cam = cam;
		setEditable(false);
		updateSettings();
	}

	public void updateSettings() {
		StringBuilder text = new StringBuilder();
		synchronized (_cam) {
			for (Map.Entry<Integer, Integer> e : _cam.enumValues.entrySet())
				text.append(String.format("enum 0x%04X = 0x%04X%n", e.getKey(), e.getValue()));
			for (Map.Entry<Integer, Integer> e : _cam.scalarValues.entrySet())
				text.append(String.format("scalar 0x%04X = %d (unit 0x%04X)%n", e.getKey(), e.getValue(), _cam.scalarUnits.get(e.getKey())));
		}
		setText(text.toString());
	}
}
