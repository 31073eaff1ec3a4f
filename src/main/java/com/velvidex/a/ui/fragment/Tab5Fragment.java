/*
 * Builds the user tab. It shows the stored current user name and today's date, and copies a fixed
 * text to the clipboard. It opens the user agreement and privacy pages in WebViewActivity. It also
 * offers logout and account cancellation, which both return to LoginActivity and finish the host
 * activity. The view fields are assigned only in initViews, reached through initView, so
 * initListener works only after initView has run; otherwise each listener line would throw a
 * NullPointerException. User data is read and written through the SPUtils singleton.
 */
package com.velvidex.a.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.velvidex.a.R;
import com.velvidex.a.activity.LoginActivity;
import com.velvidex.a.activity.WebViewActivity;
import com.velvidex.a.base.BaseFragment;
import com.velvidex.a.util.SPUtils;
import com.velvidex.a.util.TimeUtils;
import com.velvidex.config.privacy.PrivacyUrl;

public class Tab5Fragment extends BaseFragment {

    private CardView mCvMine1;
    private CardView mCvMine2;
    private CardView mCvMine3;
    private CardView mCvMine4;
    private CardView mCvMine5;
    private TextView mTvUsername;
    private TextView mTvDate;
    private TextView mBtnLogout;

    /**
     * Looks up each view once and fills in the name and date text; the date is taken from the
     * clock at this call and is not refreshed while the fragment stays visible. The logout handler
     * is set here, not in initListener.
     */
    private void initViews(View rootView) {
        mCvMine1 = rootView.findViewById(R.id.cv_mine_1);
        mCvMine2 = rootView.findViewById(R.id.cv_mine_2);
        mCvMine3 = rootView.findViewById(R.id.cv_mine_3);
        mCvMine4 = rootView.findViewById(R.id.cv_mine_4);
        mCvMine5 = rootView.findViewById(R.id.cv_mine_5);
        mTvUsername = rootView.findViewById(R.id.tv_username);
        mTvDate = rootView.findViewById(R.id.tv_date);
        mBtnLogout = rootView.findViewById(R.id.btn_logout);

        // 显示用户名
        mTvUsername.setText(SPUtils.getInstance(getContext()).getCurrentUserName());

        // 显示当前日期
        mTvDate.setText(TimeUtils.timestampToDate(System.currentTimeMillis()));

        // 退出登录按钮点击事件
        mBtnLogout.setOnClickListener(v -> {
            showToast(getString(R.string.logout_success));
            // The toast above appears even when the fragment is detached. The user name is reset
            // and LoginActivity started only while an activity is attached, and finishing that
            // activity removes it from the back stack.
            if (getActivity() != null) {
                SPUtils.getInstance(getContext()).setCurrentUserName("");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_5_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Copies a fixed plain-text value under the label "label" to the system clipboard,
        // replacing what it held, then confirms with a toast.
        mCvMine1.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", "123456789");
            clipboard.setPrimaryClip(clip);
            showToast(getString(R.string.copy_hint));
        });

        // Both web entries pass the title under the key "webTiele" and the address under "webUri",
        // so these keys must match what WebViewActivity reads.
        mCvMine2.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("webTiele", getString(R.string.mine_2_txt));
            intent.putExtra("webUri", PrivacyUrl.INSTANCE.userAgreementUrl());
            startActivity(intent);
        });

        mCvMine3.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("webTiele", getString(R.string.mine_3_txt));
            intent.putExtra("webUri", PrivacyUrl.INSTANCE.userPrivacyUrl());
            startActivity(intent);
        });

        mCvMine5.setOnClickListener(view -> {
            // Cancellation asks for confirmation first, naming the current user; only the positive
            // button acts, and the negative button just closes the dialog.
            new AlertDialog.Builder(getContext())
                    .setTitle("注销确认")
                    .setMessage("确定要注销「" + SPUtils.getInstance(getContext()).getCurrentUserName() + "」吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        showToast("注销成功");
                        // Unlike logout, which only resets the user name, this clears the stored
                        // current data through clearCurrentData before returning to the login
                        // screen.
                        SPUtils.getInstance(getContext()).clearCurrentData();
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
    }

    @Override
    public void initView(View rootView) {
        initViews(rootView);
    }
}
