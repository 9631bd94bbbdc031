/*
 * Holds an ExtImagePanel in the BorderLayout centre; softStart goes to the wrapper, and
 * closeDevice stops the image panel's grabber thread.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ExtCameraPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private CameraWrapper _cam;
	private ExtImagePanel _renderer;

	public ExtCameraPanel(CameraWrapper cam) {
		_cam = cam;
		setLayout(new BorderLayout());
		_renderer = new ExtImagePanel(_cam);
		add(_renderer);
	}
	
	public void softStart() {
		_cam.softStart();
	}
	
	public void closeDevice() {
		_renderer.renderStop();
	}
}
