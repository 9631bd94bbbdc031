import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Stand-in for the camera application's renderer: draws a camera frame every 100 ms until
 * renderStop.
 */
public class VideoscanRenderer extends JPanel {

	private static final long serialVersionUID = 1L;
	private BufferedImage _image;
	private Timer _timer;

	public VideoscanRenderer(final VideoscanCamera cam) {
		setPreferredSize(new Dimension(VideoscanCamera.WIDTH, VideoscanCamera.HEIGHT));
		_timer = new Timer(100, e -> {
			VideoscanFrame f = cam.getFrame(0);
			BufferedImage image = new BufferedImage(f.getWidth(), f.getHeight(), BufferedImage.TYPE_USHORT_GRAY);
			image.getRaster().setPixels(0, 0, f.getWidth(), f.getHeight(), f.getPixels());
			_image = image;
			repaint();
		});
		_timer.start();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (_image != null)
			g.drawImage(_image, 0, 0, getWidth(), getHeight(), null);
	}

	public void renderStop() {
		_timer.stop();
	}
}
