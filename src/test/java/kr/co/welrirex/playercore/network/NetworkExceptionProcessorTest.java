/*
 * Tests NetworkExceptionProcessor against a local HTTP server that is started on a free port
 * before each test and stopped after it. Each served path writes the request's X-Client header
 * into a shared field, so a test can check which loader sends it. Robolectric supplies the
 * activity, a task list that names it as the top task, and a main looper that tests idle to run
 * posted alerts. The failure cases use a socket that accepts but never answers, a closed port and
 * a missing file, then inspect the latest dialog through ShadowAlertDialog.
 */
package kr.co.welrirex.playercore.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class NetworkExceptionProcessorTest {
	/**
	 * The JUnit rule gives each test a fresh directory and deletes it after the test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	Activity activity;
	HttpServer server;
	String base;
	/**
	 * Holds the last X-Client value seen by any served path. It is null when a request lacks the
	 * header, and it is written on the server's thread.
	 */
	String header;
	/**
	 * The cast wraps, so the bytes cycle 0..255 (index 256 gives 0). This makes the content differ
	 * from the zero-filled stale file used in the getFile check.
	 */
	byte[] body = new byte[3000];

	@Before
	public void setUp() throws IOException {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Puts this activity on top of the task list. The last test swaps in another app's task to
		// show that no alert appears then.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, Activity.class);
		shadowOf((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

		for (int i = 0; i < body.length; i++)
			body[i] = (byte)i;
		// A 4x3 PNG, so the size of the decoded image can be checked after getImage.
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/list.xml", "<list><item/></list>".getBytes());
		serve("/image.png", png.toByteArray());
		serve("/file.bin", body);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	void serve(String path, final byte[] bytes) {
		server.createContext(path, exchange -> {
			header = exchange.getRequestHeaders().getFirst("X-Client");
			// A positive length sends a fixed Content-Length, and the whole array follows it.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Expects the parser to stand before the root element, so a single next() lands on the start
	 * tag of list. The file "<list/>" passes too.
	 */
	static void assertParsesList(LoadXmlData data) throws Exception {
		assertEquals(XmlPullParser.START_TAG, data.parser.next());
		assertEquals("list", data.parser.getName());
	}

	@Test
	public void networkHelpersLoadXmlImagesAndFiles() throws Exception {
		LoadXmlData data = new LoadXmlData();
		// The header name and value given here must reach the server, as the next assert shows.
		assertTrue(NetworkExceptionProcessor.processXml(activity, new URL(base + "/list.xml"), data, null, 0, "X-Client", "player", 0));
		assertEquals("player", header);
		assertParsesList(data);

		data = new LoadXmlData();
		assertTrue(NetworkExceptionProcessor.processXmlInNetwork(activity, new URL(base + "/list.xml"), data, null, 0, 0));
		// Each request overwrites header, so null proves this loader sent no X-Client.
		assertNull(header);
		assertParsesList(data);

		File local = tmp.newFile("local.xml");
		Files.write(local.toPath(), "<list/>".getBytes());
		data = new LoadXmlData();
		assertTrue(NetworkExceptionProcessor.processXmlInLocal(activity, local, data, null, 0));
		assertParsesList(data);

		Bitmap image = NetworkExceptionProcessor.getImage(activity, new URL(base + "/image.png"), null, 0, 0);
		assertEquals(4, image.getWidth());
		assertEquals(3, image.getHeight());

		File file = tmp.newFile("file.bin");
		// Pre-fills 5000 zero bytes, more than the 3000-byte body. An exact match afterwards
		// proves the old content was replaced and not just overwritten at the start, which would
		// leave 2000 stale bytes.
		try (FileOutputStream stale = new FileOutputStream(file)) {
			stale.write(new byte[5000]);
		}
		assertTrue(NetworkExceptionProcessor.getFile(activity, new URL(base + "/file.bin"), null, 0, file, 0));
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aMissingLocalFileFailsAtOnceWithoutAlert() {
		assertFalse(NetworkExceptionProcessor.processXmlInLocal(activity, new File(tmp.getRoot(), "none.xml"), new LoadXmlData(), null, 0));
		// No dialog of any kind was created for a missing local file.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void threeTriesThenTheNetworkAlert() throws Exception {
		// a server that accepts and never answers: each try ends in a read time-out
		final List<Socket> accepted = new java.util.concurrent.CopyOnWriteArrayList<Socket>();
		// The accepted sockets are kept open and never written to, so each client waits until its
		// read time-out.
		final ServerSocket silent = new ServerSocket(0, 10, java.net.InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(() -> {
			try {
				while (true)
					accepted.add(silent.accept());
			} catch (IOException closed) {
			}
		});
		acceptor.start();
		Handler handler = new Handler(Looper.getMainLooper());
		// This blocks the test thread until all tries have failed, and every try is one accepted
		// connection.
		boolean loaded = NetworkExceptionProcessor.processXmlInNetwork(activity, new URL("http://127.0.0.1:" + silent.getLocalPort() + "/list.xml"), new LoadXmlData(), handler, 0, 0);
		silent.close();
		// Join so that accepted is final before it is counted.
		acceptor.join();
		for (Socket socket : accepted)
			socket.close();
		assertFalse(loaded);
		assertEquals(3, accepted.size());
		// The alert is posted to the main looper, so it appears only once idle runs the queued
		// tasks.
		assertNull("the alert is posted to the handler", ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void closedPortEndsInTheSelectAlertWhoseSettingsButtonOpensSettings() throws Exception {
		// Binds and then closes the socket to get a port that is most likely unused, so the
		// connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// No handler is given here, yet the alert is looked for only after the main looper has
		// been idled.
		assertNull(NetworkExceptionProcessor.getImage(activity, new URL("http://127.0.0.1:" + port + "/image.png"), null, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("네트워크 연결에 실패하였습니다.", shadowOf(alert).getMessage().toString());
		assertEquals("취소", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("네트워크 설정", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The positive button must start the wireless settings screen and dismiss the dialog.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(alert.isShowing());
	}

	@Test
	public void confirmAlertShowsTheMessageOnlyOverItsOwnActivity() {
		// A confirm alert shows the given text with a single positive button.
		NetworkExceptionProcessor.networkAlert(activity, null, NetworkExceptionProcessor.ALERT_TYPE_CONFIRM, "server busy", 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("server busy", shadowOf(alert).getMessage().toString());
		assertEquals("확인", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// Clears the latest-dialog record, so the null check below sees only dialogs made after
		// this point.
		ShadowAlertDialog.reset();
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("other.app", "other.app.Main");
		shadowOf((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(other));
		// Creating a processor while another app's activity is on top must show no dialog.
		new NetworkExceptionProcessor(activity, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
