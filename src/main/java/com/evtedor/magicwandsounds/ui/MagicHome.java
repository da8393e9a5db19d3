/*
 * Shows the home menu as a grid of six labelled image tiles, built from string and drawable
 * resources and handed to a MagicAdapter. onCreateView inflates the layout and stores a
 * FragmentBinding that wraps the root and the RecyclerView. onViewCreated then reads that binding,
 * so it depends on onCreateView having run first. The column count comes from an integer resource,
 * so it can differ by device configuration.
 */
package com.evtedor.magicwandsounds.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evtedor.magicwandsounds.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import bindings.FragmentBinding;

import adapters.MagicAdapter;

import models.HomeItem;

public final class MagicHome extends Fragment {
    /**
     * Set in onCreateView; onViewCreated throws if it is still null.
     */
    public FragmentBinding binding;
    /**
     * Copied from binding.content in onViewCreated before the adapter is attached.
     */
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_magic_home, parent, false);
        // findChildViewById returns null when the inflated layout has no view with this id, which
        // leads to the NullPointerException below naming the missing resource.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view_home);
        if (recyclerView != null) {
            // The third argument goes to FragmentBinding unchanged; MagicTouch builds the same
            // class with a different value.
            FragmentBinding fragmentBinding = new FragmentBinding((RelativeLayout) view, recyclerView, 13);
            this.binding = fragmentBinding;
            RelativeLayout relativeLayoutRoot = (RelativeLayout) fragmentBinding.root;
            Intrinsics.checkNotNullExpressionValue(relativeLayoutRoot, "binding.root");
            return relativeLayoutRoot;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycler_view_home)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentBinding fragmentBinding = this.binding;
        // throwUninitializedPropertyAccessException always throws, so the throw null after it is
        // never reached and only ends the branch for the compiler.
        if (fragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // content holds the RecyclerView passed to the constructor in onCreateView, so this cast
        // matches that argument.
        RecyclerView recyclerViewHome = (RecyclerView) fragmentBinding.content;
        Intrinsics.checkNotNullExpressionValue(recyclerViewHome, "binding.recyclerViewHome");
        this.recyclerView = recyclerViewHome;
        // span_count_home sets the number of columns; with six tiles and a value of 2, for
        // example, the grid has three rows.
        recyclerViewHome.setLayoutManager(new GridLayoutManager(requireContext(), getResources().getInteger(R.integer.span_count_home)));
        // The list order is the order passed to the adapter: sound, touch, motion, hat, guess,
        // then settings.
        ArrayList<HomeItem> items = new ArrayList<>();
        String soundLabel = getString(R.string.magic_sound_label);
        Intrinsics.checkNotNullExpressionValue(soundLabel, "getString(R.string.magic_sound_label)");
        items.add(new HomeItem(soundLabel, R.drawable.magic_wand));
        String touchLabel = getString(R.string.magic_touch_label);
        Intrinsics.checkNotNullExpressionValue(touchLabel, "getString(R.string.magic_touch_label)");
        items.add(new HomeItem(touchLabel, R.drawable.magic_dust));
        String motionLabel = getString(R.string.magic_motion_label);
        Intrinsics.checkNotNullExpressionValue(motionLabel, "getString(R.string.magic_motion_label)");
        items.add(new HomeItem(motionLabel, R.drawable.magic_motion));
        String hatLabel = getString(R.string.magic_hat_label);
        Intrinsics.checkNotNullExpressionValue(hatLabel, "getString(R.string.magic_hat_label)");
        items.add(new HomeItem(hatLabel, R.drawable.magic_box));
        String guessLabel = getString(R.string.magic_guess_label);
        Intrinsics.checkNotNullExpressionValue(guessLabel, "getString(R.string.magic_guess_label)");
        items.add(new HomeItem(guessLabel, R.drawable.magic_cards));
        String settingsLabel = getString(R.string.action_settings);
        Intrinsics.checkNotNullExpressionValue(settingsLabel, "getString(R.string.action_settings)");
        items.add(new HomeItem(settingsLabel, R.drawable.magic_set));
        Context context = requireContext();
        // The list is a local built anew on each onViewCreated, so recreating the view does not
        // duplicate tiles.
        MagicAdapter adapter = new MagicAdapter(context, items, 0);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }
}
