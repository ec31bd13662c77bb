/*
 * Sets up the app process: multidex, a StrictMode thread policy that allows everything, a static
 * singleton and two interstitial ad sources. The Facebook interstitial starts loading in onCreate
 * and loads again after each dismissal or error. AdMob ids are read from the Firebase "admob" node
 * and picked by matching this app's package name; after each read AdMob is initialized and an
 * interstitial is loaded. Activities reach the instance through getInstance and call
 * requestNewInterstitial or requestNewInterstitialfb, which show an ad only when it is loaded and
 * return whether it was shown.
 */
package com.zallatra.split.camera.clone.photo.magic.editor;

import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.admobID;

import java.util.ArrayList;
import java.util.List;

public class TwinCameraAppication extends MultiDexApplication {

	public static String bannerAdPlacement = "banner";
	public static String interstitialAdPlacement = "video";

	/**
	 * These four ids are filled by LoadData from the entry whose pkg equals this app's package
	 * name; they are null until the first Firebase read returns, and they keep their old values if
	 * no entry matches.
	 */
	public static String admob_appid;
	public static String admob_int;
	public static String admob_native;
	public static String admob_banner;

	/**
	 * Replaced on every LoadAds call and null until the first Firebase read completes, so callers
	 * go through isLoaded or requestNewInterstitial, which catch any exception from it.
	 */
	public InterstitialAd mInterstitialAd;
	public AdRequest ins_adRequest;
	public static boolean testMode;

	/**
	 * Cleared and rebuilt on each Firebase change; being static, it outlives any activity.
	 */
	public static List<admobID> admobadslist = new ArrayList<admobID>();

	public static String GameID = "YOUR_GAME_ID";

	/**
	 * Creates a new Facebook interstitial for the fb_inter_placement string and starts loading it;
	 * the listener calls this method again, so a new ad starts loading whenever the last one is
	 * closed or fails.
	 */
	public void LoadAdsFb() {

		try {

			AdSettings.addTestDevice("78a4a974-3207-45cd-952e-4917eedc344e");

			mInterstitialAdfb = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter_placement));
			mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {
					// Interstitial ad displayed callback
					Log.e("TAG", "--> onInterstitialDisplayed");
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					// Interstitial dismissed callback
					Log.e("TAG", "--> onInterstitialDismissed");
					// A dismissed ad has been used, so a fresh one is loaded for the next show.
					LoadAdsFb();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					Log.e("TAG", "onError --> " + adError.getErrorMessage());
					// A failed load starts a new load at once, with no delay between attempts.
					LoadAdsFb();
					// Ad error callback
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Interstitial ad is loaded and ready to be displayed
					Log.e("TAG", "--> onAdLoaded");
				}

				@Override
				public void onAdClicked(Ad ad) {
					// Ad clicked callback
					Log.e("TAG", "--> onAdClicked");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Log.e("TAG", "--> onLoggingImpression");
					// Ad impression logged callback
				}
			});

			mInterstitialAdfb.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Assigned inside LoadAdsFb, which onCreate calls, so it is null before onCreate runs.
	 */
	public com.facebook.ads.InterstitialAd mInterstitialAdfb;

	/**
	 * Returns true only when a loaded Facebook ad was shown; a null ad or any other exception
	 * gives false.
	 */
	public boolean requestNewInterstitialfb() {
		boolean check = false;
		try {
			if (mInterstitialAdfb.isAdLoaded()) {
				mInterstitialAdfb.show();
				check = true;
			}

		} catch (Exception e) {
		}
		return check;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		MultiDex.install(this);
		
		// permitAll turns off the StrictMode thread checks, so disk or network work on the main
		// thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);
		singleton = this;
		
		// The Audience Network SDK is initialized before LoadAdsFb creates its first ad.
		AudienceNetworkAds.initialize(this);
		LoadAdsFb();

		LoadData();
	}

	// Reads the AdMob ids for this package from Firebase, then initializes AdMob and loads an interstitial
	private void LoadData() {
		FirebaseDatabase database = FirebaseDatabase.getInstance();
		DatabaseReference myRef = database.getReference("admob");

		// addValueEventListener stays registered, so onDataChange runs on the first read and again
		// on every later change to the node, each time initializing AdMob and replacing the
		// interstitial.
		myRef.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				admobadslist.clear();
				for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {

					admobID post = postSnapshot.getValue(admobID.class);
					admobadslist.add(post);
				}

				for (int i = 0; i < admobadslist.size(); i++) {

					// If several entries share this package name, the last one in list order sets
					// the ids.
					if (getPackageName().equals(admobadslist.get(i).pkg)) {

						admob_appid = admobadslist.get(i).appid;
						admob_banner = admobadslist.get(i).banner;
						admob_int = admobadslist.get(i).interstitial;
						admob_native = admobadslist.get(i).nativeid;

					}

				}

				Log.e("MMMM", "onDataChange: "+admob_int);

				// If no entry matched, this passes a null app id, or the one from an earlier read.
				MobileAds.initialize(getApplicationContext(), admob_appid);
				LoadAds();

			}

			@Override
			public void onCancelled(DatabaseError error) {
				// Failed to read value
				Log.e("MMM", "Failed to read value.", error.toException());
			}
		});
	}

	/**
	 * Returns false instead of throwing when no ad exists yet, because the exception from calling
	 * isLoaded on a null field is caught.
	 */
	public boolean isLoaded(){
		boolean loaded = false;
		try {
			if (mInterstitialAd.isLoaded() && mInterstitialAd!=null){
				loaded = true;
			}

		} catch (Exception e){}
		return loaded;
	}

	/**
	 * Builds a new AdMob interstitial for admob_int and requests it with the listed test devices;
	 * no listener is attached, so nothing loads another ad after this one is shown.
	 */
	public void LoadAds() {

		try {
			mInterstitialAd = new InterstitialAd(this);

			mInterstitialAd.setAdUnitId(admob_int);

			ins_adRequest = new AdRequest.Builder()
					.addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
					.addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
					.addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
					.addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
					.addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
					.addTestDevice("5E354E65E34CDA25029F965BA02828A9")
					.addTestDevice("41A4DBA35ECB78358ABC886C0C5D0017")
					.addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
					.addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
					.addTestDevice("2933DBE94C1A1995A585E3CFD633477E")
					.addTestDevice("3CD8B8C3A90C3B73ACE516A474C3AA12")
					.addTestDevice("BE141496BC4055E2E7FB626069B35953")
					.addTestDevice("74787213CBDC03CEFED445EF306E7E85")
					.addTestDevice("BBC106D11EEBE0A936D497469F085C62")
					.addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
					.addTestDevice("399E196F9A4DF7D3C04C6B894470453E")
					.addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
					.addTestDevice("8681FBA75C1D70011FED35F833588AAA")
					.addTestDevice("23A2F68AA5F9E0E6F416BB990A52008D")
					.addTestDevice("517048997101BE4535828AC2360582C2")
					.addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
					.addTestDevice("BCB21EC37AEF4DB1302A95BFAAF42036")
					.addTestDevice("F73FBEC01993C68054007761F556A05E")
					.addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
					.addTestDevice("BBC106D11EEBE0A936D497469F085C62")
					.addTestDevice("DDC422D88ACF61BD81E9295F24402181")
					.addTestDevice("2BC9240FFD6BE1218617F8B95C96E481")
					.addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
					.addTestDevice("95228F7B59B47F4CB1AE4FB989D0BA66")
					.addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
					.build();

			mInterstitialAd.loadAd(ins_adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the AdMob interstitial only if loaded and returns whether it did; it does not start
	 * loading a replacement.
	 */
	public boolean requestNewInterstitial() {

		boolean check = false;
		try {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				check = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return check;
	}

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	public static TwinCameraAppication singleton;

	public static TwinCameraAppication getInstance() {
		return singleton;
	}

}
