/*
 * Handles the popup-menu choice for one sound. For the share and set items it first checks the
 * storage permission. It then copies the sound's raw resource into a Ringtones folder on external
 * storage. Share sends that file through an ACTION_SEND intent. Set first checks the
 * write-settings permission, then asks in a dialog whether the file becomes the ringtone,
 * notification or alarm sound. Other item ids do nothing, and every path returns true.
 */
package app.sounds;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.evtedor.magicwandsounds.MainActivity;
import com.evtedor.magicwandsounds.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SoundMenuHandler
        implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = "EVENT HANDLER";

    /**
     * The context must be an Activity, because the permission request casts it. The view anchors
     * the Snackbar shown when write-settings access is missing.
     */
    public final Context context;
    public final Sound sound;
    public final View view;

    public SoundMenuHandler(Context context, Sound sound, View view) {
        this.context = context;
        this.sound = sound;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {

        if (item.getItemId() == R.id.action_share_sound ||
                item.getItemId() == R.id.action_set_sound) {

            // Verify the storage permission first; request it if missing.
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // Requesting the permission does not continue the action. The handler returns
                    // at once, so the user must choose the item again after granting it.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                }
                return true;
            }
            // Path to save.
            final String filename = this.sound.name + ".mp3";
            final File sdcard = Environment.getExternalStorageDirectory();
            File folder = new File(sdcard.getAbsolutePath() + "/Ringtones/");
            // mkdirs also returns false when the folder already exists, and the copy goes ahead in
            // either case.
            boolean mkdirs = folder.mkdirs();
            if (!mkdirs) {
                System.out.println("was not successful.");
            }

            // Sounds with the same name map to the same file. FileOutputStream replaces any
            // earlier content of that file.
            final File target = new File(folder, filename);

            InputStream in = null;
            OutputStream out = null;

            try {
                in = context.getResources().openRawResource(this.sound.soundResId);
                Log.i(TAG, "Saving sound " + this.sound.name);
                out = new FileOutputStream(target);

                // Only the count actually read is written, so the last short chunk is not padded.
                // Copy errors are logged and end the choice: nothing is shared or set.
                byte[] buff = new byte[1024];
                int read;
                // For example, a 2500-byte resource is written as 1024, 1024 and 452 bytes, and
                // the next read returns -1.
                while ((read = in.read(buff, 0, buff.length)) != -1) {
                    out.write(buff, 0, read);
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Failed to find file: " + e.getMessage());
                // This return runs only after the finally block below has closed both streams.
                return true;
            } catch (IOException e) {
                Log.e(TAG, "Failed to save file: " + e.getMessage());
                return true;
            } finally {
                // Each stream is closed separately, so a failure closing one still lets the other
                // close. Close failures are only logged and do not stop the share or set step.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close InputStream: " + e.getMessage());
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close OutputStream: " + e.getMessage());
                    }
                }
            }

            // The copy has finished by this point, so the shared or assigned file holds the whole
            // sound.
            if (item.getItemId() == R.id.action_share_sound) {
                try {
                    // Build URI for file, which we use to add it to the shared intent.
                    Uri uri;
                    // From LOLLIPOP_MR1 on, the file goes out as a content Uri from the
                    // FileProvider. Older versions pass a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // The authority is the package name plus ".fileprovider". getUriForFile
                        // throws IllegalArgumentException for a file outside the provider's
                        // configured paths, and the catch below logs it.
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", target);
                    } else {
                        uri = Uri.fromFile(target);
                    }
                    // Share it!
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("audio/mp3");
                    context.startActivity(intent);

                } catch (IllegalArgumentException | NullPointerException e) {
                    Log.e(TAG, "Failed to share sound: " + e.getMessage());
                }
            }

            if (item.getItemId() == R.id.action_set_sound) {
                boolean permissionGranted = true;

                // Below Android M there is no runtime check, so the code treats the write-settings
                // permission as granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionGranted = (android.provider.Settings.System.canWrite(context));
                }
                if (!permissionGranted) {
                    final Snackbar snackbar = Snackbar.make(view, R.string.alert_permission, Snackbar.LENGTH_LONG);
                    // The 7000 ms duration replaces the LENGTH_LONG passed to make.
                    snackbar.setDuration(7000);
                    final View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the
                                // context is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    };

                    final String actionText = "OK";
                    snackbar.setAction(actionText, onClickListener);
                    snackbar.show();
                    // Without the permission no dialog opens. The user must tap OK, grant access,
                    // and then choose the item again.
                    return true;
                }

                AlertDialog.Builder dialog = new AlertDialog.Builder(context,
                        R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.setTitle(R.string.action_set_sound);
                // The order of these entries fixes the index passed as which: 0 is ringtone, 1 is
                // notification and 2 is alarm.
                CharSequence[] items = {
                        context.getString(R.string.alert_dialog_ringtone),
                        context.getString(R.string.alert_dialog_notification),
                        context.getString(R.string.alert_dialog_alarm)
                };

                DialogInterface.OnClickListener listener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                int toastStringId;
                                // Each case passes the matching RingtoneManager type and the
                                // copied file, then shows the matching toast. For example, tapping
                                // the second entry gives which 1, so the file is passed with
                                // TYPE_NOTIFICATION and toast_set_notification is shown.
                                switch (which) {
                                    case 0:
                                        // target is the file copied above.
                                        DefaultSoundSetter.setDefault(context,
                                                RingtoneManager.TYPE_RINGTONE, target);
                                        toastStringId = R.string.toast_set_ringtone;
                                        MainActivity.showInterstitialAd();
                                        Toast.makeText(context,
                                                context.getString(toastStringId),
                                                Toast.LENGTH_SHORT).show();
                                        break;

                                    case 1:
                                        DefaultSoundSetter.setDefault(context,
                                                RingtoneManager.TYPE_NOTIFICATION, target);
                                        toastStringId = R.string.toast_set_notification;
                                        MainActivity.showInterstitialAd();
                                        Toast.makeText(context,
                                                context.getString(toastStringId),
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        DefaultSoundSetter.setDefault(context,
                                                RingtoneManager.TYPE_ALARM, target);
                                        toastStringId = R.string.toast_set_alarm;
                                        MainActivity.showInterstitialAd();
                                        Toast.makeText(context,
                                                context.getString(toastStringId),
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    // Any other index leaves every setting unchanged and shows no
                                    // toast.
                                    default:
                                        break;
                                }
                            }
                        };

                dialog.setItems(items, listener);
                dialog.create().show();
            }
        }

        // True marks the click as handled for every item, including ids this handler ignores.
        return true;
    }
}
