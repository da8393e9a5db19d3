package app.sounds;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.evtedor.magicwandsounds.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SoundLongClickListener implements View.OnLongClickListener {

    public final Sound sound;

    public SoundLongClickListener(SoundAdapter adapter, Sound sound) {
        this.sound = sound;
    }
    @Override
    public boolean onLongClick(View v) {
        Sound sound = this.sound;

        final Context context = v.getContext();
        PopupMenu menu = new PopupMenu(context, v);
        menu.getMenuInflater().inflate(R.menu.menu_context, menu.getMenu());
        // Item choices go to SoundMenuHandler, which needs the context, the sound and this row's
        // view.
        menu.setOnMenuItemClickListener(new SoundMenuHandler(context, sound, v));

        // Force the popup menu to show its item icons.
        try {
            // Looks for a field named mPopup on the menu and calls setForceShowIcon(true) on its value.
            // If the field is absent, the loop ends quietly. Any reflection failure is only
            // printed and the menu still shows, without icons.
            for (Field field : menu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(menu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        menu.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
