/*
 * Shows camera frames: the constructor starts a thread that polls the wrapper and rebuilds a
 * 16-bit gray image from each frame, plus a WebSocket server sharing the same wrapper.
 * paintComponent stretches the latest image over the whole panel, and renderStop ends polling and
 * waits for the thread.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.JPanel;

public class ExtImagePanel extends JPanel implements Runnable {
	private static final long serialVersionUID = 1L;
	/**
	 * Volatile because the grabber thread replaces it while the paint thread reads it; it starts
	 * as a 1x1 image so painting works before any frame arrives.
	 */
	private volatile BufferedImage _image = new BufferedImage(1, 1, BufferedImage.TYPE_USHORT_GRAY);
	private ExtFrame _f = new ExtFrame();
	private CameraWrapper _cam;
	private Thread _t;
	private volatile boolean _render;
	private VideoScanServer vs_server;
	
	public ExtImagePanel(CameraWrapper cam) {
		_cam = cam;
		_t = new Thread(this, "Ext Image grabber");
		_render = true;
		_t.start();
		setBackground(Color.lightGray);
		
		vs_server = new VideoScanServer(_cam);
		vs_server.start();
	}
	
    protected void paintComponent(Graphics g) {  
        super.paintComponent(g);
        Dimension dim = this.getSize();
        g.drawImage(_image, 0, 0, (int) dim.getWidth(), (int) dim.getHeight(), 0, 0, _image.getWidth(), _image.getHeight(), null);
    }
    
    
    /**
     * Polls about every 100 ms until renderStop, and not at all with no camera; null frames are
     * skipped.
     */
    public void run(){
    	while (_render && _cam != null) {
    		ExtFrame f = _cam.getFrame();
    		if (f != null) {
    			synchronized (_f) {
	    			_image = new BufferedImage(f.getWidth(), f.getHeight(), BufferedImage.TYPE_USHORT_GRAY);
	    			// getData returns a copy of the raster, so the pixels are written into the
	    			// copy and stored back with setData.
	    			WritableRaster r = (WritableRaster)_image.getData();
	    			r.setPixels(0, 0, f.getWidth(), f.getHeight(), f.getPixels());
	    			_image.setData(r);
	    			_f = f;
	    			repaint();
    			}
    		}
    		try {
    			Thread.sleep(100);
    		} catch (InterruptedException e) {
    			
    		}
    	}
    }
    
    public void renderStop() {
    	_render = false;
    	try {
			_t.join();
		} catch (InterruptedException e) {
			
		}
    	_cam = null;
    }
}
