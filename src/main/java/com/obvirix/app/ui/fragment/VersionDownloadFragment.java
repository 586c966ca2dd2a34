/*
 * Downloads the update APK on an AsyncTask while a dialog-sized fragment shows progress, then
 * passes the file to ApkInstaller and finishes the host with the update result code. The version
 * id comes from the VersionResult serialized into the host activity's intent and is sent as the
 * appid query parameter. The byte counters and success flag are fragment fields written on the
 * worker thread and read in the UI-thread callbacks. Leaving the screen and coming back also
 * finishes the host with the same result.
 */
package com.obvirix.app.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.bean.result.VersionResult;
import com.obvirix.app.ui.activity.WelcomeActivity;
import com.obvirix.app.utils.ApkFileUtils;
import com.obvirix.app.utils.ApkInstaller;
import com.obvirix.app.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionDownloadFragment extends BaseFragment {

	private final static int TIMEOUT_MS = 60000;

	private RoundCornerProgressBar progressBar;
	private TextView progressText;

	/**
	 * Starts true and is set false only when the download throws.
	 */
	private boolean downloadSuccess = true;

	/**
	 * Starts at 1 and is replaced by the Content-Length value before any bytes are read.
	 */
	private long contentLength = 1;
	private long downloadedBytes = 0;
	private int bytesRead = 0;
	private byte[] buffer = new byte[4 * 1024];
	private long percent = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.version_download, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		progressBar = (RoundCornerProgressBar) view
				.findViewById(R.id.version_progressbar);
		progressText = (TextView) view
				.findViewById(R.id.version_progressbar_content);

		Intent intent = getActivity().getIntent();
		VersionResult version = (VersionResult) intent
				.getSerializableExtra(VersionResult.class.getName());
		DownloadTask task = new DownloadTask();

		String url = ApiUrls.VERSION_URL + "?appid="
				+ version.getVersionInfo().getId();
		task.execute(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDialogSize(0.9, 0.5);
	}

	/**
	 * Set in onPause, so resuming after the screen was left finishes the host instead of
	 * continuing.
	 */
	boolean paused = false;

	@Override
	public void onResume() {
		super.onResume();
		if (paused) {
			getActivity().setResult(WelcomeActivity.REQUEST_CODE_UPDATE);
			getActivity().finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	class DownloadTask extends AsyncTask<String, Long, String> {

		@Override
		protected String doInBackground(String... urls) {
			// Download
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(urls[0]);
				connection = (HttpURLConnection) url.openConnection();
				contentLength = connection.getContentLength();
				input = connection.getInputStream();
				File file = new File(ApkFileUtils.createApkPath(true));
				output = new FileOutputStream(file);
				// Each chunk is written, added to the running total and published, e.g. 512000 of
				// 1024000 bytes gives percent 50.
				while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
					downloadedBytes += bytesRead;
					percent = (downloadedBytes * 100 / contentLength);
					publishProgress(downloadedBytes);
					System.out.println("has = " + downloadedBytes + " size = "
							+ contentLength + " index = " + percent);
				}
				input.close();
				output.close();
			} catch (Exception e) {
				downloadSuccess = false;
				e.printStackTrace();
			} finally {
				try {
					if (output != null) {
						output.close();
						input.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			onDownloadFinished(result);
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			updateProgress(values);
		}

		protected void onDownloadFinished(String result) {
			super.onPostExecute(result);
			// 下载期间界面已关闭
			if (getActivity() == null) {
				return;
			}
			// Stays 0 if the download failed or install threw. Otherwise 1 shows no message, -1
			// and -2 select their own messages, and any other value the generic install error.
			int succeed = 0;
			try {
				if (downloadSuccess) {
					succeed = ApkInstaller.install(getActivity(),
							ApkFileUtils.getApkPath());
				}
			} catch (Exception e) {
			}
			if (!downloadSuccess) {
				ToastUtils.showRes(getActivity(),
						R.string.version_error_network);
			} else if (succeed != 1) {
				if (succeed == -1) { // 安装包已经存在
					ToastUtils.showRes(getActivity(),
							R.string.version_error_install_already_extsts);
				} else if (succeed == -2) {
					ToastUtils.showRes(getActivity(),
							R.string.version_error_install_invalid);
				} else {
					ToastUtils.showRes(getActivity(),
							R.string.version_error_install_faild);
				}
			}
			// The host is finished with the update result code whatever the outcome.
			getActivity().setResult(WelcomeActivity.REQUEST_CODE_UPDATE);
			getActivity().finish();
		}

		protected void updateProgress(Long... values) {
			super.onProgressUpdate(values);
			// The percentage is recomputed on the UI thread from the published byte count, e.g.
			// 300000 of 1200000 gives 25.
			int percent = (int) (values[0] * 100 / contentLength);
			progressBar.setMax(contentLength);
			progressBar.setProgress(values[0]);
			progressText.setText(percent + "%");
		}

	}
}
