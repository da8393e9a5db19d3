/*
 * Robolectric tests that open each home tile in a fresh MainActivity and drive the screen as a
 * user would. setUp gives every fake MediaPlayer a 1000 ms length and records each created player
 * in the created list. It also clears the static player and ad slots, so no state leaks between
 * tests. Helpers tap a tile, add a fake accelerometer, shake it and check the vibrator. The tests
 * then assert on the players, views, toasts and preferences the screens leave behind.
 */
package com.evtedor.magicwandsounds;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedor.magicwandsounds.ui.MagicGuess;
import com.evtedor.magicwandsounds.ui.MagicHat;
import com.evtedor.magicwandsounds.ui.MagicMotion;
import com.evtedor.magicwandsounds.ui.MagicSound;
import com.evtedor.magicwandsounds.ui.MagicTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.FullScreenAd;
import adstate.AdHolder;
import app.media.player.MediaPlayerHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The magic screens, each opened from MainActivity's home tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicScreensTest {
    /**
     * Every MediaPlayer built during the test, in creation order, so a test can find a screen's
     * sound without reaching into the screen.
     */
    private final List<MediaPlayer> created = new ArrayList<>();
    /**
     * The shadow of this manager tracks sensors and listeners, so the tests add the accelerometer
     * and send readings through it.
     */
    private final SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    /**
     * The app's default preferences, which Settings writes and Motion reads for sensitivity and
     * vibration_enabled.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Gives every source a 1000 ms duration and no preparation delay, so each player is ready
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        // Static slots outlive a test in the same JVM, so they are cleared here.
        MediaPlayerHolder.mediaPlayer = null;
        AdHolder.interstitialAd = null;
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as the fragment transaction a tile tap
        // commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity and taps home tile n; returns the screen that the container shows. */
    private Fragment open(int tile) {
        // Builds a fresh activity on every call, so one test may open several tiles. The idle that
        // follows lets the home list settle before the tap.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        MainActivityTest.itemView(activity.findViewById(R.id.recycler_view_home), tile).performClick();
        // replace() commits asynchronously; without this idle the container would still hold the
        // previous screen.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Returns the first created player whose source is that raw resource, or null if no screen has
     * loaded that sound.
     */
    private MediaPlayer playerOf(int resId) {
        for (MediaPlayer player : created) {
            if (shadowOf(player).getSourceResId() == resId) {
                return player;
            }
        }
        return null;
    }

    /**
     * Both arrays follow tile order: tile n must show labels[n] and open screens[n], with the
     * sixth tile opening settings.
     */
    @Test
    public void homeShowsSixTilesThatOpenTheirScreens() {
        int[] labels = {R.string.magic_sound_label, R.string.magic_touch_label, R.string.magic_motion_label,
                R.string.magic_hat_label, R.string.magic_guess_label, R.string.action_settings};
        Class<?>[] screens = {MagicSound.class, MagicTouch.class, MagicMotion.class, MagicHat.class,
                MagicGuess.class, SettingsFragment.class};
        // A separate home activity is used for the labels, because open() replaces the activity
        // field on each call.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.recycler_view_home);
        assertEquals(6, tiles.getAdapter().getItemCount());
        for (int tile = 0; tile < 6; tile++) {
            TextView label = MainActivityTest.itemView(tiles, tile).findViewById(R.id.home_item_label);
            assertEquals(home.getString(labels[tile]), label.getText().toString());
            assertTrue(screens[tile].isInstance(open(tile)));
        }
    }

    /**
     * Covers the tile 0 grid end to end. Tapping row 1 starts audio02 and the fab stops it.
     * Detaching the screen releases the player and clears the holder. Reattaching shows 33 rows
     * again, not 66.
     */
    @Test
    public void soundScreenPlaysStopsAndFillsItsGridOnce() {
        MagicSound screen = (MagicSound) open(0);
        RecyclerView grid = activity.findViewById(R.id.recycler_view_sound);
        assertEquals(33, grid.getAdapter().getItemCount());
        // Row 1 is the second sound, so its player's source is raw audio02.
        MainActivityTest.itemView(grid, 1).performClick();
        MediaPlayer player = MediaPlayerHolder.mediaPlayer;
        assertEquals(R.raw.audio02, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.fab).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());

        // commitNow applies the detach synchronously, so the asserts see its effect; END means
        // released, not just stopped.
        activity.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(MediaPlayerHolder.mediaPlayer);
        // Reattaching builds the view again; a count of 33 shows the sound list was not filled a
        // second time.
        activity.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        assertEquals(33, ((RecyclerView) activity.findViewById(R.id.recycler_view_sound)).getAdapter().getItemCount());
    }

    /**
     * The wand tap goes through the fragment's own animation and player, so both are read back
     * from the screen itself.
     */
    @Test
    public void touchAnimatesTheWandAndPlaysItsSound() {
        MagicTouch screen = (MagicTouch) open(1);
        View wand = activity.findViewById(R.id.touch_wand_view);
        wand.performClick();
        assertSame(screen.wandAnimation, wand.getAnimation());
        assertEquals(R.raw.audio11, shadowOf(screen.mediaPlayer).getSourceResId());
        assertTrue(screen.mediaPlayer.isPlaying());
    }

    /**
     * The guess button writes guess_button into the result text; its sound is found through
     * created by raw id.
     */
    @Test
    public void guessShowsTheButtonLabelAndPlaysItsSound() {
        open(4);
        activity.findViewById(R.id.guessButton).performClick();
        assertEquals(activity.getString(R.string.guess_button),
                ((TextView) activity.findViewById(R.id.resultTextView)).getText().toString());
        assertTrue(playerOf(R.raw.guess_sound).isPlaying());
    }

    /**
     * The shadow manager has no accelerometer until one is added here; the no-accelerometer test
     * relies on skipping this.
     */
    private Sensor addAccelerometer() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        return accelerometer;
    }

    /** Opens Motion and turns listening on, as a person would. */
    private MagicMotion listenToMotion() {
        MagicMotion screen = (MagicMotion) open(2);
        // The toggle registers the fragment itself as the sensor listener, which hasListener then
        // checks.
        activity.findViewById(R.id.toggle_button).performClick();
        assertTrue(shadowOf(sensorManager).hasListener(screen));
        return screen;
    }

    /**
     * Sends one reading of x, y and z in m/s² to every registered listener.
     */
    private void shake(Sensor accelerometer, float x, float y, float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
    }

    /**
     * Counts any recorded vibration length above zero; the shadow Vibrator keeps the last duration
     * asked for.
     */
    private boolean vibrated() {
        return shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds() > 0;
    }

    /**
     * As vector lengths, (0, 0, 9.8) is 9.8 and (3, 4, 9) is about 10.3, which fall either side of
     * the default sensitivity of 10.
     */
    @Test
    public void motionCastsASpellAboveTheSensitivityWhileListening() {
        Sensor accelerometer = addAccelerometer();
        MagicMotion screen = listenToMotion();
        // Fallbacks of 0 and false would show here if the defaults had not been written to
        // preferences by the time Motion opened.
        assertEquals(10, preferences.getInt("sensitivity", 0));
        assertTrue(preferences.getBoolean("vibration_enabled", false));

        shake(accelerometer, 0, 0, 9.8f);
        // Below the threshold no player is even created, and the vibrator stays unused.
        assertTrue(created.isEmpty());
        assertFalse(vibrated());

        shake(accelerometer, 3, 4, 9);
        assertEquals(1, created.size());
        // The spell's sound may be any of these three raw resources, so the test accepts each.
        assertTrue(Arrays.asList(R.raw.audio10, R.raw.spell_sound1, R.raw.spell_sound2)
                .contains(shadowOf(created.get(0)).getSourceResId()));
        assertTrue(created.get(0).isPlaying());
        assertTrue(vibrated());

        // Two seconds of fake time pass before the second shake. That shake builds a new player,
        // and the first one ends up released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shake(accelerometer, 3, 4, 9);
        assertEquals(2, created.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());

        // Turning listening off unregisters the screen, and a pause and resume must not register
        // it again while off.
        activity.findViewById(R.id.toggle_button).performClick();
        assertFalse(shadowOf(sensorManager).hasListener(screen));
        controller.pause().resume();
        assertFalse(shadowOf(sensorManager).hasListener(screen));
    }

    /**
     * With vibration_enabled false, a strong shake still plays its sound but never vibrates.
     */
    @Test
    public void motionDoesNotVibrateWhenVibrationIsOff() {
        Sensor accelerometer = addAccelerometer();
        preferences.edit().putBoolean("vibration_enabled", false).commit();
        listenToMotion();
        shake(accelerometer, 3, 4, 9);
        assertTrue(created.get(0).isPlaying());
        assertFalse(vibrated());
    }

    /**
     * With no accelerometer added, opening Motion shows a toast and finishes the activity.
     */
    @Test
    public void motionWithoutAccelerometerToastsAndFinishes() {
        open(2);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * The hat runs four 3 s steps showing messages 0 to 3 with pictures magician1, 2, 2 and 3, and
     * the start button stays disabled throughout. Afterwards cheering plays and an ad has loaded
     * but not been shown. A second run shows that ad once.
     */
    @Test
    public void hatShowsFourStepsThenCheersAndShowsTheAdItLoaded() {
        open(3);
        Button start = activity.findViewById(R.id.start_button);
        TextView message = activity.findViewById(R.id.message_text_view);
        ImageView rabbit = activity.findViewById(R.id.rabbit_image_view);
        String[] messages = activity.getResources().getStringArray(R.array.magic_messages);
        int[] pictures = {R.drawable.magician1, R.drawable.magician2, R.drawable.magician2, R.drawable.magician3};

        start.performClick();
        for (int step = 0; step < 4; step++) {
            assertFalse(start.isEnabled());
            assertEquals(messages[step], message.getText().toString());
            assertEquals(pictures[step], shadowOf(rabbit.getDrawable()).getCreatedFromResId());
            // Advancing fake time by 3 s moves the sequence on to its next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // Runs the work that became due when the last step ended: the button is enabled again and
        // the cheer starts.
        idle();
        assertTrue(start.isEnabled());
        assertTrue(playerOf(R.raw.kids_cheering).isPlaying());
        FullScreenAd ad = AdHolder.interstitialAd;
        assertNotNull(ad);
        assertEquals(0, ad.getDisplayCount());

        start.performClick();
        for (int step = 0; step < 4; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // The same ad object now reports exactly one showing.
        assertEquals(1, ad.getDisplayCount());

        // Turning the device mid-sequence leaves no step behind for the screen that is gone.
        activity.findViewById(R.id.start_button).performClick();
        // The 12 s of fake time covers all four 3 s steps, so any step left queued from the
        // destroyed screen would run during this idle.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
    }

    /**
     * Settings lists sensitivity at 10 and vibration on. Raising sensitivity to 20 makes a shake
     * of length 15, from (0, 9, 12), too weak to cast.
     */
    @Test
    public void settingsShowsSensitivityAndVibrationAndMotionReadsThem() {
        Sensor accelerometer = addAccelerometer();
        SettingsFragment settings = (SettingsFragment) open(5);
        assertNotNull(settings.getListView());
        SeekBarPreference sensitivity = settings.findPreference("sensitivity");
        assertEquals(10, sensitivity.getValue());
        assertTrue(((SwitchPreferenceCompat) settings.findPreference("vibration_enabled")).isChecked());

        // setValue saves to the default preferences, which the Motion screen opened next reads.
        sensitivity.setValue(20);
        listenToMotion();
        shake(accelerometer, 0, 9, 12);
        assertTrue(created.isEmpty());
    }
}
