/*
 * Serves camera frames over WebSocket on port 8887 of the loopback address only. A text message
 * containing getFrame captures averageNumber frames and zeroes each pixel at or below
 * thresholdNumber. The frames are summed, divided by the count and sent back as one binary message
 * of 16-bit values. Other messages are only logged.
 */
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class VideoScanServer extends WebSocketServer {

	private CameraWrapper _cam;
	
	public VideoScanServer(CameraWrapper cam) {
		super(new InetSocketAddress("127.0.0.1", 8887));
		this._cam = cam;
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	
		
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		System.out.println("Get message: " + message);
		if( message.contains("getFrame")) {
			ExtFrame frame;
			int[] frame_buf = null;
			boolean first = true;
			
			// Read once, so spinner changes during a request do not change the count; at least one
			// frame.
			int len = Math.max(1, ExtJarVideoScan.averageNumber);
			
			// i drops only on non-null frames; after about 5 s without one the connection is closed.
			for (int i = len, misses = 0; i > 0; ) {
				frame = _cam != null ? _cam.getFrame() : null;
				if (frame != null) {
					// This is the frame's own array, so thresholding changes it in place; each
					// getFrame call builds a new frame.
					int pixels[] = frame.getPixels();
					for (int j = 0; j < pixels.length; j++) {
						if (pixels[j] <= ExtJarVideoScan.thresholdNumber) pixels[j] = 0; 
					}
					if (first) {
						frame_buf = new int[pixels.length];
						for (int j = 0; j < pixels.length; j++) {
							frame_buf[j] = pixels[j];
						}
						first = false;
					} else {
						for (int j = 0; j < pixels.length; j++) {
							frame_buf[j] += pixels[j];
						}
					}
					i--;
					misses = 0;
				} else if (++misses > 500) {
					conn.close(CloseFrame.UNEXPECTED_CONDITION, "No frame from the camera");
					return;
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
			}

			short[] result = new short[frame_buf.length];
			for (int k = 0; k < frame_buf.length; k++) {
				// For example, with two frames and threshold 100, pixel values 80 and 5000 become
				// 0 and 5000, giving a sum of 5000 and a result of 2500.
				result[k] = (short)(frame_buf[k]/len);
			}

			// Two bytes per pixel; ByteBuffer defaults to big-endian, so each value goes out high
			// byte first.
			ByteBuffer byteBuffer = ByteBuffer.allocate(frame_buf.length * 2);
			ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
			shortBuffer.put(result);

            conn.send(byteBuffer.array());
			System.out.println("Send");
		}
	}
	
	@Override
	public void onError(WebSocket conn, Exception ex) {
		
	}
}
