/*
 * Shows a full-screen dialog built from the splash layout with the busy indicator hidden, styled
 * by obscure_screen_dialog. Callers can set attachCallback to run code once the fragment attaches,
 * and Finder finds a shown instance by its fragment tag. Calling dismiss() always allows state
 * loss.
 */
package db;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;


import edu.thei.mobile.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * Dialog that covers the screen with the splash layout, with its busy indicator hidden.
 */
public final class ObscureScreenDialog extends DialogFragment {

    @Override
    public final void dismiss() {
        // Allowing state loss lets the dialog be removed even after the activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    // invoked when the dialog attaches to its context
    public Function0<Unit> attachCallback;

    public static final Finder FINDER = new Finder();

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        if (attachCallback != null) {
            // Runs after super.onAttach, so the fragment already has its context; a null callback
            // is skipped.
            attachCallback.invoke();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.obscure_screen_dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        // Inflated against the container without attaching to it; the dialog framework adds the
        // returned view itself.
        View view = layoutInflater.inflate(R.layout.splash, viewGroup, false);
        View view2 = view.findViewById(R.id.splashBusyBox);
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        return view;
    }


    public static final class Finder {
        // returns the fragment tagged "obscure_screen_dialog" if it is an ObscureScreenDialog
        public static ObscureScreenDialog findDialog(AppCompatActivity activity2) {
            List g = activity2.getSupportFragmentManager().getFragments();
            Intrinsics.checkNotNullExpressionValue(g, "getFragments(...)");
            Iterator it = ((Iterable) g).iterator();
            Object found = null;
            // Stops at the first fragment with the tag, so if that one is not an
            // ObscureScreenDialog the result is null even when a later fragment would match.
            while (it.hasNext()) {
                Object next = it.next();
                if (Intrinsics.areEqual(((Fragment) next).getTag(), "obscure_screen_dialog")) {
                    found = next;
                    break;
                }
            }
            return found instanceof ObscureScreenDialog ? (ObscureScreenDialog) found : null;
        }
    }
}
