/*
 * Shows a full-screen picker in which the user sets a year and a month on two wheels, then
 * confirms or cancels, and reports the result through the static callback. onCreate inflates the
 * layout and calls initViews before initWheelData, because initWheelData uses the wheel fields
 * that initViews assigns. When the wheel container is hidden, a touch on the layout or a tap on
 * confirm reveals it through showWheel before any choice is checked. Confirm reports the pair only
 * when neither wheel sits on its placeholder and shows the warning otherwise. Cancel reports "0",
 * "0", and both paths clear the callback and finish.
 */
package com.evreNix.view.widget.wheeelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evreNix.view.widget.wheeelview.view.WheelView;
import com.facebook.internal.AdCallback;
import com.facebook.internal.AdRemoteConfig;
import com.facebook.internal.UiConstants;
import com.facebook.internal.OnItemSelectedListener;
import com.facebook.internal.plugin.R;
import com.facebook.internal.ListItemProvider;
import com.calbetor.lib.base.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChildMessageActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so a caller sets it before starting the activity. closeDialog nulls it, so it has to
     * be assigned again before each launch.
     */
    public static AdCallback callback;
    public WheelView monthWheel;
    /**
     * Raw list of String entries whose positions match the wheel's item indices, which
     * getSelectedMonth relies on when it casts.
     */
    public List monthItems;
    public WheelView yearWheel;
    public List yearItems;
    public LinearLayout warningLayout;
    public RelativeLayout wheelContainer;
    public TextView marginTextView;

    /**
     * Maps the wheel's current index back into monthItems. It returns the placeholder while the
     * wheel has not been moved from its starting item.
     */
    public final String getSelectedMonth() {
        return (String) monthItems.get(monthWheel.getCurrentItem());
    }

    public final String getSelectedYear() {
        return (String) yearItems.get(yearWheel.getCurrentItem());
    }

    public final void initViews() {

        final TextView sureButton = findViewById(R.id.tv_sure);
        final LinearLayout totalLayout = findViewById(com.facebook.internal.plugin.R.id.rl_total);
        TextView contetText = findViewById(R.id.tvcontent);
        TextView cancelButton = findViewById(R.id.tv_cancle);
        yearWheel = findViewById(R.id.wheelViewYear);
        monthWheel = findViewById(R.id.wheelViewMonth);
        warningLayout = findViewById(R.id.ll_warning);
        wheelContainer = findViewById(R.id.whLL);
        marginTextView = findViewById(R.id.tv_margin20);

        yearWheel.setBackgroundResource(R.drawable.transparent_bg);
        monthWheel.setBackgroundResource(R.drawable.transparent_bg);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        OnItemSelectedListener select_listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Re-enables confirm, which onScrollStarted disabled, so a tap during a scroll
                // can't confirm a value that is still changing.
                sureButton.setEnabled(true);
                // Confirm stays grey while either wheel still shows its placeholder entry. Any other pair
                // turns it green and hides the warning.
                if (UiConstants.emptyTitle.equals(getSelectedYear()) || UiConstants.emptySubtitle.equals(getSelectedMonth())) {
                    sureButton.setBackgroundResource(R.drawable.selector_confirm_bg);
                    sureButton.setTextColor(Color.parseColor("#cbcbcb"));
                } else {
                    sureButton.setBackgroundResource(R.drawable.selector_confirm_green_bg);
                    sureButton.setTextColor(Color.parseColor("#ffffff"));
                    if (warningLayout.getVisibility() == View.VISIBLE) {
                        warningLayout.startAnimation(AnimationUtils.loadAnimation(ChildMessageActivity.this, R.anim.close_warning));
                        warningLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStarted() {
                // Confirm stays disabled until the wheel settles and onItemSelected fires.
                sureButton.setEnabled(false);
                if (warningLayout.getVisibility() == View.VISIBLE) {
                    warningLayout.setVisibility(View.GONE);
                    warningLayout.startAnimation(AnimationUtils.loadAnimation(ChildMessageActivity.this, R.anim.close_warning));

                }
            }
        };
        monthWheel.setOnItemSelectedListener(select_listener);
        yearWheel.setOnItemSelectedListener(select_listener);

        // A transparent highlight keeps a tap on the link from leaving a colored background
        // behind.
        contetText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString sp = new SpannableString(contetText.getText());
        // The pattern is greedy. If the text holds several # marks, it matches from the first # to
        // the last as one group.
        String emailRegex = "#.*#";
        Pattern emailPattern = Pattern.compile(emailRegex);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Tools.gotoUrl(ChildMessageActivity.this, AdRemoteConfig.privacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff0000ff);//设置文字颜色
                ds.setUnderlineText(true);//设置下划线
            }
        };
        linkifyText(contetText, sp, emailPattern, span);
        // Returns false, so the touch is not consumed and the layout's children still receive it.
        totalLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (warningLayout.getVisibility() == View.VISIBLE) {
                    warningLayout.startAnimation(AnimationUtils.loadAnimation(ChildMessageActivity.this, R.anim.close_warning));
                    warningLayout.setVisibility(View.GONE);
                }
                if(wheelContainer.getVisibility() == View.GONE){
                    showWheel();
                }

                return false;
            }
        });

    }

    public final void initWheelData() {
        Calendar calendar = Calendar.getInstance();
        // The year list counts back from this value, so the range moves with the device clock.
        int year = calendar.get(Calendar.YEAR);

        monthItems = new ArrayList();
        yearItems = new ArrayList();
        int i;
        // 101 entries: 100 years counting back from the current one, plus the placeholder
        // UiConstants.emptyTitle at index UiConstants.maxTitleLength.
        for (i = 0; i < 101; i++) {
            if (i == UiConstants.maxTitleLength) {
                yearItems.add(UiConstants.emptyTitle);
            } else {
                // Indices after the placeholder add 1 so the years continue without a gap. For
                // current year Y and a placeholder at 2: Y, Y-1, placeholder, Y-2, Y-3, ...
                yearItems.add(String.valueOf(i < UiConstants.maxTitleLength ? year - i : year - i + 1));
            }
        }
        // 13 entries: months 1 to 12 plus the placeholder UiConstants.emptySubtitle at index
        // UiConstants.maxSubtitleLength, numbered the same way as
        // the years.
        for (i = 0; i < 13; i++) {
            if (i == UiConstants.maxSubtitleLength) {
                monthItems.add(UiConstants.emptySubtitle);
            } else {
                // "%2d" pads single digits with a space, and the next line turns that space into
                // 0: 3 becomes " 3" and then "03". With a placeholder at index 0, index 1 yields
                // "01" and index 12 yields "12".
                String temp = String.format("%2d", i < UiConstants.maxSubtitleLength ? i + 1 : i);
                // 补0
                monthItems.add(temp.replace(" ", "0"));
            }
        }
        yearWheel.setAdapter(new ListItemProvider(yearItems));
        // Both wheels start on their placeholder entry, so the user has to move each wheel before
        // confirming.
        yearWheel.setCurrentItem(UiConstants.maxTitleLength);
        // Both wheels get the same spacing, scale and text size, so their rows line up side by
        // side.
        yearWheel.setLineSpacingMultiplier(2.7f);
        yearWheel.setScaleContent(1);
        yearWheel.setTextSize(16);
        monthWheel.setAdapter(new ListItemProvider(monthItems));
        monthWheel.setCurrentItem(UiConstants.maxSubtitleLength);
        monthWheel.setLineSpacingMultiplier(2.7f);
        monthWheel.setScaleContent(1);
        monthWheel.setTextSize(16);

    }

    /**
     * Visibility is checked before each change, so the open or close animation plays only on a
     * real change, and repeated calls with the same flag do nothing.
     */
    public final void setWarningVisible(Context context, boolean flag) {
        if (flag) {
            if (warningLayout.getVisibility() == View.GONE) {
                warningLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.open_warning));
                warningLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (warningLayout.getVisibility() == View.VISIBLE) {
                warningLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.close_warning));
                warningLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The empty override swallows the back key, so the screen closes only through confirm or
     * cancel.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView. Android throws if it is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dialog);
        initViews();
        initWheelData();
    }

    @Override
    public void onClick(View v) {
        // When the wheels are hidden, the first tap on confirm only reveals them and checks
        // nothing.
        if (v.getId() == R.id.tv_sure) {
            if(wheelContainer.getVisibility() == View.GONE){
                showWheel();
                return;
            }
            // Checks the same placeholder condition as onItemSelected, so the button color and
            // this check agree.
            if (UiConstants.emptyTitle.equals(getSelectedYear()) || UiConstants.emptySubtitle.equals(getSelectedMonth())) {
                setWarningVisible(this, true);
            } else {
                setWarningVisible(this, false);
                if (callback != null) {
                    callback.callBack(getSelectedYear(), getSelectedMonth());
                }
                closeDialog();
            }

        } else if (v.getId() == R.id.tv_cancle) {
            if (callback != null) {
                // Cancel always reports "0" for both values, whatever the wheels show.
                callback.callBack("0", "0");
            }
            closeDialog();
        }

    }

    public final void showWheel(){
        // Hides the spacer text when the wheels appear, whether or not the container was already
        // visible.
        marginTextView.setVisibility(View.GONE);
        if (wheelContainer.getVisibility() == View.GONE) {
            wheelContainer.startAnimation(AnimationUtils.loadAnimation(ChildMessageActivity.this, R.anim.open_whellview));
            wheelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * finish runs after the callback is cleared, so a later launch starts with no callback left
     * from this one.
     */
    public final void closeDialog() {
        if (callback != null) {
            callback = null;
        }
        finish();
    }

    /**
     * For each non-empty match, finds the match's first occurrence in the current text, removes
     * every # from the whole text, and sets the span over the match minus its two marks. Example:
     * "read #terms# now" matches "#terms#" with start 5 and end 12. After stripping, the text is
     * "read terms now", and end - 2 = 10, so the span covers "terms".
     */
    public final void linkifyText(TextView textView, SpannableString spannableString, Pattern pattern, ClickableSpan clickableSpan) {
        Matcher matcher = pattern.matcher(spannableString.toString());
        while (matcher.find()) {
            String group = matcher.group();
            // An empty match can't produce a span, so it is skipped before any index is computed.
            if ("".equals(group)) {
                continue;
            }
            // Start stays valid after stripping only when no # comes before the match, since each
            // removed mark would shift later positions left by one.
            int start = spannableString.toString().indexOf(group);
            int end = start + group.length();
            String str = spannableString.toString();
            if (str.contains("#")) {
                str = str.replaceAll("#", "");
            }
            // A new SpannableString is built from the stripped text, so the one passed in is
            // replaced and gets no span.
            spannableString = new SpannableString(str);
            end = end - 2;
            spannableString.setSpan(clickableSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
            //如果想实现点链接可以启动其他Activity的效果(很重要),一定要加这句话.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }


}
