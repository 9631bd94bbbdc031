import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The live view, the camera panel's calls and the frame service, joined once as ExtMainFrame joins
 * them, on a camera of the test's own.
 */
public class ExtImagePanelTest {

	/** Frame n, counted from softStart, is 2x1: 100 * n, then 60000 + n; no frame once stopped. */
	public static class TestCamera {
		int count;
		volatile boolean stopped;

		public synchronized ExtFrame getFrame(int cam) {
			if (stopped)
				return null;
			count++;
			return new ExtFrame(new int[] {100 * count, 60000 + count}, 2, 1, 16);
		}

		public void setScalarSetting_Value(int cam, int set, int value) {
		}

		public void setScalarSetting_UnitId(int cam, int set, int unit) {
		}

		public void setEnumSetting_ValueId(int cam, int set, int value) {
		}

		public synchronized void softStart(int cam) {
			count = 0;
		}
	}

	static TestCamera camera = new TestCamera();
	static ExtCameraPanel camPanel;
	static ExtImagePanel renderer;

	@BeforeClass
	public static void openWindow() throws Exception {
		camPanel = new ExtMainFrame(new CameraWrapper(camera))._camPanel;
		renderer = (ExtImagePanel) Utils.getPrivateField(camPanel, "_renderer");
		// Once a frame is grabbed, the image is set before the grab thread can end.
		for (int i = 0; i < 50 && camera.count == 0; i++)
			Thread.sleep(100);
	}

	@Test
	public void liveViewPaintsFramesScaledUntilCloseDevice() throws Exception {
		BufferedImage painted = new BufferedImage(renderer.getWidth(), renderer.getHeight(), BufferedImage.TYPE_INT_RGB);
		renderer.paint(painted.getGraphics());
		int y = painted.getHeight() / 2;
		assertTrue((painted.getRGB(painted.getWidth() / 4, y) & 0xFF) < 64);
		assertTrue((painted.getRGB(painted.getWidth() * 3 / 4, y) & 0xFF) > 200);

		camPanel.closeDevice();
		assertFalse(((Thread) Utils.getPrivateField(renderer, "_t")).isAlive());
	}

	@Test
	public void getFrameRepliesWithTheThresholdedMeanOfAverageFrames() throws Exception {
		camPanel.closeDevice();
		camPanel.softStart();
		ExtJarVideoScan.averageNumber = 3;
		ExtJarVideoScan.thresholdNumber = 200;

		final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
		WebSocketClient client = null;
		for (int i = 0; i < 50 && (client == null || !client.connectBlocking()); i++) {
			Thread.sleep(100);
			client = new WebSocketClient(new URI("ws://127.0.0.1:8887")) {
				public void onOpen(ServerHandshake handshake) {
				}

				public void onMessage(String message) {
					replies.add(message);
				}

				public void onMessage(ByteBuffer bytes) {
					replies.add(bytes);
				}

				public void onClose(int code, String reason, boolean remote) {
					replies.add(code);
				}

				public void onError(Exception ex) {
				}
			};
		}
		client.send("hello");
		client.send("please getFrame");
		// softStart restarts the count, so frames 100, 200, 300: the first two are at or below the threshold, so (0 + 0 + 300) / 3.
		ByteBuffer reply = (ByteBuffer) replies.poll(10, TimeUnit.SECONDS);
		assertEquals(4, reply.remaining());
		assertEquals(100, reply.getShort() & 0xFFFF);
		assertEquals(60002, reply.getShort() & 0xFFFF);
		assertNull(replies.poll(300, TimeUnit.MILLISECONDS));

		// With no frame for about 5 s, the request ends and the connection is closed.
		camera.stopped = true;
		client.send("getFrame");
		assertEquals(CloseFrame.UNEXPECTED_CONDITION, replies.poll(10, TimeUnit.SECONDS));
	}
}
