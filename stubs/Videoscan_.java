/**
 * Stand-in for the camera application: builds and shows its main window. Only what
 * ExtJarVideoScan reaches into is here.
 */
public class Videoscan_ {

	private VideoscanMainFrame _mainFrame;

	public Videoscan_() {
		_mainFrame = new VideoscanMainFrame();
		_mainFrame.setVisible(true);
	}
}
