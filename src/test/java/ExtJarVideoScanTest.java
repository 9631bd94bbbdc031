/*
 * Runs ExtJarVideoScan in a new temporary working directory, with or without a copy of
 * target/Videoscan_.jar and a config.ini, and checks what it prints, which windows it opens, the
 * toolbar and settings the take-over leaves, how it reads the configuration and how the toolbar
 * spinners behave. Tests choose the directory only by setting the user.dir property. Before each
 * test, setUp resets the three static ExtJarVideoScan numbers and captures System.out. After each
 * test, tearDown restores System.out and user.dir and disposes every frame, so one test's windows
 * and values do not reach the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start, the configuration, the take-over of the stand-in application from its jar, and the
 * toolbar spinners.
 */
public class ExtJarVideoScanTest {

	/**
	 * Made absolute when the class loads, before any test changes user.dir, so workIn can still
	 * copy the jar from the starting directory.
	 */
	static final File STAND_IN = new File("target/Videoscan_.jar").getAbsoluteFile();
	/**
	 * Saved so tearDown can put back the user.dir and System.out that the tests replace.
	 */
	static final String USER_DIR = System.getProperty("user.dir");
	static final PrintStream OUT = System.out;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects everything the code prints; setUp wraps it in an autoflushing PrintStream, so
	 * printed.toString() is current when a test reads it.
	 */
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		// These values differ from the defaults that readConfiguration fills in for missing keys
		// (AVERAGE gives 10, not 1), so the tests can tell kept values from defaults.
		ExtJarVideoScan.averageNumber = 1;
		ExtJarVideoScan.thresholdNumber = 100;
		ExtJarVideoScan.exposureNumber = 500;
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void tearDown() {
		System.setOut(OUT);
		System.setProperty("user.dir", USER_DIR);
		// Once disposed, a frame is no longer displayable, so window() in the next test skips it.
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	/** Makes a new working directory, with the stand-in's jar if asked and a config.ini of the given lines. */
	void workIn(boolean jar, String... config) throws IOException {
		// Each call makes a new folder, so a second workIn in the same test does not see the
		// earlier config.ini.
		File dir = folder.newFolder();
		if (jar)
			Files.copy(STAND_IN.toPath(), new File(dir, "Videoscan_.jar").toPath());
		// With no lines no config.ini is written, and the tests for a missing file rely on that.
		if (config.length > 0)
			Files.write(new File(dir, "config.ini").toPath(), Arrays.asList(config));
		System.setProperty("user.dir", dir.getPath());
	}

	/**
	 * Returns the first displayable frame whose class name matches exactly, or null; the cast
	 * assumes the matching frame is a JFrame.
	 */
	static JFrame window(String className) {
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f.getClass().getName().equals(className))
				return (JFrame) f;
		return null;
	}

	@Test
	public void startLoadsTheApplicationFromTheJarAndOpensTheWindow() throws Exception {
		workIn(true);
		ExtJarVideoScan.main(new String[0]);
		String out = printed.toString();
		for (String step : new String[] {"Program is started", "is exist", "Videoscan class is loaded",
				"Videoscan instance is loaded", "Other classes are loaded"})
			assertTrue(step, out.contains(step));
		assertNotNull(window("VideoscanMainFrame"));
		JFrame frame = window("ExtMainFrame");
		assertTrue(frame.isShowing());
		assertEquals(640, frame.getWidth());
		assertEquals(480, frame.getHeight());
	}

	@Test
	public void startWithoutTheJarReportsItAndStillOpensTheWindow() throws Exception {
		workIn(false);
		ExtJarVideoScan.main(new String[0]);
		String out = printed.toString();
		// The missing-jar message must be followed directly, after the platform line separator, by
		// output that starts with Videoscan_.
		assertTrue(out.contains("Videoscan_.jar  isn't exist" + System.lineSeparator() + "Videoscan_"));
		assertFalse(out.contains("Videoscan class is loaded"));
		assertTrue(window("ExtMainFrame").isShowing());
	}

	@Test
	public void takeOverSetsUpTheCameraToolbarAndSettings() throws Exception {
		workIn(true, "EXPOSURE=700");
		// Calls initializeCamera directly, without main, so only the take-over and the
		// EXPOSURE=700 configuration are in effect.
		CameraWrapper cw = ExtJarVideoScan.initializeCamera();
		assertEquals(16, cw.getFrame().getBpp());

		Container content = window("VideoscanMainFrame").getContentPane();
		// The content pane keeps the order in which components were added, so index 0 is the
		// toolbar and index 1 is the camera panel; toolbar index 0 is not checked.
		JToolBar toolBar = (JToolBar) content.getComponent(0);
		assertEquals(6, toolBar.getComponentCount());
		assertEquals("Start", ((JButton) toolBar.getComponent(1)).getText());
		assertEquals("Average: ", ((JLabel) toolBar.getComponent(2)).getText());
		assertTrue(toolBar.getComponent(3) instanceof JSpinner);
		assertEquals("Threshold: ", ((JLabel) toolBar.getComponent(4)).getText());
		assertTrue(toolBar.getComponent(5) instanceof JSpinner);

		// The renderer is gone; the settings panel shows what the camera was given.
		Container camPanel = (Container) content.getComponent(1);
		assertEquals(1, camPanel.getComponentCount());
		String settings = ((JTextArea) ((JScrollPane) camPanel.getComponent(0)).getViewport().getView()).getText();
		// 0x3004 = 700 is the EXPOSURE from config.ini; the other two lines are settings the
		// take-over gives the camera.
		assertTrue(settings, settings.contains("enum 0x3031 = 0x5010"));
		assertTrue(settings, settings.contains("scalar 0x3002 = 64000 (unit 0x4002)"));
		assertTrue(settings, settings.contains("scalar 0x3004 = 700 (unit 0x4002)"));
	}

	@Test
	public void readConfigurationTakesTheFileAndDefaultsForMissingKeys() throws Exception {
		workIn(false, "THRESHOLD=250", "EXPOSURE=700");
		ExtJarVideoScan.readConfiguration();
		// AVERAGE is missing from the file, so 10 replaces the 1 set in setUp.
		assertEquals(10, ExtJarVideoScan.averageNumber);
		assertEquals(250, ExtJarVideoScan.thresholdNumber);
		assertEquals(700, ExtJarVideoScan.exposureNumber);
	}

	@Test
	public void readConfigurationKeepsValuesWithoutFileAndStopsAtABadValue() throws Exception {
		workIn(false);
		// With no config.ini, all three values from setUp are kept.
		ExtJarVideoScan.readConfiguration();
		assertEquals(1, ExtJarVideoScan.averageNumber);
		assertEquals(100, ExtJarVideoScan.thresholdNumber);
		assertEquals(500, ExtJarVideoScan.exposureNumber);

		workIn(false, "AVERAGE=4", "THRESHOLD=abc", "EXPOSURE=700");
		// Reading stops at THRESHOLD=abc: AVERAGE, which comes before it, is taken, but the valid
		// EXPOSURE after it is not.
		ExtJarVideoScan.readConfiguration();
		assertEquals(4, ExtJarVideoScan.averageNumber);
		assertEquals(100, ExtJarVideoScan.thresholdNumber);
		assertEquals(500, ExtJarVideoScan.exposureNumber);
	}

	@Test
	public void spinnersStoreOnlyPositiveValuesAndDropTypedNonDigits() {
		JToolBar toolBar = new JToolBar();
		ExtJarVideoScan.addAverageSpinner(toolBar);
		ExtJarVideoScan.addThresholdSpinner(toolBar);
		JSpinner average = (JSpinner) toolBar.getComponent(1);
		JSpinner threshold = (JSpinner) toolBar.getComponent(3);
		// 0 and -1 are rejected, so the statics keep the last positive values, 5 and 250.
		average.setValue(5);
		average.setValue(0);
		threshold.setValue(250);
		threshold.setValue(-1);
		assertEquals(5, ExtJarVideoScan.averageNumber);
		assertEquals(250, ExtJarVideoScan.thresholdNumber);
		for (JSpinner spinner : new JSpinner[] {average, threshold}) {
			Container field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
			// For both spinners, a letter typed into the text field is consumed and a digit is let
			// through.
			assertTrue(typed(field, 'x').isConsumed());
			assertFalse(typed(field, '7').isConsumed());
		}
	}

	/**
	 * Calls the field's key listeners directly instead of posting to the event queue, so
	 * isConsumed can be read as soon as this returns.
	 */
	static KeyEvent typed(Container field, char c) {
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
		for (KeyListener l : field.getKeyListeners())
			l.keyTyped(e);
		return e;
	}
}
