/*
 * Top-level 640x480 window holding one ExtCameraPanel, shown as soon as it is constructed.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;

public class ExtMainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	ExtCameraPanel _camPanel;

	public ExtMainFrame(CameraWrapper cam) {
		setLayout(new BorderLayout());
		_camPanel = new ExtCameraPanel(cam);
		add(_camPanel);
		setSize(640, 480);
		setVisible(true);
	}
}
