/*
 * Shows a modal consent dialog whose text has two tappable phrases: one opens the privacy URL and
 * the other the terms URL, both from AdRemoteConfig. The constructor styles the window, inflates
 * the layout and calls setupGdprText. That method marks the phrases with link spans and wires the
 * confirm button. Tapping confirm passes a fixed pair of codes to the AdCallback and cancels the
 * dialog. Back press and outside touches are disabled, so confirm is the only exit the dialog
 * offers.
 */
package com.facebook.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.internal.plugin.R;
import com.calbetor.lib.base.Tools;

public class GdprDialog extends Dialog {
    public final AdCallback callback;
    public Context context;

    public GdprDialog(Context context, int themeResId, AdCallback callback) {
        super(context, themeResId);
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomSimpleDialog);

        setContentView(R.layout.dialog_simple);
        this.context = context;
        this.callback = callback;
        setupGdprText();
    }

    /**
     * The dialog must be built and shown on the UI thread. This posts that work, so callers do not
     * have to be on it.
     */
    public static void showOnUiThread(final Activity activity, final AdCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GdprDialog(activity, R.style.MyDialog, callback).show();
            }
        });
    }

    public final void setupGdprText() {
        TextView tvSure = findViewById(R.id.tv_sure);
        TextView tvContent = findViewById(R.id.tv_content);

        String gdprText = getContext().getResources().getString(R.string.gdpr_content_gp);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(gdprText);
        ForegroundColorSpan spanBlack = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_4273EF));
        ForegroundColorSpan spanBlack2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_4273EF));
        PrivacyLinkSpan privacyLinkSpan = new PrivacyLinkSpan();
        TermsLinkSpan termsLinkSpan = new TermsLinkSpan();

        String privacyText = getContext().getResources().getString(R.string.gdpr_content_key_one);
        // lastIndexOf links the last occurrence of the phrase. A phrase missing from the text
        // gives -1, and no span is set.
        int start = gdprText.lastIndexOf(privacyText);
        int end = start + privacyText.length();
        // The end check keeps setSpan inside the text. For example, with a 100-character text and
        // a 10-character phrase at 90, end is 100, which is still accepted.
        if ((start != -1) && (end <= gdprText.length())) {
            spannableStringBuilder.setSpan(privacyLinkSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        String termsText = getContext().getResources().getString(R.string.gdpr_content_key_two);
        int start2 = gdprText.lastIndexOf(termsText);
        int end2 = start2 + termsText.length();
        if ((start2 != -1) && (end2 <= gdprText.length())) {
            spannableStringBuilder.setSpan(termsLinkSpan, start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // LinkMovementMethod is what delivers taps to the ClickableSpans. Without it the phrases
        // would not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // An ARGB value with zero alpha makes tap highlights invisible.
        tvContent.setHighlightColor(Color.parseColor("#00000000"));
        tvContent.setText(spannableStringBuilder);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives two fixed code strings, and then cancel closes the dialog.
                callback.callBack("18", "12");
                cancel();
            }
        });
    }

    /**
     * The span is an inner (non-static) class so its onClick can read the dialog's context field.
     */
    public class PrivacyLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Tools.gotoUrl(context, AdRemoteConfig.privacyUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The phrase is drawn in the link colour and underlined so it reads as a link.
            ds.setColor(Color.parseColor("#007aff"));
            ds.setUnderlineText(true);
        }
    }

    public class TermsLinkSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Tools.gotoUrl(context, AdRemoteConfig.termsUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // This uses the same link styling as the privacy span.
            ds.setColor(Color.parseColor("#007aff"));
            ds.setUnderlineText(true);
        }
    }
}
