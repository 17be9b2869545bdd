package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main menu and launcher: opens the trip within Poland or the trip abroad. PolandActivity and
 * WorldActivity extend it and then set their own layout.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button polandButton = findViewById(R.id.polandButton);
        Button worldButton = findViewById(R.id.worldButton);

        polandButton.setOnClickListener(v -> startActivity(new Intent(this, PolandActivity.class)));
        worldButton.setOnClickListener(v -> startActivity(new Intent(this, WorldActivity.class)));
    }
}
