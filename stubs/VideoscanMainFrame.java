import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

/**
 * Stand-in for the camera application's main window: a toolbar of three plain buttons, then the
 * camera panel.
 */
public class VideoscanMainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private VideoscanCameraPanel _camPanel;

	public VideoscanMainFrame() {
		super("Videoscan");
		JToolBar toolBar = new JToolBar();
		toolBar.add(new JButton("Open"));
		toolBar.add(new JButton("Start"));
		toolBar.add(new JButton("Stop"));
		add(toolBar, BorderLayout.NORTH);
		_camPanel = new VideoscanCameraPanel();
		add(_camPanel, BorderLayout.CENTER);
		pack();
	}
}
