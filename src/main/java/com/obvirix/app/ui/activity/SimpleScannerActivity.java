package com.obvirix.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.Result;
import com.obvirix.app.utils.ToastUtils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Full-screen scanner: the first non-null decoded text is opened as a URI with ACTION_VIEW (or
 * shown, when no app opens it), and the screen then finishes.
 */
public class SimpleScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(scannerView);                // Set the scanner view as the content view
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler and camera are set up on every resume and the camera is stopped on pause, so
        // the camera is held only while this screen is in front.
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();         // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        String url = rawResult.getText();
        // Null text is ignored. Any other text is parsed as a URI whatever its scheme.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens it (plain text, or a scheme nothing handles): the text is shown.
                ToastUtils.show(this, url);
            }
            finish();
        }
    }
}
