/*
 * Backs the home screen's RecyclerView. Each HomeItem binds to a TileHolder that shows its icon
 * and label. A tap swaps a new screen fragment into fragment_container. The tile's current adapter
 * position picks the screen through screen(), so the item list must stay in the same order as that
 * switch. The context must be a FragmentActivity, because the tap casts it to reach the support
 * fragment manager.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedor.magicwandsounds.R;
import com.evtedor.magicwandsounds.SettingsFragment;
import com.evtedor.magicwandsounds.ui.MagicGuess;
import com.evtedor.magicwandsounds.ui.MagicHat;
import com.evtedor.magicwandsounds.ui.MagicMotion;
import com.evtedor.magicwandsounds.ui.MagicSound;
import com.evtedor.magicwandsounds.ui.MagicTouch;

import java.util.ArrayList;

import models.HomeItem;

/**
 * The home tiles: an icon and a label each. A tap on tile n opens the n-th screen, in the order
 * MagicHome lists them, in place of the screen in MainActivity's container.
 */
public final class MagicAdapter extends RecyclerView.Adapter<MagicAdapter.TileHolder> {
    public final Context context;
    public final ArrayList<HomeItem> items;
    /**
     * getItemViewType returns this for every position, while onCreateViewHolder ignores it and
     * always inflates home_item.
     */
    public final int viewType;

    public MagicAdapter(Context context, ArrayList<HomeItem> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    /**
     * Builds a fresh fragment each call. Positions 0 to 4 give the magic screens, and any other
     * value falls through to SettingsFragment. That includes 5, and also the -1 that a holder with
     * no binding reports.
     */
    static Fragment screen(int position) {
        switch (position) {
            case 0:
                return new MagicSound();
            case 1:
                return new MagicTouch();
            case 2:
                return new MagicMotion();
            case 3:
                return new MagicHat();
            case 4:
                return new MagicGuess();
            default:
                return new SettingsFragment();
        }
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new TileHolder(LayoutInflater.from(context).inflate(R.layout.home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final TileHolder holder, int position) {
        HomeItem item = items.get(position);
        holder.icon.setImageResource(item.drawableId);
        holder.label.setText(item.label);
        // The position is read when the tap happens, not captured at bind time, so a tile still
        // opens the right screen after items shift.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, screen(holder.getBindingAdapterPosition()))
                        .commit();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TileHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public TileHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.home_item_icon);
            label = v.findViewById(R.id.home_item_label);
        }
    }
}
