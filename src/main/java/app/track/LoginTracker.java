/*
 * Collects track entries cached as JSON files in the account's track directory, sends them as one
 * {"list": [...]} report through sendReport, and deletes those files once the server answers with
 * code "0". sendReport adds the device id under "cid", gzips the serialized JSON and posts it as a
 * "zipStr" field through the shared NetworkClient. The instance's lock is held while the cache is
 * scanned and again inside each callback. Other code that writes cache files takes the same lock,
 * so reads, deletions and writes never overlap.
 */
package app.track;

import android.app.Application;
import android.util.Pair;

import androidx.appcompat.widget.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.deviceid.DeviceIdentifier;

import app.http.Callback;

import app.log.LogUtils;

import app.network.NetworkClient;
import app.network.Request;
import app.network.RequestBuilder;

import app.shared.DeviceIdCache;

import app.util.AccountPaths;
import app.util.FileUtils;

public class LoginTracker extends TrackTask {
	/**
	 * Held while the cache is scanned and inside each upload callback; ReportCallback takes it too
	 * before writing cache files.
	 */
	public final Object lock = new Object();
	public String tag;
	public AccountPaths accountPaths;
	public Application app;
	public HashMap<String, String> extras;

	public LoginTracker(Application app, String tag, boolean testMode) {
		this.app = app;
		this.tag = tag;
		// testMode only reaches AccountPaths, whose getTrackFile gives the cache directory that
		// run scans.
		this.accountPaths = new AccountPaths(testMode);
	}

	// Uploads every cached track file; the files are deleted once the server answers with code "0".
	@Override
	public void run() {
		synchronized(lock) {
			// Each file is kept beside its parsed entry so that only the files that were actually
			// sent get deleted on success.
			List<Pair<File, JSONObject>> doSend = new ArrayList<>();
			File cacheDir = accountPaths.getTrackFile(this.app);

			LogUtils.debug("LoginTrack", "begin upload cache track");
			if(cacheDir.exists() && cacheDir.isDirectory()){
				File[] cacheTracks = cacheDir.listFiles();
				if (cacheTracks != null) {
					for (File file : cacheTracks) {
						String json = FileUtils.readFile(file.getAbsolutePath());
						// A file that reads as null or holds invalid JSON is skipped but not
						// deleted, so it stays in the directory for the next run.
						if (json != null) {
							try {
								JSONObject object = new JSONObject(json);
								LogUtils.debug("LoginTrack", "track cache data %s", object);
								doSend.add(new Pair<>(file, object));
							}
							catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// Nothing is sent when no file yielded an entry.
			if(doSend.size()>0) {
				JSONObject data = new JSONObject();
				try {
					JSONArray list = new JSONArray();
					for(Pair<File, JSONObject> pair : doSend) {
						list.put(pair.second);
					}
					data.put("list", list);
					// The callback captures doSend, so files written after this scan are left
					// alone when it deletes.
					sendReport(data, new Callback<String>() {
						@Override
						public void onSuccess(String response) {
							synchronized(lock) {
								try {
									LogUtils.debug("LoginTrack", "offline report onSuccess %s", response);
									JSONObject json = new JSONObject(response);
									// Any other code, or a response that fails to parse, leaves
									// every file on disk for the next run.
									if("0".equals(json.optString("code"))) {
										for(Pair<File, JSONObject> pair : doSend) {
											boolean succ = pair.first.delete();
											LogUtils.debug("LoginTrack", "%s %s", pair.first.getPath(), succ);
										}
									}
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Exception e) {
							synchronized(lock) {
								// A failed upload deletes nothing; the cached files are retried on
								// the next run.
								LogUtils.errorWithThrowable("LoginTrack", e, "offline report onError");
							}
						}
					});
				}
				catch(JSONException e) {
					LogUtils.errorWithThrowable("LoginTrack", e, "offline report onError");
				}
			}
		}
	}

	/**
	 * Adds "cid" to the caller's param, gzips the JSON and posts it as {"zipStr": ...} to
	 * CommonUtils.loginStatisticsUrl. An exception before submission is only logged, and the callback is
	 * then never called.
	 */
	public final void sendReport(final JSONObject param, final Callback<String> callback) {
		try {
			// The device id is computed once and kept in DeviceIdCache for later reports.
			String uniqueId = DeviceIdCache.INSTANCE.getValue();
			if(uniqueId == null) {
				DeviceIdentifier deviceIdentifier = new DeviceIdentifier();
				uniqueId = deviceIdentifier.resolve();
				LogUtils.debug("Device", "uniqueId=" + uniqueId);
				DeviceIdCache.INSTANCE.setValue(uniqueId);
			}
			// This mutates the caller's object, and put replaces any "cid" it already held.
			param.put("cid", uniqueId);

			LogUtils.debug("LoginTrack", "realReport %s", param.toString());
			HashMap<String, String> requestData = new HashMap<>();
			String logBodyString = param.toString();
			// The body is gzipped and sent as an ISO-8859-1 string.
			if (!(logBodyString == null || logBodyString.length() == 0)) {
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
				// getBytes uses the platform default charset.
				gzipOut.write(logBodyString.getBytes());
				gzipOut.close();
				// ISO-8859-1 maps each byte to one char from 0 to 255, so the compressed bytes
				// survive the conversion to a string without loss.
				logBodyString = byteOut.toString("ISO-8859-1");
			}

			requestData.put("zipStr", logBodyString);
			RequestBuilder builder = new Request.DefaultRequestBuilder();
			((Request) builder.request).method = "POST";
			builder.setUrl(CommonUtils.loginStatisticsUrl);
			JSONObject requestBody = new JSONObject(requestData);
			Request pending = (Request) builder.request;
			pending.body = requestBody;
			pending.callback = callback;

			Request request = builder.getRequest();
			NetworkClient client = NetworkClient.SingletonHolder.instance;
			client.submitRequest(request);
		} catch(Exception e) {
			LogUtils.errorWithThrowable("LoginTrack", e, "realReport");
		}
	}
}
