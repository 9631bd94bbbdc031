/*
 * Starts the program by loading an external jar from the working directory, creating its main
 * object and reaching its camera through private fields so it can be wrapped. The external window
 * is changed in place: its renderer is removed, camera settings are written, spinners are added to
 * its toolbar, and the old renderer is stopped. The static average, threshold and exposure fields
 * are read by VideoScanServer on each request.
 */
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ExtJarVideoScan {
	
	static public int averageNumber = 1;
	static public int thresholdNumber = 100;
	static public int exposureNumber = 500;
	
	public static void main(String[] args) {
		System.out.println("Program is started");
		try {
			// If initializeCamera fails before building the wrapper, it returns null;
			// ExtImagePanel then never polls, and VideoScanServer closes each frame request after
			// its misses.
			CameraWrapper cw = initializeCamera();
			new ExtMainFrame(cw);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * If config.ini cannot be read, the initializers (1, 100, 500) stay; if it loads but a key is
	 * absent, the property default applies, for example 10 for AVERAGE. A bad number stops at that
	 * key.
	 */
	public static void readConfiguration() {
		Properties props = new Properties();
		try {
			props.load(new FileInputStream(new File(System.getProperty("user.dir"), "config.ini")));
			averageNumber = Integer.valueOf(props.getProperty("AVERAGE", "10"));
			thresholdNumber = Integer.valueOf(props.getProperty("THRESHOLD", "3000"));
			exposureNumber = Integer.valueOf(props.getProperty("EXPOSURE", "500"));
		} catch (Exception e) {
		}
	}
	
	public static CameraWrapper initializeCamera() {
		Object vs;
		Class vsClass;
		File f;
		URLClassLoader child;
		CameraWrapper cw = null;
		
		try {
			readConfiguration();
			f = new File(System.getProperty("user.dir"), "Videoscan_.jar");
			System.out.println(f.getAbsolutePath());
			System.out.println("Videoscan_.jar " + (f.exists() ? " is exist" : " isn't exist"));
			child = new URLClassLoader(new URL[] {f.toURI().toURL()}, ExtJarVideoScan.class.getClassLoader());	
			vsClass = Class.forName("Videoscan_", true, child);
			System.out.println("Videoscan class is loaded");
			vs = vsClass.getConstructor().newInstance();
			System.out.println("Videoscan instance is loaded");
			
			// A missing field yields null, which passes down the chain until camPanel.remove
			// throws and the outer catch prints the message.
			JFrame mainFrame = (JFrame) Utils.getPrivateField(vs, "_mainFrame");
		 	JPanel camPanel = (JPanel) Utils.getPrivateField(mainFrame, "_camPanel");
		 	Object cam = Utils.getPrivateField(camPanel, "_cam");
		 	JPanel renderer = (JPanel) Utils.getPrivateField(camPanel, "_renderer");
		 	camPanel.remove(renderer);
		 	mainFrame.pack();
     	
		 	cw = new CameraWrapper(cam);
			// Settings are written through the wrapper with the ids and units as given; exposure
			// comes from config.ini via readConfiguration above.
			cw.setEnumSetting(0x3031, 0x5010);
			cw.setScalarSetting(0x3002, 0x4002, 64000);
			cw.setScalarSetting(0x3004, 0x4002, exposureNumber);

			// Finds the toolbar by position: the frame's first child is its JRootPane, whose
			// second child is the layered pane, holding the content pane.
			JLayeredPane layeredPane = (JLayeredPane) ((JRootPane) mainFrame.getComponents()[0]).getComponents()[1];
			JPanel contentPane = (JPanel) layeredPane.getComponents()[0];
			JToolBar toolBar = (JToolBar) contentPane.getComponents()[0];
			toolBar.remove(toolBar.getComponents()[2]);
	
			addAverageSpinner(toolBar);
			
			addThresholdSpinner(toolBar);
	
			JScrollPane jScrollPane = (JScrollPane) camPanel.getComponents()[0];
			JViewport jViewport = (JViewport) jScrollPane.getComponents()[0];
			Object settingPanel = jViewport.getComponents()[0];
			// Both calls go through Utils.invokeFunction, so a missing method is silently ignored;
			// updateSettings runs after the three setting writes above.
			Utils.invokeFunction(settingPanel, "updateSettings", null, null, null);
			Utils.invokeFunction(renderer, "renderStop", null, null, null);
			System.out.println("Other classes are loaded");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} 
		return cw;
	}
	
	/**
	 * The key filter drops every non-digit keystroke, so no minus sign can be typed; the listener
	 * keeps only values above zero, so stepping from 1 down to 0 leaves averageNumber at 1.
	 */
	public static void addAverageSpinner(JToolBar toolBar) {
		// ----------- Average ------------------------
		JSpinner averageSpinner = new JSpinner();
		averageSpinner.setValue(averageNumber);
		averageSpinner.setMaximumSize(new Dimension(60, 100));
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) averageSpinner.getEditor();
		if (editor != null) {
			editor.getTextField().addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent ke) {
					if (ke.getKeyChar() < '0' || ke.getKeyChar() > '9')
						ke.consume();
				}
			});
		}

		averageSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				try {
					int val = (Integer) averageSpinner.getValue();
					if (val > 0)
						averageNumber = val;
				} catch (NumberFormatException e) {
				}
			}
		});
		
		toolBar.add(new JLabel("Average: "));
		toolBar.add(averageSpinner);
	}
	
	/**
	 * Same pattern as the average spinner; VideoScanServer reads thresholdNumber for each pixel
	 * and zeroes values at or below it.
	 */
	public static void addThresholdSpinner(JToolBar toolBar) {
		// ----------- Threshold ----------------------
		JSpinner thresholdSpinner = new JSpinner();
		thresholdSpinner.setValue(thresholdNumber);
		thresholdSpinner.setMaximumSize(new Dimension(60, 100));
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) thresholdSpinner.getEditor();
		if (editor != null) {
			editor.getTextField().addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent ke) {
					if (ke.getKeyChar() < '0' || ke.getKeyChar() > '9')
						ke.consume();
				}
			});
		}

		thresholdSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				try {
					int val = (Integer) thresholdSpinner.getValue();
					if (val > 0)
						thresholdNumber = val;
				} catch (NumberFormatException e) {
				}
			}
		});

		toolBar.add(new JLabel("Threshold: "));
		toolBar.add(thresholdSpinner);
	}
}
