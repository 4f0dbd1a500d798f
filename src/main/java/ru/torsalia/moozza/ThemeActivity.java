/*
 * Shows a theme screen whose dialog lets the user pick one of three styles. The choice is stored
 * as a style resource id under "theme" in the default shared preferences. onCreate applies any
 * stored style before the activity is created. The dialog's submit button rebuilds this activity
 * so the new style shows, and its cancel button just closes the dialog.
 */
package ru.torsalia.moozza;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ru.blums.vkmus.R;

public class ThemeActivity extends AppCompatActivity {
    SharedPreferences preferences;
    /**
     * Created once in onCreate and reused by the dialog's selection listener.
     */
    SharedPreferences.Editor preferencesEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        // setTheme runs before super.onCreate and setContentView, so the layout is inflated with
        // the stored style. The 0 default is never used because the key's presence is checked
        // first.
        if (preferences.contains("theme")) {
            setTheme(preferences.getInt("theme", 0));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

    }

    /**
     * Takes a View, the signature that a layout's onClick attribute requires.
     */
    public void showDialog(View view){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup rg = dialog.findViewById(R.id.radioGroup);
        Button submit = dialog.findViewById(R.id.submit);
        Button cancel = dialog.findViewById(R.id.cancel);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only three radio ids are handled; any other is ignored and saves nothing.
                switch (checkedId){
                    case R.id.themeBlue:
                        preferencesEditor.putInt("theme", R.style.AppTheme);
                        preferencesEditor.apply();
                        break;
                    case R.id.themeOrange:
                        preferencesEditor.putInt("theme", R.style.AppTheme_Dark);
                        preferencesEditor.apply();
                        break;
                    case R.id.themeGreen:
                        // This button stores the Solarized style and opens MainActivity right
                        // away, without waiting for submit.
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Solarizedd);
                        preferencesEditor.apply();
                        Intent intent = new Intent(ThemeActivity.this, MainActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // recreate rebuilds this activity, so onCreate runs again and applies the stored
                // style.
                recreate();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog; a choice that was already checked stays saved.
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
