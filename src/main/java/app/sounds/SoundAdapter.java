/*
 * Feeds a list of Sound entries to a RecyclerView. Each row is inflated from sound_item and shows
 * the sound's name. A tap plays the sound through SoundClickListener, and a long press opens a
 * menu through SoundLongClickListener.
 */
package app.sounds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtedor.magicwandsounds.R;

import java.util.ArrayList;

/**
 * Binds the list of sounds to the rows of a RecyclerView.
 */

public class SoundAdapter extends RecyclerView.Adapter {
    public final Context context;

    public final ArrayList<Sound> sounds;

    public SoundAdapter(Context context, ArrayList<Sound> sounds) {
        super();
        this.sounds = sounds;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SoundViewHolder viewHolder = (SoundViewHolder) holder;
        Sound sound = this.sounds.get(position);
        Integer soundResId = sound.getSoundResId();
        viewHolder.textView.setText(sound.name);
        // Listeners are set on every bind, not when the holder is created, because a recycled
        // holder must pick up the sound at its new position.
        viewHolder.itemView.setOnClickListener(new SoundClickListener(this, soundResId));
        viewHolder.itemView.setOnLongClickListener(new SoundLongClickListener(this, sound));
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(context).inflate(R.layout.sound_item, parent, false);
        return new SoundViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SoundViewHolder(View v) {
            super(v);

            // The lookup is done once per holder and reused on every bind.
            textView = v.findViewById(R.id.textViewItem);

        }

    }

}
