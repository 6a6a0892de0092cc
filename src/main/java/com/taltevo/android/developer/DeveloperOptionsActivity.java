/*
 * Shows the debug layout and gives every button in its first container one listener. That listener
 * only shows the "unavailable" message. The static action is the way in from other screens.
 */
package com.taltevo.android.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.taltevo.android.R;
import com.taltevo.android.databinding.FragmentFunctionDebugBinding;
import com.taltevo.android.utils.manager.ToastManager;

/** The developer options page; the modules its buttons name are not part of this program. */
public class DeveloperOptionsActivity extends AppCompatActivity {

    public static void action(Context context) {
        // A null context is ignored.
        if (context != null) {
            context.startActivity(new Intent(context, DeveloperOptionsActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentFunctionDebugBinding binding = FragmentFunctionDebugBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Assumes the root's first child is a ViewGroup holding the buttons; anything else throws
        // a ClassCastException.
        ViewGroup buttons = (ViewGroup) binding.getRoot().getChildAt(0);
        View.OnClickListener unavailable = v -> ToastManager.show(this, R.string.logon_debug_unavailable);
        // Only direct children get the listener, so buttons nested deeper stay inert.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(unavailable);
        }
    }
}
