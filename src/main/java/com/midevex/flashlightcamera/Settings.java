/*
 * Settings screen that keeps three on/off flags (flash, sound and vibration) in the package-named
 * private SharedPreferences under "onoff", "soundonoff" and "vibrationonoff", each defaulting to
 * false. onCreate sizes the header and rows as fractions of the display. It then wires each row's
 * toggle and the row layout around it to the same key, and restores every toggle from storage.
 * Toggle changes and row taps both commit at once. A row tap ends with setChecked, which also runs
 * the toggle's listener when the state flips. A banner ad is added only if the connectivity check
 * at creation succeeded.
 */
package com.midevex.flashlightcamera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.midevex.flashlightcamera.imagecache.ConnectionChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Settings extends Activity
{

    /**
     * Display size in pixels, read once in onCreate; every header, button and row dimension is a
     * fraction of these.
     */
    int screenWidth, screenHeight;
    Button backButton;
    RelativeLayout topLayout, onOffLayout, soundLayout, vibrationLayout;
    TextView onOffText, soundText, vibrationText;
    ToggleButton onOffToggle, soundToggle, vibrationToggle;
    /**
     * Reused for whichever view's margins are being set; each cast assumes the parent layout
     * supplies margin params.
     */
    ViewGroup.MarginLayoutParams layoutParams;
    SharedPreferences preferences;
    /**
     * Scratch values used only inside the row click handlers; the stored preferences hold the real
     * state.
     */
    boolean onOffEnabled, soundEnabled, vibrationEnabled;
    /**
     * Set to the activity itself in onCreate and read by dpToPx, so dpToPx must not run before
     * that assignment.
     */
    Context context;
    /**
     * Result of the single connectivity check in onCreate; it is never refreshed afterwards.
     */
    Boolean connected = false;
    ConnectionChecker connectionChecker;

    /**
     * Converts dp to pixels using the horizontal physical dpi over the 160 baseline, e.g. 5 dp at
     * an xdpi of 320 gives round(5 × 2) = 10 px.
     */
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Shows the banner container and its caption, sets the spacer height to 5 dp, builds a
     * standard banner AdView from the Banner_Id string, attaches it to the frame and requests an
     * ad. Any exception is caught and ignored, and view changes made before it remain.
     */
    private void loadBannerAd()
    {
        try
        {

            LinearLayout layout = (LinearLayout) findViewById(R.id.banner_lay);
            layout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.textview_main);
            textView.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bannerspace);
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            layoutParams.height = dpToPx(5);
            final AdView adView = new AdView(Settings.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Id));
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner);
            frameLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        catch (Exception exception)
        {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        connectionChecker = new ConnectionChecker(getApplicationContext());
        connected = connectionChecker.isConnectingToInternet();
        // All three keys share this private file, and every read below falls back to false for a
        // key never written.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        this.context = this;

        // Screen parameters
        DisplayMetrics metrics = new DisplayMetrics();
        // Example: a 1080×1920 display gives a 192 px header, a 108 px square back button with a
        // 54 px left margin, 160 px rows, and 108 px toggles with 27 px right margins.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Top Layout
        topLayout = (RelativeLayout) findViewById(R.id.toplayoutsettings);
        topLayout.getLayoutParams().height = screenHeight / 10;

        // Back button
        backButton = (Button) findViewById(R.id.settingback);
        backButton.getLayoutParams().width = screenWidth / 10;
        backButton.getLayoutParams().height = screenWidth / 10;
        layoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        layoutParams.leftMargin = screenWidth / 20;
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // On/Off Layout
        onOffLayout = (RelativeLayout) findViewById(R.id.lyout_onoff);
        onOffLayout.getLayoutParams().height = screenHeight / 12;
        // Flash row visibility follows MainActivity.flashAvailable only on Honeycomb and later; on
        // older versions the layout's own visibility stands.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            if (MainActivity.flashAvailable)
            {
                onOffLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                onOffLayout.setVisibility(View.GONE);
            }
        }
        onOffText = (TextView) findViewById(R.id.txt_onof);
        onOffToggle = (ToggleButton) findViewById(R.id.chk_onof);
        onOffToggle.getLayoutParams().height = screenWidth / 10;
        onOffToggle.getLayoutParams().width = screenWidth / 10;
        layoutParams = (ViewGroup.MarginLayoutParams) onOffToggle.getLayoutParams();
        layoutParams.rightMargin = screenWidth / 40;
        // Commits the new state synchronously and labels the row from it: checked shows "Flash
        // Off" and unchecked shows "Flash On".
        onOffToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("onoff", isChecked);
                editor.commit();
                if (isChecked == true)
                {
                    onOffText.setText("Flash Off");
                }
                else
                {
                    onOffText.setText("Flash On");
                }
                Log.e("msg", "values: " + isChecked);
            }
        });
        // A tap inverts the stored value: stored true becomes false with "Flash Off", and stored
        // false becomes true with "Flash On".
        onOffLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onOffEnabled = preferences.getBoolean("onoff", false);
                if (onOffEnabled)
                {
                    onOffEnabled = false;
                    onOffText.setText("Flash Off");
                }
                else
                {
                    onOffEnabled = true;
                    onOffText.setText("Flash On");
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("onoff", onOffEnabled);
                editor.commit();
                // Re-reads the committed value before setChecked. If this changes the toggle, its
                // listener commits the same value again and rewrites the label from the checked
                // state, so true ends up showing "Flash Off".
                onOffEnabled = preferences.getBoolean("onoff", false);
                onOffToggle.setChecked(onOffEnabled);
            }
        });
        // Restored after the listener is attached, so a stored value that differs from the
        // toggle's current state also runs the listener and sets the label; a matching state
        // leaves the layout's label text.
        onOffToggle.setChecked(preferences.getBoolean("onoff", false));

        // Sound Layout
        soundLayout = (RelativeLayout) findViewById(R.id.lyout_onoff_sound);
        soundLayout.getLayoutParams().height = screenHeight / 12;
        soundText = (TextView) findViewById(R.id.txt_onof_sound);
        soundToggle = (ToggleButton) findViewById(R.id.chk_onof_sound);
        soundToggle.getLayoutParams().height = screenWidth / 10;
        soundToggle.getLayoutParams().width = screenWidth / 10;
        layoutParams = (ViewGroup.MarginLayoutParams) soundToggle.getLayoutParams();
        layoutParams.rightMargin = screenWidth / 40;
        // Same pattern as the flash toggle under "soundonoff": checked shows "Sound Off" and
        // unchecked shows "Sound On".
        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("soundonoff", isChecked);
                editor.commit();
                if (isChecked == true)
                {
                    soundText.setText("Sound Off");
                }
                else
                {
                    soundText.setText("Sound On");
                }
                Log.e("msg", "values: " + isChecked);
            }
        });
        // Inverts the stored sound flag and ends with setChecked, which runs the toggle listener
        // if the state changes.
        soundLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                soundEnabled = preferences.getBoolean("soundonoff", false);
                if (soundEnabled)
                {
                    soundEnabled = false;
                    soundText.setText("Sound Off");
                }
                else
                {
                    soundEnabled = true;
                    soundText.setText("Sound On");
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("soundonoff", soundEnabled);
                editor.commit();
                soundEnabled = preferences.getBoolean("soundonoff", false);
                soundToggle.setChecked(soundEnabled);
            }
        });

        soundToggle.setChecked(preferences.getBoolean("soundonoff", false));

        // Vibration Layout
        vibrationLayout = (RelativeLayout) findViewById(R.id.lyout_vibration);
        vibrationLayout.getLayoutParams().height = screenHeight / 12;
        vibrationText = (TextView) findViewById(R.id.txt_onof_vibration);
        vibrationToggle = (ToggleButton) findViewById(R.id.chk_onof_vibration);
        vibrationToggle.getLayoutParams().height = screenWidth / 10;
        vibrationToggle.getLayoutParams().width = screenWidth / 10;
        layoutParams = (ViewGroup.MarginLayoutParams) vibrationToggle.getLayoutParams();
        layoutParams.rightMargin = screenWidth / 40;
        // Same pattern under "vibrationonoff": checked shows "Vibration Off" and unchecked shows
        // "Vibration On".
        vibrationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("vibrationonoff", isChecked);
                editor.commit();
                if (isChecked == true)
                {
                    vibrationText.setText("Vibration Off");
                }
                else
                {
                    vibrationText.setText("Vibration On");
                }
                Log.e("msg", "values: " + isChecked);
            }
        });
        // Inverts the stored vibration flag and ends with setChecked, which runs the toggle
        // listener on a state change.
        vibrationLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                vibrationEnabled = preferences.getBoolean("vibrationonoff", false);
                if (vibrationEnabled)
                {
                    vibrationEnabled = false;
                    vibrationText.setText("Vibration Off");
                }
                else
                {
                    vibrationEnabled = true;
                    vibrationText.setText("Vibration On");
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("vibrationonoff", vibrationEnabled);
                editor.commit();
                vibrationEnabled = preferences.getBoolean("vibrationonoff", false);
                vibrationToggle.setChecked(vibrationEnabled);
            }
        });

        vibrationToggle.setChecked(preferences.getBoolean("vibrationonoff", false));
        
        // Banner loading depends only on the check made at the start of onCreate. It runs last,
        // after context is set, which dpToPx needs.
        if(connected)
        {
        loadBannerAd();
        }
    }
}
