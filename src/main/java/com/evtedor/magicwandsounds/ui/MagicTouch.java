/*
 * Shows a wand image. onViewCreated loads the wand animation, creates a MediaPlayer for the
 * audio11 clip and attaches to the image a ClickListener given this fragment. Both objects are
 * stored in public fields before the listener is attached. onDestroyView releases the player and
 * clears the field, so each view has its own player.
 */
package com.evtedor.magicwandsounds.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.evtedor.magicwandsounds.R;

import kotlin.jvm.internal.Intrinsics;

import bindings.FragmentBinding;

import listeners.ClickListener;

public final class MagicTouch extends Fragment {
    public static final int DEFAULT_STATE = 0;
    public FragmentBinding binding;
    /**
     * Created in onViewCreated and released in onDestroyView; MediaPlayer.create returns null if
     * the clip cannot be prepared, so the field can be null while the view exists.
     */
    public MediaPlayer mediaPlayer;
    public Animation wandAnimation;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_magic_touch, parent, false);
        // A missing touch_wand_view makes this null and leads to the exception below naming that
        // id.
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.touch_wand_view);
        if (imageView != null) {
            FragmentBinding fragmentBinding = new FragmentBinding((ConstraintLayout) view, imageView, 14);
            this.binding = fragmentBinding;
            ConstraintLayout constraintLayoutRoot = (ConstraintLayout) fragmentBinding.root;
            Intrinsics.checkNotNullExpressionValue(constraintLayoutRoot, "binding.root");
            return constraintLayoutRoot;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.touch_wand_view)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Release frees the native player, and nulling the field afterwards keeps a repeated
        // onDestroyView from releasing the same instance twice.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.mediaPlayer = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Loaded again on each view creation, replacing any earlier instance in wandAnimation.
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.wand_animation);
        Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(requireCon\u2026), R.anim.wand_animation)");
        this.wandAnimation = animation;
        // The previous player was released in onDestroyView, so this new one is the only one the
        // fragment holds.
        this.mediaPlayer = MediaPlayer.create(requireContext(), R.raw.audio11);
        FragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding != null) {
            // content is the wand ImageView from onCreateView; ClickListener receives the integer
            // 7 and this fragment unchanged.
            fragmentBinding.content.setOnClickListener(new ClickListener(7, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
