/*
 * Screen that puts a title in its header and loads one address into its WebView, both taken from
 * the starting intent.
 */
package com.velvidex.a.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvidex.a.R;

/**
 * 协议网页：标题取 "webTiele"，网址取 "webUri"
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        TextView tvTitle = findViewById(R.id.tv_title);
        // The extra key is spelled webTiele, and callers must use that exact key, as
        // Tab5FragmentTest checks.
        tvTitle.setText(getIntent().getStringExtra("webTiele"));

        WebView webView = findViewById(R.id.web_webview);
        webView.loadUrl(getIntent().getStringExtra("webUri"));
    }
}
