/*
 * Gives fragments the same helpers as BaseActivity by forwarding to the host. It guards against
 * having no host or view, and wires the host's navigation bar to the fragment's menu hooks.
 * Progress calls need a BaseActivity host and are no-ops otherwise.
 */
package com.taltevo.android.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.navigation.ZlNavigationBar;
import com.taltevo.android.utils.manager.ToastManager;
import com.taltevo.android.volley.framwork.Request;

/**
 * The app's fragment: its host's progress dialog, tips, requests, and the host's navigation bar
 * ({@code R.id.zl_navigation_bar}), whose menu the fragment fills in onInitZlNavigation.
 */
public class BaseFragment extends Fragment {
    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String msg) {
        // Any other host type makes this do nothing. The dialog is the host's single one, shared
        // by all its fragments.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(msg);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    public void executeRequest(Request<?> request) {
        if (request != null) {
            request.send();
        }
    }

    public void showWarningTopTip(String msg) {
        ToastManager.show(getContext(), msg);
    }

    public String getStaticString(@StringRes int resId) {
        // Uses the application context, so it works even while the fragment is detached.
        return TaltevoApp.getContext().getString(resId);
    }

    public String getStaticString(@StringRes int resId, Object... formatArgs) {
        return TaltevoApp.getContext().getString(resId, formatArgs);
    }

    public boolean isFinishing() {
        Activity activity = getActivity();
        // A detached fragment counts as finishing.
        return activity == null || activity.isFinishing();
    }

    public boolean isForeground() {
        return isResumed();
    }

    public void hideSoftInputFromWindow() {
        Activity activity = getActivity();
        // Does nothing without a host or a focused view.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public <T extends View> T findViewById(@IdRes int id) {
        View view = getView();
        // Null before the view is created and after it is destroyed.
        return view == null ? null : view.findViewById(id);
    }

    /** Rebuilds the host's navigation bar menu through onInitZlNavigation. */
    public void invalidateOptionsMenu() {
        Activity activity = getActivity();
        // Looks the bar up in the host's layout, not the fragment's. A host without it makes this
        // a no-op.
        ZlNavigationBar navigationBar = activity == null ? null : activity.findViewById(R.id.zl_navigation_bar);
        if (navigationBar != null) {
            // Replaces the bar's listener, so menu clicks go to whichever fragment called this
            // last.
            navigationBar.setOnMenuClickListener(this::onMenuClick);
            onInitZlNavigation(navigationBar);
        }
    }

    /**
     * The default adds nothing; override it to fill the bar's menu.
     */
    protected void onInitZlNavigation(ZlNavigationBar zlNavigationBar) {
    }

    /** @return true when the fragment handled the menu item */
    protected boolean onMenuClick(int id) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Hides the host's shared dialog, including one that another fragment opened.
        hideProgress();
        super.onDestroyView();
    }
}
