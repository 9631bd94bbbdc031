import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Stand-in for the camera application's camera panel: the settings panel in a scroll pane first,
 * then the renderer, both on the panel's own camera.
 */
public class VideoscanCameraPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private VideoscanCamera _cam;
	private VideoscanRenderer _renderer;

	public VideoscanCameraPanel() {
		setLayout(new BorderLayout());
		_cam = new VideoscanCamera();
		add(new JScrollPane(new VideoscanSettingsPanel(_cam)), BorderLayout.WEST);
		_renderer = new VideoscanRenderer(_cam);
		add(_renderer, BorderLayout.CENTER);
	}
}
