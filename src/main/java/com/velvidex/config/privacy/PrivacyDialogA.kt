/*
 * Shows a privacy-consent dialog over an activity that can't be cancelled by back or outside taps,
 * so the user must press a button. The agree and close buttons dismiss it and report true to the
 * listener, while disagree dismisses it and finishes the host activity without calling the
 * listener. The content text is filled with the app's label. The hint text gets two clickable
 * spans that open WebViewActivity with a title and a URL. Attach the listener with setListener
 * before the user can press a button, or agreement is silently dropped.
 */
package com.velvidex.config.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.velvidex.a.R
import com.velvidex.a.activity.WebViewActivity

class PrivacyDialogA(private var activity: Activity) : Dialog(activity) {

    /**
     * Stays null until setListener is called; the buttons then only dismiss the dialog.
     */
    private var listener: ((Boolean) -> Unit)? = null

    private val tag = "PrivacyDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_privacy_dialog_a)

        setCancelable(false)

        // A full-width, centred window with a transparent background lets the layout draw its own
        // frame.
        window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        val tvAgree = findViewById<TextView>(R.id.tv_agree)
        val tvDisagree = findViewById<Button>(R.id.tv_disagree)
        tvAgree.setOnClickListener {
            dismiss()
            listener?.invoke(true)
        }
        // Acts like agree: it reports true instead of closing without a decision.
        findViewById<Button>(R.id.privacy_close).setOnClickListener {
            dismiss()
            listener?.invoke(true)
        }
        // The listener is never invoked here, so callers see no result when the user declines.
        tvDisagree.setOnClickListener {
            dismiss()
            activity.finish()
        }
        findViewById<TextView>(R.id.tv_privacy_content).text =
            context.getString(
                R.string.privacy_content,
                run {
                    // The app label taken from PackageManager becomes the format argument of
                    // privacy_content.
                    val packageManager: PackageManager = context.packageManager
                    val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(
                        context.packageName,
                        0
                    )
                    packageManager.getApplicationLabel(applicationInfo).toString()
                }
            )

        // 设置其他文字点击事件
        findViewById<TextView>(R.id.tv_privacy_hint).let {
            // Without LinkMovementMethod the ClickableSpans would draw but never receive clicks.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.text = initContentClick(context.getString(R.string.privacy_hint_a))
        }
    }

    private fun initContentClick(string: String): SpannableString {
        val key1 = "《用户协议》"
        // The key is six characters, so a match at index 10 gives a span from 10 up to, but not
        // including, 16.
        val key1Start = string.indexOf(key1, 0, false)
        val key1End = key1Start + key1.length

        val spanString1 = SpannableString(string)
        // Both spans share one Intent, and each click overwrites the title and URL extras before
        // starting the activity.
        val intent = Intent(context, WebViewActivity::class.java)
        spanString1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intent.putExtra("webTiele", "用户协议")
                intent.putExtra("webUri", PrivacyUrl.INSTANCE.userAgreementUrl())
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) { //可以在这里对点击的文字设置一些属性
                ds.color = Color.parseColor("#0EA1FF")
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, key1Start, key1End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val key2 = "《隐私政策》"
        val key2Start = string.indexOf(key2, 0, false)
        val key2End = key2Start + key2.length

        // Marks the privacy-policy text on the same SpannableString, so the returned text carries
        // both links.
        spanString1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intent.putExtra("webTiele", "隐私协议")
                intent.putExtra("webUri", PrivacyUrl.INSTANCE.userPrivacyUrl())
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) { //可以在这里对点击的文字设置一些属性
                ds.color = context.getColor(R.color.color_EE1212)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, key2Start, key2End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanString1
    }

    /**
     * Returns the dialog itself so that setListener and show can be chained in one expression.
     */
    fun setListener(listener: (Boolean) -> Unit): PrivacyDialogA {
        this.listener = listener
        return this
    }
}
