/*
 * Lays a full-size overlay with a spinner, an icon, a message and a retry button over a content
 * view. attach must come first, since it builds the views that the other methods use. The overlay
 * then moves between loading, error and hidden.
 */
package com.taltevo.android.nirvana.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/** A loading / error page laid over a content view; its button retries through the callback. */
public class UiProgress {

    public interface Callback {
        void todoAfterError();

        void todoAfterEmpty();

        void todoAfterNetworkBlocked();
    }

    private final Context mContext;
    private final Callback mCallback;
    private View mContent;
    private LinearLayout mOverlay;
    private ProgressBar mLoading;
    private ImageView mIcon;
    private TextView mMessage;
    private Button mButton;

    public UiProgress(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void attach(ViewGroup container, View content) {
        mContent = content;
        mOverlay = new LinearLayout(mContext);
        mOverlay.setOrientation(LinearLayout.VERTICAL);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setBackgroundColor(Color.WHITE);
        // A clickable overlay takes the taps, so the content below cannot be touched while it
        // shows.
        mOverlay.setClickable(true);
        mLoading = new ProgressBar(mContext);
        mIcon = new ImageView(mContext);
        mMessage = new TextView(mContext);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(32, 32, 32, 32);
        mButton = new Button(mContext);
        mButton.setOnClickListener(v -> {
            loading();
            mCallback.todoAfterError();
        });
        mOverlay.addView(mLoading);
        mOverlay.addView(mIcon);
        mOverlay.addView(mMessage);
        mOverlay.addView(mButton);
        // The overlay fills the container and is added after the content's siblings.
        container.addView(mOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A freshly attached page starts in the loading state.
        loading();
    }

    public void loading() {
        // Loading shows the spinner and hides the icon, message and button.
        show(true, View.GONE);
    }

    public void loadingSuccess() {
        mOverlay.setVisibility(View.GONE);
        // Success hides the overlay entirely; showing loading or an error brings it back.
        mContent.setVisibility(View.VISIBLE);
    }

    public void error(@DrawableRes int icon, String message, String buttonText) {
        mIcon.setImageResource(icon);
        mMessage.setText(message);
        mButton.setText(buttonText);
        show(false, View.VISIBLE);
    }

    private void show(boolean loading, int errorViews) {
        // INVISIBLE rather than GONE keeps the content's space in the layout while the overlay
        // covers it.
        mContent.setVisibility(View.INVISIBLE);
        mOverlay.setVisibility(View.VISIBLE);
        mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // errorViews is VISIBLE for an error and GONE while loading.
        mIcon.setVisibility(errorViews);
        mMessage.setVisibility(errorViews);
        mButton.setVisibility(errorViews);
    }
}
