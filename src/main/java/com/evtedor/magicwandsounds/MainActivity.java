/*
 * Builds the main screen of a sound board: a toolbar, a banner ad, a preloaded interstitial ad,
 * and a grid of 33 sounds. Each sound pairs a name from a string array resource with a raw audio
 * resource. The interstitial and the wasShown flag are static, so showInterstitialAd can be called
 * without an activity reference, and the flag set by the ad listener stops later displays within
 * the process. onBackPressed and showInterstitialAd use the same readiness check, and onDestroy
 * releases both ads and the player kept in MediaPlayerHolder. The options menu opens share,
 * rating, privacy policy and store pages through implicit intents.
 */
package com.evtedor.magicwandsounds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.player.MediaPlayerHolder;
import app.sounds.SoundAdapter;
import app.sounds.Sound;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so that showInterstitialAd can reach it; each onCreate replaces it with a freshly
     * loading ad.
     */
    public static InterstitialAd interstitial;
    public static boolean wasShown; // Set once the interstitial has been displayed, so it is shown at most once.
    /**
     * Final and handed to the adapter below at construction time; it stays empty until onCreate
     * adds the sounds, which happens before the adapter is attached to the grid.
     */
    public final ArrayList<Sound> sounds = new ArrayList<>();
    public final SoundAdapter adapter = new SoundAdapter(this, sounds);
    public AdView bannerAd;

    @Override
    public void onBackPressed() {
        // A back press shows the ad only if it has never been displayed and is loaded and still
        // valid. Otherwise the press goes to ExitHelper.exit, and super.onBackPressed is never
        // called.
        if (!wasShown && interstitial.isAdLoaded() && !interstitial.isAdInvalidated())
            interstitial.show();
        else
            ExitHelper.exit();
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null)
            bannerAd.destroy();
        if (interstitial != null)
            interstitial.destroy();
        super.onDestroy();
        // The shared player is released after the ads, and the holder is cleared so that later
        // code finds null rather than a released player.
        MediaPlayer mediaPlayer = MediaPlayerHolder.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            MediaPlayerHolder.mediaPlayer = null;
        }
    }

    public static void showInterstitialAd() {
        // Same check as onBackPressed, but when the ad is not ready it only writes a debug log and
        // does not retry or reload.
        if (!wasShown && interstitial.isAdLoaded() && !interstitial.isAdInvalidated())
            interstitial.show();
        else
            Log.d("AD DISPLAY", "The interstitial wasn't loaded yet.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create banner ad.
        this.bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Load interstitial ad.
        interstitial = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The listener only records that the ad was displayed and ignores load errors. A failed
        // load leaves isAdLoaded false, so both readiness checks fall through to their else
        // branches.
        interstitial.loadAd(
                interstitial.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                wasShown = true;
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) { }

                            @Override
                            public void onError(Ad ad, AdError adError) { }

                            @Override
                            public void onAdLoaded(Ad ad) { }

                            @Override
                            public void onAdClicked(Ad ad) { }

                            @Override
                            public void onLoggingImpression(Ad ad) { }
                        })
                        .withCacheFlags(CacheFlag.ALL)
                        .build());

        // The banner is placed in its container before its load starts.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // The string array must hold at least 33 names, or names.get throws
        // IndexOutOfBoundsException below. Name index i pairs with audio file i + 1, so
        // names.get(0) goes with audio01 and names.get(32) with audio33.
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.soundNames));

        Sound[] soundArray = new Sound[] {
                new Sound(names.get(0), R.raw.audio01),
                new Sound(names.get(1), R.raw.audio02),
                new Sound(names.get(2), R.raw.audio03),
                new Sound(names.get(3), R.raw.audio04),
                new Sound(names.get(4), R.raw.audio05),
                new Sound(names.get(5), R.raw.audio06),
                new Sound(names.get(6), R.raw.audio07),
                new Sound(names.get(7), R.raw.audio08),
                new Sound(names.get(8), R.raw.audio09),
                new Sound(names.get(9), R.raw.audio10),
                new Sound(names.get(10), R.raw.audio11),
                new Sound(names.get(11), R.raw.audio12),
                new Sound(names.get(12), R.raw.audio13),
                new Sound(names.get(13), R.raw.audio14),
                new Sound(names.get(14), R.raw.audio15),
                new Sound(names.get(15), R.raw.audio16),
                new Sound(names.get(16), R.raw.audio17),
                new Sound(names.get(17), R.raw.audio18),
                new Sound(names.get(18), R.raw.audio19),
                new Sound(names.get(19), R.raw.audio20),
                new Sound(names.get(20), R.raw.audio21),
                new Sound(names.get(21), R.raw.audio22),
                new Sound(names.get(22), R.raw.audio23),
                new Sound(names.get(23), R.raw.audio24),
                new Sound(names.get(24), R.raw.audio25),
                new Sound(names.get(25), R.raw.audio26),
                new Sound(names.get(26), R.raw.audio27),
                new Sound(names.get(27), R.raw.audio28),
                new Sound(names.get(28), R.raw.audio29),
                new Sound(names.get(29), R.raw.audio30),
                new Sound(names.get(30), R.raw.audio31),
                new Sound(names.get(31), R.raw.audio32),
                new Sound(names.get(32), R.raw.audio33),
        };

        sounds.addAll(Arrays.asList(soundArray));
        RecyclerView recyclerView = findViewById(R.id.soundRecyclerView);
        // The column count comes from an integer resource, so it can differ between resource
        // configurations such as screen size or orientation.
        int columnCount = getResources().getInteger(R.integer.grid_column_count);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share_app:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // MessageFormat substitutes the package name for placeholder {0} in the message
                // resource, and the app name becomes the subject.
                String shareMessage = MessageFormat.format(getString(R.string.intent_share_app_message), getPackageName());

                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                startActivity(intent);
                return true;

            case R.id.action_rate_app:
                // The market scheme targets the store app. If no activity can handle it, the
                // resulting ActivityNotFoundException sends the same package id to the store web
                // page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;

            case R.id.action_privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_privacy_policy))));
                return true;

            case R.id.action_more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                return true;
        }

        // Menu items not matched above fall back to the default handling in the superclass.
        return super.onOptionsItemSelected(item);
    }
}
