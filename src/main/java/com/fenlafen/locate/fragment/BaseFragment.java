/*
 * Shared base for the app's fragments: xUtils view injection builds each subclass's layout and
 * binds its annotated fields and click handlers, and helpers show styled toasts, error toasts and
 * load a typeface from assets. onCreateView injects and sets a flag, so onViewCreated injects only
 * when a subclass built its own view.
 */
package com.fenlafen.locate.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenlafen.locate.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BaseFragment extends Fragment {

    /**
     * Stays false when a subclass overrides onCreateView without calling this one; onViewCreated
     * then injects into the view it already has.
     */
    private boolean injected = false;
    private boolean mHasShowDownloadActive = false;

    protected FrameLayout expressContainer;

    private long startTime = 0;
    private List<View> ttViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, getView());
        }
    }

    /**
     * Uses getContext() and getResources(), so call it only while the fragment is attached.
     */
    protected void showToast(String text){
        Toasty.custom(getContext(), text, getResources().getDrawable(R.drawable.locate_toast),
                getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(android.R.color.white),
                Toast.LENGTH_SHORT, true, true).show();
    }

    protected void showToastError(String text){
        Toasty.error(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showBanner(FrameLayout expressContainer){
        this.expressContainer = expressContainer;
    }

    protected Typeface getDefaultTypeface(){
        // Builds a new Typeface from the asset on every call; the font file must exist under
        // assets or creation fails.
        return Typeface.createFromAsset(getContext().getAssets(), "fonts/boot.otf");
    }

    int count = 0;
}
