/*
 * Launcher screen: it records the screen width in Share for later layout, starts a live Firebase
 * listener that refills the static adslist, and wires the start button to open PhotoPickupActivity
 * in cut-out mode. adslist is read after a save, so it has to be loaded before then. The listener
 * stays registered and replaces the list on each change of the node.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zallatra.split.camera.clone.photo.magic.editor.R;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.AdsModel;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.DisplayMetricsHandler;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.Share;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: loads the promo entries from Firebase and starts the photo pick for the cut-out.
 */
public class SplashHomeActivity extends AppCompatActivity {

    /**
     * Static so other screens can read it without a reference to this activity; the tests clear it
     * between runs.
     */
    public static List<AdsModel> adslist = new ArrayList<AdsModel>();
    public static InputStream databaseInputStream1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);
        Share.screenWidth = DisplayMetricsHandler.getScreenWidth();
        LoadAdsList();

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before the pick: PhotoPickupActivity reads this flag to choose between
                // background and cut-out, and a leftover true would send the photo to the
                // background.
                Share.BG_FLAG = false;
                startActivity(new Intent(SplashHomeActivity.this, PhotoPickupActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    // Reads the promo entries that the save shows, the same way the application reads "admob".
    private void LoadAdsList() {
        FirebaseDatabase.getInstance().getReference("ads").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first keeps a single copy of each entry when the listener fires again;
                // getValue maps each child's fields onto AdsModel's public fields by name.
                adslist.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    adslist.add(postSnapshot.getValue(AdsModel.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("MMM", "Failed to read value.", error.toException());
            }
        });
    }
}
