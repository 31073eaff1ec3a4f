/*
 * Login screen that takes a non-empty name from the text field and saves it as the current user
 * through SPUtils. It then opens MainActivityA and finishes itself, so pressing back does not
 * return here.
 */
package com.velvidex.a.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvidex.a.R;
import com.velvidex.a.util.SPUtils;

/**
 * 登录页：保存用户名后进入主页
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText etUsername = findViewById(R.id.et_username);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            String userName = etUsername.getText().toString();
            // Only an empty field is refused; the text is not trimmed, so a name of spaces is
            // accepted.
            if (userName.isEmpty()) {
                Toast.makeText(this, R.string.user_name_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            SPUtils.getInstance(this).setCurrentUserName(userName);
            startActivity(new Intent(this, MainActivityA.class));
            finish();
        });
    }
}
