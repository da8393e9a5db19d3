/*
 * Robolectric tests that start MainActivity fresh for each test and drive its sound grid, popup
 * menu, options menu, back handling and teardown. start() gives fake players a 1000 ms length and
 * clears the shared player and the wasShown flag. It then idles the looper so the grid is laid
 * out. Helpers lay out rows, long-press for the popup, pick an item and locate the copy that share
 * or set-as writes under the external Ringtones folder. MediaStoreProvider answers the media store
 * authority from in-memory rows.
 */
package com.evtedor.magicwandsounds;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.media.player.MediaPlayerHolder;
import app.sounds.SoundClickListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sound board's jobs, each from MainActivity's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayerHolder.mediaPlayer = null;
        // wasShown is static and survives from one test to the next, so it is reset before each
        // test.
        MainActivity.wasShown = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.soundRecyclerView);
    }

    /** Lays the list out around the item and returns its row. */
    static View itemView(RecyclerView list, int position) {
        // A RecyclerView in a test does not lay itself out. Scrolling first, then measuring and
        // laying out in a fixed 1000 by 2000 px box, makes sure the row is bound, because
        // findViewHolderForAdapterPosition returns null for rows that are not.
        list.scrollToPosition(position);
        // A measure spec of 0 is UNSPECIFIED for both axes; the layout call that follows fixes the
        // bounds.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(int position) {
        return itemView(grid, position);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly. Returns
     * the first match in child order, or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the row and returns the list of the popup menu that shows. */
    private ListView longPress(int position) {
        // performLongClick returns true only when a listener handled it, so this fails if the row
        // has no long-press menu.
        assertTrue(row(position).performLongClick());
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        // The popup's content is a ListView whose adapter items are the menu's MenuItems.
        return (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Long-presses the row and picks the item from its popup menu. */
    private void choose(int position, int itemId) {
        ListView list = longPress(position);
        // Clicks each entry whose id matches; the idle after the loop lets the work posted by that
        // choice run.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Where the copy of sound position should land: the external Ringtones folder, named
     * soundNames[position] plus .mp3.
     */
    private File ringtonesCopy(int position) {
        String name = activity.getResources().getStringArray(R.array.soundNames)[position];
        return new File(Environment.getExternalStorageDirectory(), "Ringtones/" + name + ".mp3");
    }

    /**
     * Row 32 is the last of the 33 sounds, and the banner container's first child must be an
     * AdView.
     */
    @Test
    public void startShowsToolbarBannerAndTheThirtyThreeSounds() {
        assertNotNull(activity.getSupportActionBar());
        assertEquals(33, grid.getAdapter().getItemCount());
        assertEquals(activity.getResources().getInteger(R.integer.grid_column_count),
                ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Grand Finale", ((TextView) row(32).findViewById(R.id.textViewItem)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    /**
     * Tapping row 1 leaves row 0's player released before the holder takes the new one.
     */
    @Test
    public void tappingSoundsPlaysEachAfterReleasingTheOneBefore() {
        row(0).performClick();
        MediaPlayer first = MediaPlayerHolder.mediaPlayer;
        assertEquals(R.raw.audio01, shadowOf(first).getSourceResId());
        assertTrue(first.isPlaying());

        row(1).performClick();
        MediaPlayer second = MediaPlayerHolder.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.audio02, shadowOf(second).getSourceResId());
        assertTrue(second.isPlaying());

        // A listener built directly, with null as its second argument, neither replaces nor stops
        // the holder's player.
        new SoundClickListener(activity.adapter, null).onClick(row(2));
        assertSame(second, MediaPlayerHolder.mediaPlayer);
        assertTrue(second.isPlaying());
    }

    /**
     * The popup holds two entries in menu order: share, then set-as.
     */
    @Test
    public void longPressOpensTheMenuWithShareAndSetAs() {
        ListView list = longPress(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.action_share_sound), ((android.view.MenuItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals(activity.getString(R.string.action_set_sound), ((android.view.MenuItem) list.getAdapter().getItem(1)).getTitle());
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE, share asks for it and writes no copy. The one started
     * activity is that request, and nothing follows it.
     */
    @Test
    public void shareWithoutStoragePermissionOnlyRequestsIt() {
        choose(0, R.id.action_share_sound);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(ringtonesCopy(0).exists());
        shadowOf(activity).getNextStartedActivity(); // the permission request
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * With the permission, raw audio03 is copied byte for byte to the Ringtones file. ACTION_SEND
     * then carries a content URI from the app's FileProvider.
     */
    @Test
    public void shareSendsTheCopiedSoundThroughTheFileProvider() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(2, R.id.action_share_sound);

        byte[] raw;
        // Row 2 is the third sound, whose raw resource is audio03.
        try (InputStream in = activity.getResources().openRawResource(R.raw.audio03)) {
            raw = in.readAllBytes();
        }
        assertArrayEquals(raw, Files.readAllBytes(ringtonesCopy(2).toPath()));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("audio/mp3", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.evtedor.magicwandsounds.fileprovider", uri.getAuthority());
    }

    /**
     * Write-settings is an app-op rather than a runtime permission, so its mode is set through the
     * AppOpsManager shadow.
     */
    private void allowWriteSettings(int mode) {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * With write-settings refused as MODE_ERRORED, the copy is still made and a dialog shows
     * alert_permission. Its OK opens the system write-settings screen for this package.
     */
    @Test
    public void setAsWithoutWriteSettingsLeadsToTheSettingsScreen() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        choose(0, R.id.action_set_sound);

        assertTrue(ringtonesCopy(0).exists());
        TextView ok = findText(activity.getWindow().getDecorView(), "OK");
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.alert_permission)));
        ok.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.evtedor.magicwandsounds"), intent.getData());
    }

    /** The device's media store, as far as setting a default sound needs it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are list index plus one, so the first inserted row has id 1 and its URI ends in
         * /1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only the first selection argument is compared with each row's DATA, and matches come
         * back as a single _ID column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID});
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getAsString(MediaStore.MediaColumns.DATA).equals(args[0])) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        /**
         * Returns the MIME type stored for the row that the URI's id names.
         */
        @Override
        public String getType(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        /**
         * Keeps the given values object itself as the row, so later updates write into that same
         * object.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /**
         * Merges the values into the row the id names and reports one row changed.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        /**
         * Nothing is ever removed; it always reports zero rows deleted.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Each pass sets sound 4 as ringtone, then notification, then alarm. The first pass inserts
     * the only row, with id 1, and later passes find it by path and update it. So the row count
     * stays at 1, every default points at the same URI, and the chosen flag is set each time.
     */
    @Test
    public void setAsMakesTheCopyTheDefaultOfTheChosenType() {
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        int[] toasts = {R.string.toast_set_ringtone, R.string.toast_set_notification, R.string.toast_set_alarm};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};

        for (int which = 0; which < 3; which++) {
            choose(4, R.id.action_set_sound);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, dialog.getListView().getAdapter().getCount());
            // The dialog list is ordered ringtone, notification, alarm, the same order as types,
            // toasts and flags.
            dialog.getListView().performItemClick(null, which, which);
            shadowOf(Looper.getMainLooper()).idle();

            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, types[which]);
            assertEquals(1, mediaStore.rows.size());
            assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), uri);
            assertEquals(ringtonesCopy(4).getAbsolutePath(), mediaStore.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(mediaStore.rows.get(0).getAsBoolean(flags[which]));
            assertEquals(activity.getString(toasts[which]), ShadowToast.getTextOfLatestToast());
            // Set-as also leaves MainActivity.wasShown true.
            assertTrue(MainActivity.wasShown);
        }
    }

    /**
     * Each options item starts one intent. Share sends text naming the package, rate opens a
     * market details URI, privacy opens the link from resources, and more apps opens an https
     * page.
     */
    @Test
    public void optionsMenuStartsItsIntents() {
        shadowOf(activity).clickMenuItem(R.id.action_share_app);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.evtedor.magicwandsounds"));

        shadowOf(activity).clickMenuItem(R.id.action_rate_app);
        assertEquals(Uri.parse("market://details?id=com.evtedor.magicwandsounds"),
                shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        assertEquals(Uri.parse(activity.getString(R.string.link_privacy_policy)),
                shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity).clickMenuItem(R.id.action_more_apps);
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    /**
     * With checkActivities on, starting an intent that nothing resolves fails. Only the web
     * details page is registered, so rate falls back to it.
     */
    @Test
    public void rateAppOpensTheWebPageWhenNothingTakesMarket() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.evtedor.magicwandsounds"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate_app);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * The first back shows the interstitial and sets wasShown without exiting; the second back
     * kills the app's own process.
     */
    @Test
    public void backShowsTheLoadedInterstitialOnceThenExits() {
        activity.onBackPressed();
        assertTrue(MainActivity.wasShown);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Destroying the activity leaves the shared player released and the holder null.
     */
    @Test
    public void destroyReleasesTheSharedPlayer() {
        row(0).performClick();
        MediaPlayer player = MediaPlayerHolder.mediaPlayer;
        controller.pause().stop().destroy();
        assertNull(MediaPlayerHolder.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
