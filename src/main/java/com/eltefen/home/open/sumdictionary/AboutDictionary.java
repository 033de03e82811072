/*
 * Shows a screen describing the dictionary. Tapping the link view opens a fixed web page in
 * whichever app handles web URLs, and the back button closes the screen.
 */
package com.eltefen.home.open.sumdictionary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutDictionary extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_dictionary);
        TextView btnLink = findViewById(R.id.wikiLink);
        // The null check lets a layout without this view load without a crash; the link simply has
        // no listener then.
        if(btnLink!= null) {
            btnLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with an https URI lets the system pick a browser. startActivity
                    // throws if no installed activity can handle it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://uk.wikipedia.org/wiki/%D0%A1%D0%BB%D0%BE%D0%B2%D0%BD%D0%B8%D0%BA_%D1%83%D0%BA%D1%80%D0%B0%D1%97%D0%BD%D1%81%D1%8C%D0%BA%D0%BE%D1%97_%D0%BC%D0%BE%D0%B2%D0%B8_%D0%B2_11_%D1%82%D0%BE%D0%BC%D0%B0%D1%85"));
                    startActivity(intent);
                }
            });
        }
        findViewById(R.id.btnGoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
