/*
 * Shows a grid of named sound clips below a floating action button. onCreateView inflates the
 * layout, checks that both the fab and the RecyclerView exist and wraps them in a TwoViewBinding.
 * onViewCreated attaches a FabClickListener to the button, sets a SoundAdapter over the sounds
 * list, then fills that list from a string array paired by index with soundResIds. onDestroyView
 * releases the player kept in MediaPlayerHolder's static field.
 */
package com.evtedor.magicwandsounds.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evtedor.magicwandsounds.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import actions.FabClickListener;

import bindings.TwoViewBinding;

import app.media.player.MediaPlayerHolder;
import app.sounds.Sound;
import app.sounds.SoundAdapter;

public final class MagicSound extends Fragment {
    public TwoViewBinding binding;
    public RecyclerView recyclerView;
    /**
     * Belongs to the fragment instance, not its view, so it survives view recreation; the isEmpty
     * check in onViewCreated keeps it from being filled twice.
     */
    public final ArrayList<Sound> sounds = new ArrayList<>();
    /**
     * Entry i pairs with entry i of the sound_names array; with 33 entries here, a sound_names
     * array longer than 33 makes the fill loop throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] soundResIds = {R.raw.audio01, R.raw.audio02, R.raw.audio03, R.raw.audio04, R.raw.audio05, R.raw.audio06, R.raw.audio07, R.raw.audio08, R.raw.audio09, R.raw.audio10, R.raw.audio11, R.raw.audio12, R.raw.audio13, R.raw.audio14, R.raw.audio15, R.raw.audio16, R.raw.audio17, R.raw.audio18, R.raw.audio19, R.raw.audio20, R.raw.audio21, R.raw.audio22, R.raw.audio23, R.raw.audio24, R.raw.audio25, R.raw.audio26, R.raw.audio27, R.raw.audio28, R.raw.audio29, R.raw.audio30, R.raw.audio31, R.raw.audio32, R.raw.audio33};

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        TwoViewBinding soundBinding = this.binding;
        if (soundBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // firstView is the fab found in onCreateView, and each view creation gives it a new
        // FabClickListener.
        soundBinding.firstView.setOnClickListener(new FabClickListener());
        TwoViewBinding soundBinding2 = this.binding;
        if (soundBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView recyclerViewSound = (RecyclerView) soundBinding2.secondView;
        Intrinsics.checkNotNullExpressionValue(recyclerViewSound, "binding.recyclerViewSound");
        this.recyclerView = recyclerViewSound;
        recyclerViewSound.setLayoutManager(new GridLayoutManager(requireContext(), getResources().getInteger(R.integer.span_count)));
        // The adapter is built before the list is filled below, so on the first view creation it
        // gets the list while it is still empty.
        SoundAdapter adapter = new SoundAdapter(requireActivity(), this.sounds);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView.setAdapter(adapter);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // Tells RecyclerView that changes to the adapter's content do not change the
        // RecyclerView's own size, so it can skip some layout passes.
        recyclerView2.setHasFixedSize(true);
        // The list is filled only when it has no entries, so a recreated view reuses the sounds
        // already loaded.
        if (this.sounds.isEmpty()) {
            String[] names = getResources().getStringArray(R.array.sound_names);
            Intrinsics.checkNotNullExpressionValue(names, "resources.getStringArray(R.array.sound_names)");
            int length = names.length;
            // For example, names[0] is paired with R.raw.audio01 and names[32] with R.raw.audio33.
            for (int i = 0; i < length; i++) {
                this.sounds.add(new Sound(names[i], soundResIds[i]));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_magic_sound, container, false);
        // missingId records which lookup failed: it starts at the fab and switches to the
        // RecyclerView once the fab is found, so the exception below names the first absent view.
        int missingId = R.id.fab;
        FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(view, R.id.fab);
        if (floatingActionButton != null) {
            missingId = R.id.recycler_view_sound;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view_sound);
            if (recyclerView != null) {
                // The fab becomes firstView and the RecyclerView becomes secondView; the two
                // trailing integers are passed through unchanged.
                TwoViewBinding soundBinding = new TwoViewBinding((CoordinatorLayout) view, floatingActionButton, recyclerView, 25, 0);
                this.binding = soundBinding;
                CoordinatorLayout coordinatorLayoutRoot = (CoordinatorLayout) soundBinding.root;
                Intrinsics.checkNotNullExpressionValue(coordinatorLayoutRoot, "binding.root");
                return coordinatorLayoutRoot;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the static player held by MediaPlayerHolder and clears the field, so a later call
        // here never releases the same instance twice.
        MediaPlayer mediaPlayer = MediaPlayerHolder.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayerHolder.mediaPlayer = null;
    }
}
