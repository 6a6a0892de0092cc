/*
 * Each touch gesture is sorted once, on ACTION_DOWN, by whether a ClickableSpan lies under the
 * finger. A gesture that began on a span goes whole to the view's movement method and never
 * reaches the check box's own handling; any other gesture is handled as usual.
 * CustomLinkMovementMethod supplies both the shared hit test and the click.
 */
package com.taltevo.android.user.account.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A check box whose text holds links: a tap on a link opens it instead of toggling the box. */
public class LinkCheckBox extends AppCompatCheckBox {
    /**
     * Set on each ACTION_DOWN and reused for the MOVE and UP events of the same gesture, so
     * sliding off a span does not hand the UP to the check box.
     */
    private boolean mOnLink;

    public LinkCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mOnLink = CustomLinkMovementMethod.spanAt(this, event) != null;
        }
        // With no movement method set on the view, such as CustomLinkMovementMethod.getInstance(),
        // a tap on a span falls through to the check box and toggles it.
        if (mOnLink && getMovementMethod() != null && getText() instanceof Spannable) {
            getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Opens the ClickableSpan under a tap on its ACTION_UP. */
    public static class CustomLinkMovementMethod extends LinkMovementMethod {
        private static CustomLinkMovementMethod sInstance;

        public static CustomLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new CustomLinkMovementMethod();
            }
            return sInstance;
        }

        static ClickableSpan spanAt(TextView widget, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null || !(widget.getText() instanceof Spannable)) {
                return null;
            }
            // Touch coordinates are view-relative, so padding is removed and scroll added: a tap
            // at x 60 with 20 px of total left padding and scroll 0 lands at layout x 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // An empty range at the offset matches every span touching it; when several match, the
            // first one returned is used.
            ClickableSpan[] spans = ((Spannable) widget.getText()).getSpans(offset, offset, ClickableSpan.class);
            return spans.length == 0 ? null : spans[0];
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            ClickableSpan span = spanAt(widget, event);
            if (span == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                span.onClick(widget);
            }
            return true;
        }
    }
}
