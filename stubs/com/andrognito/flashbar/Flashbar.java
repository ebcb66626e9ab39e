// Stand-in for the Flashbar library (com.andrognito.flashbar), which no registry here serves.
// Only what the app calls: the Builder calls, show() and dismiss(). The bar is a plain
// LinearLayout (icon, progress, title, message, action buttons) added to the activity's
// content view (android.R.id.content) at the bottom.
package com.andrognito.flashbar;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Flashbar {

    /**
     * Only BOTTOM exists here, while the library's Gravity also offers TOP.
     */
    public enum Gravity { BOTTOM }

    public enum ProgressPosition { RIGHT }

    public interface OnActionTapListener {
        void onActionTapped(Flashbar bar);
    }

    /** A duration of this value (the default) keeps the bar until dismiss() is called. */
    private static final long DURATION_INDEFINITE = -1L;

    private final Builder b;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private View overlay;
    private LinearLayout bar;

    private Flashbar(Builder builder) {
        this.b = builder;
    }

    /** Adds the bar (and the overlay, when asked) to the activity's content view. */
    public void show() {
        if (bar != null && bar.getParent() != null) return;
        Activity activity = b.activity;
        if (activity == null || activity.isFinishing()) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;

        if (b.showOverlay) {
            overlay = new View(activity);
            overlay.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
            // A blockable overlay swallows taps meant for the views beneath it.
            overlay.setClickable(b.overlayBlockable);
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        bar = buildBar(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.BOTTOM;
        content.addView(bar, lp);

        if (b.duration > 0) {
            handler.postDelayed(autoDismiss, b.duration);
        }
    }

    /** Removes the bar and its overlay; calling it again, or before show(), does nothing. */
    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        removeFromParent(bar);
        removeFromParent(overlay);
        bar = null;
        overlay = null;
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private LinearLayout buildBar(Activity activity) {
        int pad = dp(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(android.view.Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // The bar takes taps itself so they do not fall through to the views beneath it.
        root.setClickable(true);
        if (b.backgroundColorRes != 0) {
            root.setBackgroundColor(activity.getColor(b.backgroundColorRes));
        } else {
            root.setBackgroundColor(Color.DKGRAY);
        }
        if (b.castShadow) {
            root.setElevation(dp(activity, Math.max(1, b.shadowStrength) * 4));
        }

        if (b.showIcon) {
            ImageView icon = new ImageView(activity);
            if (b.iconRes != 0) icon.setImageResource(b.iconRes);
            if (b.iconScaleType != null) icon.setScaleType(b.iconScaleType);
            if (b.iconColorFilterRes != 0) icon.setColorFilter(activity.getColor(b.iconColorFilterRes));
            int size = dp(activity, 24 * (b.iconScale > 0 ? b.iconScale : 1f));
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(size, size);
            ilp.setMarginEnd(pad);
            root.addView(icon, ilp);
        }

        ProgressBar progress = null;
        if (b.progressPosition != null) {
            progress = new ProgressBar(activity);
            progress.setIndeterminate(true);
            if (b.progressTint != null) {
                progress.setIndeterminateTintList(ColorStateList.valueOf(b.progressTint));
            }
            int size = dp(activity, 24);
            LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(size, size);
            plp.setMarginStart(pad);
            progress.setLayoutParams(plp);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        if (b.title != null) {
            TextView title = new TextView(activity);
            title.setText(b.title);
            title.setTextColor(b.titleColorRes != 0 ? activity.getColor(b.titleColorRes) : Color.WHITE);
            if (b.titleSizeInSp > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSizeInSp);
            texts.addView(title);
        }
        if (b.message != null) {
            TextView message = new TextView(activity);
            message.setTextColor(Color.WHITE);
            if (b.messageAppearance != 0) message.setTextAppearance(b.messageAppearance);
            if (b.messageSizeInSp > 0) message.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.messageSizeInSp);
            message.setText(b.message);
            texts.addView(message);
        }
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (progress != null) {
            root.addView(progress);
        }
        if (b.negativeActionText != null) {
            root.addView(actionButton(activity, b.negativeActionText,
                    b.negativeActionTextColorRes, b.negativeActionTapListener));
        }
        if (b.positiveActionText != null) {
            root.addView(actionButton(activity, b.positiveActionText,
                    b.positiveActionTextColorRes, b.positiveActionTapListener));
        }
        return root;
    }

    private Button actionButton(Activity activity, String text, int colorRes,
                                final OnActionTapListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        if (colorRes != 0) button.setTextColor(activity.getColor(colorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onActionTapped(Flashbar.this);
            }
        });
        return button;
    }

    private static int dp(Activity activity, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }

    public static class Builder {
        private final Activity activity;
        private long duration = DURATION_INDEFINITE;
        private boolean castShadow;
        private int shadowStrength;
        private int messageAppearance;
        private int backgroundColorRes;
        private String title;
        private int titleColorRes;
        private float titleSizeInSp;
        private String message;
        private float messageSizeInSp;
        private ProgressPosition progressPosition;
        private Integer progressTint;
        private String positiveActionText;
        private String negativeActionText;
        private int positiveActionTextColorRes;
        private int negativeActionTextColorRes;
        private OnActionTapListener positiveActionTapListener;
        private OnActionTapListener negativeActionTapListener;
        private boolean showOverlay;
        private boolean overlayBlockable;
        private boolean showIcon;
        private float iconScale = 1f;
        private ImageView.ScaleType iconScaleType;
        private int iconRes;
        private int iconColorFilterRes;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * This stub ignores the gravity and always adds the bar at the bottom, unlike the library,
         * which places it at the top or the bottom as asked.
         */
        public Builder gravity(Gravity gravity) {
            return this;
        }

        /** Milliseconds until the bar dismisses itself; zero or negative keeps it shown. */
        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /** Taps outside the bar do not dismiss it in this stand-in. */
        public Builder dismissOnTapOutside() {
            return this;
        }

        public Builder castShadow(boolean shadow, int strength) {
            this.castShadow = shadow;
            this.shadowStrength = strength;
            return this;
        }

        public Builder messageAppearance(int styleRes) {
            this.messageAppearance = styleRes;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder titleSizeInSp(float size) {
            this.titleSizeInSp = size;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder messageSizeInSp(float size) {
            this.messageSizeInSp = size;
            return this;
        }

        public Builder showProgress(ProgressPosition position) {
            this.progressPosition = position;
            return this;
        }

        public Builder progressTint(int color) {
            this.progressTint = color;
            return this;
        }

        public Builder positiveActionText(String text) {
            this.positiveActionText = text;
            return this;
        }

        public Builder negativeActionText(String text) {
            this.negativeActionText = text;
            return this;
        }

        public Builder positiveActionTextColorRes(int colorRes) {
            this.positiveActionTextColorRes = colorRes;
            return this;
        }

        public Builder negativeActionTextColorRes(int colorRes) {
            this.negativeActionTextColorRes = colorRes;
            return this;
        }

        public Builder positiveActionTapListener(OnActionTapListener listener) {
            this.positiveActionTapListener = listener;
            return this;
        }

        public Builder negativeActionTapListener(OnActionTapListener listener) {
            this.negativeActionTapListener = listener;
            return this;
        }

        public Builder showOverlay() {
            this.showOverlay = true;
            return this;
        }

        public Builder overlayBlockable() {
            this.overlayBlockable = true;
            return this;
        }

        public Builder showIcon(float scale, ImageView.ScaleType scaleType) {
            this.showIcon = true;
            this.iconScale = scale;
            this.iconScaleType = scaleType;
            return this;
        }

        public Builder icon(int drawableRes) {
            this.iconRes = drawableRes;
            return this;
        }

        public Builder iconColorFilterRes(int colorRes) {
            this.iconColorFilterRes = colorRes;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}
