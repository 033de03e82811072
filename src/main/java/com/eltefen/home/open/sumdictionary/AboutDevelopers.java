/*
 * Shows an about screen: it appends the build's version name to the version label, makes links in
 * the main text clickable, and closes when the back button is tapped.
 */
package com.eltefen.home.open.sumdictionary;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutDevelopers extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        TextView version = findViewById(R.id.tvVersion);
        // Keeps whatever text the layout already gives the label and adds a space and the version
        // name after it.
        version.setText(version.getText() + " " + BuildConfig.VERSION_NAME );

        TextView mainText = findViewById(R.id.mainText);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btnGoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
