/*
 * Drives the update flow against the stub server. A check from the More tab either reports no
 * update or offers a dialog whose install downloads and opens the apk. A download cut off partway
 * resumes from its stored byte position. The server's answer is parsed, and UpdateService hands a
 * found update to UpdateReceiver. setUp points the shared update provider at the server as version
 * 1, and StubServer.versionCode decides whether an update exists.
 */
package com.weldazo.lbscate.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.download.StorageDirs;
import com.weldazo.lbscate.ui.home.MoreTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import stubserver.StubServer;

/** Update check from the More tab, install download, its resume, the answer's parse and UpdateService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class UpdateTest {
	/**
	 * Base URL of the shared stub server.
	 */
	private String server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
		TestEnv.mountStorage();
		StubServer.versionCode = 2; // the server offers versionCode 2
		// Each test changes serverUrl through getProvider(null), which the flows below read;
		// version=1 is lower than the offered 2, so a check finds an update.
		IUpdateProvider.getProvider(null).serverUrl = server + "/update?os=android&appName=cate&version=1";
	}

	@Test
	public void moreTabCheckShowsNoUpdateOrDialogWhoseInstallDownloadsAndInstalls() throws Exception {
		MoreTab tab = Robolectric.buildActivity(MoreTab.class).setup().get();
		Activity page = tab.getLocalActivityManager().getActivity("first_page");
		shadowOf(page).setParent(tab); // Robolectric's shadow answers getParent() from its own field
		ListView menu = page.findViewById(R.id.listview);
		// Asking as version 2, equal to the server's, gives the no-update toast.
		IUpdateProvider.getProvider(null).serverUrl = server + "/update?os=android&appName=cate&version=2";
		// Position 2 of the menu is the update check, and the child view passed is that same row.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在检测是否有更新...", shadowOf(checking).getMessage());
		TestEnv.waitFor(() -> "没有版本更新".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(checking.isShowing());

		IUpdateProvider.getProvider(null).serverUrl = server + "/update?os=android&appName=cate&version=1";
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		// The check runs in the background, so the dialog appears only while the looper is being
		// driven.
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btn_cancel).performClick();
		assertFalse(offer.isShowing());

		menu.performItemClick(menu.getChildAt(2), 2, 2);
		// A fresh check builds a new dialog; comparing with offer keeps the wait from passing on
		// the cancelled one.
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog() != offer);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_install_update).performClick();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		TestEnv.waitFor(() -> !loading.isShowing());
		// Progress counts bytes, so the whole 20480-byte apk ends at 20480.
		assertEquals(20480, loading.getProgress());
		File apk = new File(StorageDirs.getUpdateDir(), "update.apk");
		assertArrayEquals(apkBytes(20480), Files.readAllBytes(apk.toPath()));
		// The install intent is recorded on the tab activity, which was set as the page's parent
		// above.
		Intent install = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void cutOffDownloadResumesFromItsStoredPosition() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A one-off server that promises 20480 bytes but sends 5000 and closes, so the download
		// ends short.
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 20480);
			ex.getResponseBody().write(apkBytes(5000));
			ex.close(); // connection closed 5000 bytes in
		});
		cut.start();
		Update update = new Update();
		update.url = "http://127.0.0.1:" + cut.getAddress().getPort() + "/apk";
		// The short download returns null and leaves the byte count it reached stored for the next
		// attempt.
		assertNull(new Downloader().download(app, update, IUpdateProvider.getTmpPath()));
		cut.stop(0);
		assertEquals(5000, Util.getStartPos(app));

		// Holds the first progress value reported, or −1 until one arrives.
		long[] first = {-1};
		Downloader downloader = new Downloader();
		downloader.setDownloadListener(new Downloader.DownloadLisener() {
			public void onProgress(long loaded, long total) {
				first[0] = first[0] < 0 ? loaded : first[0];
			}

			public void onDownloaded(File file) {
			}
		});
		// The second attempt goes to the stub server, which serves the whole apk, and keeps the
		// same tmp path as the cut-off one.
		update.url = server + "/apk/cate-2.apk";
		downloader.download(app, update, IUpdateProvider.getTmpPath());
		// A first progress above 5000 shows the download continued from the stored position rather
		// than from zero; the final file must still equal the full 20480-byte apk.
		assertTrue("resumed at " + first[0], first[0] > 5000);
		assertArrayEquals(apkBytes(20480), Files.readAllBytes(new File(IUpdateProvider.getApkPath()).toPath()));
	}

	@Test
	public void updateAnswerParse() {
		// The answer is the apk URL and the extra info joined by @#@; without that separator no
		// Update is returned.
		Update update = Util.parseUpdate("http://h/apk/cate-2.apk@#@1.新增优惠券");
		assertEquals("http://h/apk/cate-2.apk", update.url);
		assertEquals("1.新增优惠券", update.extraInfo);
		assertNull(Util.parseUpdate("")); // the server's "no update"
		assertNull(Util.parseUpdate("http://h/apk/cate-2.apk"));
	}

	@Test
	public void serviceCheckFindingAnUpdateReachesUpdateReceiver() {
		// create() followed by startCommand runs the service's check as the system would after
		// startService.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		// UpdateReceiver logs the Update it receives
		String logged = "apk url : " + server + "/apk/cate-2.apk";
		// Waits until the log of UpdateReceiver shows the URL from the server's answer.
		TestEnv.waitFor(() -> ShadowLog.getLogsForTag("UpdateReceiver").stream().anyMatch(l -> logged.equals(l.msg)));
		service.destroy();
	}

	/** The stand-in server's apk: byte i is (byte) i. */
	private static byte[] apkBytes(int n) {
		// (byte) i wraps every 256: byte 256 is 0 and byte 200 is −56.
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) i;
		}
		return b;
	}
}
