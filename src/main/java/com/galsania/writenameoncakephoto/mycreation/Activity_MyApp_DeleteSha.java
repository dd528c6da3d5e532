/*
 * Shows a saved image, whose file path arrives in the "ImagePath" intent extra, and lets the user
 * send it to other apps. Each targeted share first asks the package manager for the target
 * package's launch intent and shows a "not installed" toast when there is none. Otherwise it
 * builds an ACTION_SEND intent carrying a FileProvider content URI for the file and the share
 * text, pinned to that package. The shared state is imagePath, which onCreate fills before any
 * click listener is attached. The activity also sets up a toolbar with a custom font, a banner ad
 * that appears once loaded, and an options menu.
 */
package com.galsania.writenameoncakephoto.mycreation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsania.writenameoncakephoto.AppConstants;
import com.galsania.writenameoncakephoto.Main_Activity;
import com.galsania.writenameoncakephoto.R;

import java.io.File;

/**
 * Every share path reads imagePath, so onCreate must assign it before the listeners are
 * registered. A null extra makes new File(null) throw, which the targeted shares catch and report
 * as a failure toast.
 */
public class Activity_MyApp_DeleteSha extends AppCompatActivity {

    /**
     * Holds the file path from the "ImagePath" extra. Each share turns it into a content URI
     * through the provider authority, and the image view also displays it.
     */
    private String imagePath;


    /**
     * Kept as a field because the anonymous AdListener in onCreate refers to it when an ad loads.
     */
    private AdView adView;


    /**
     * Assigned in onCreate by view id; the field names do not always match the ids they are bound
     * to.
     */
    ImageView whatsappButton, facebookButton, instagramButton, skypeButton, twitterButton, anyAppButton;
    ImageView  photoView;
TextView homeText;



    /**
     * Shares the image at imagePath directly to Facebook. A failure after the install check is
     * printed and shown in a Toast.
     */
    private void shareToFacebook() {
        // The outer catches only see throwables that escape the inner handlers: those from the
        // installed-app check, or from showing the toast inside the inner catch.
        try {
            // Check if the Facebook app is installed
            if (getPackageManager().getLaunchIntentForPackage("com.facebook.katana") == null) {
                // If not installed, show a Toast message
                try {
                    Toast.makeText(getApplicationContext(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                    e.printStackTrace();
                }
                // Returning here means no intent is built when the package has no launch intent.
                return;
            }
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*"); // Set the content type to image

                // Set the Facebook package to ensure it opens in the Facebook app
                shareIntent.setPackage("com.facebook.katana");

                // Set the URI of the image file using FileProvider
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.galsania.writenameoncakephoto.provider", new File(imagePath)));
                // The text is the share text and the store URL separated by a space, sent
                // alongside the image stream.
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText + " " + AppConstants.appStoreUrl); // Optional message
                shareIntent.setType("image/jpeg"); // Set the type for image content

                // Start the Facebook activity
                startActivity(shareIntent);
            } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Facebook share failed", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    private void shareToAnyApp() {
        // Create a share intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*"); // Set the content type to image
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.galsania.writenameoncakephoto.provider", new File(imagePath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText + " " + AppConstants.appStoreUrl); // Optional message
        Intent chooser = Intent.createChooser(shareIntent, "Share");
        startActivity(chooser);
    }

    /**
     * Follows the same steps as shareToFacebook: a launch-intent check, an early return with a
     * toast, then a package-pinned ACTION_SEND with a JPEG type. Only the package string and the
     * toast texts differ.
     */
    private void shareToInstagram() {
        try {
            // Check if the Instagram app is installed
            if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") == null) {
                // If not installed, show a Toast message
                try {
                    Toast.makeText(getApplicationContext(), "Instagram not installed", Toast.LENGTH_SHORT).show();
                } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                // Create a share intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*"); // Set the content type to image

                // Set the Instagram package to ensure it opens in the Instagram app
                shareIntent.setPackage("com.instagram.android");

                // Set the URI of the image file using FileProvider
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.galsania.writenameoncakephoto.provider", new File(imagePath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText + " " + AppConstants.appStoreUrl); // Optional message
                shareIntent.setType("image/jpeg"); // Set the type for image content

                // Start the Instagram activity
                startActivity(shareIntent);
            } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Instagram share failed", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }



    /**
     * Follows the same sequence as the other targeted shares. The package is set after the extras,
     * which has the same effect because the intent is only read when startActivity runs.
     */
    private void shareToSkype() {
        try {
            // Check if the Skype app is installed
            if (getPackageManager().getLaunchIntentForPackage("com.skype.raider") == null) {
                // If not installed, show a Toast message
                try {
                    Toast.makeText(getApplicationContext(), "Skype is not installed", Toast.LENGTH_SHORT).show();
                } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*"); // Set the content type to image

                // Set the URI of the image file using FileProvider
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.galsania.writenameoncakephoto.provider", new File(imagePath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText + " " + AppConstants.appStoreUrl); // Optional message
                shareIntent.setType("image/jpeg"); // Set the type for image content

                // Set the Skype package to ensure it opens in the Skype app
                shareIntent.setPackage("com.skype.raider");

                // Start the Skype activity
                startActivity(shareIntent);
            } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Skype share failed", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check-then-send pattern as the other targeted shares. Its inner catch turns any failure
     * from building the URI or starting the activity into a toast.
     */
    private void shareToTwitter() {
        try {
            // Check if the Twitter app is installed
            if (getPackageManager().getLaunchIntentForPackage("com.twitter.android") == null) {
                // If not installed, show a Toast message
                try {
                    Toast.makeText(getApplicationContext(), "Twitter not installed", Toast.LENGTH_SHORT).show();
                } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*"); // Set the content type to image

                // Set the Twitter package to ensure it opens in the Twitter app
                shareIntent.setPackage("com.twitter.android");

                // Set the URI of the image file using FileProvider
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.galsania.writenameoncakephoto.provider", new File(imagePath)));
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText + " " + AppConstants.appStoreUrl); // Optional message
                shareIntent.setType("image/jpeg"); // Set the type for image content

                startActivity(shareIntent);
            } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Twitter share failed", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window. It is set before setContentView so the layout is
        // measured full screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_photo);
        PreferenceManager.getDefaultSharedPreferences(this);

        // Can be null if the launching intent omitted the extra. Nothing here checks it; the share
        // methods rely on their catch blocks.
        imagePath = getIntent().getStringExtra("ImagePath");

        homeText = findViewById(R.id.tvhome);

        photoView = findViewById(R.id.ivshareimage);
        whatsappButton = findViewById(R.id.sharewhatsapp);
        facebookButton = findViewById(R.id.share_facebook);
        instagramButton = findViewById(R.id.share_instagram);
        skypeButton = findViewById(R.id.share_skype);
        twitterButton = findViewById(R.id.share_twitter);
        anyAppButton = findViewById(R.id.share_pinterest);

        homeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen and finishes this one, so pressing Back from the main
                // screen does not return here.
                startActivity(new Intent(Activity_MyApp_DeleteSha.this, Main_Activity.class));

                finish();
            }
        });
        // This handler inlines the same check-then-send sequence the other buttons get from their
        // private methods. It returns early with a toast when the package has no launch intent.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Check if the WhatsApp app is installed
                    if (getPackageManager().getLaunchIntentForPackage("com.whatsapp") == null) {
                        // If not installed, show a Toast message
                        try {
                            Toast.makeText(getApplicationContext(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    try {
                        // Create a share intent
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*"); // Set the content type to image

                        // Set the WhatsApp package to ensure it opens in the WhatsApp app
                        shareIntent.setPackage("com.whatsapp");

                        // Set the URI of the image file using FileProvider
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.galsania.writenameoncakephoto.provider", new File(imagePath)));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText + " " + AppConstants.appStoreUrl); // Optional message
                        shareIntent.setType("image/jpeg"); // Set the type for image content

                        // Start the WhatsApp activity
                        startActivity(shareIntent);
                    } catch (Exception | OutOfMemoryError | StackOverflowError e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "WhatsApp share failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        // The next four buttons only delegate to their share methods, which do their own checks
        // and error handling.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });


        skypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToSkype();
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToTwitter();
            }
        });


        // Despite its share_pinterest id, this button opens the generic share chooser, not a specific
        // app.
        anyAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the method to share to any app
                shareToAnyApp();
            }
        });


        BitmapFactory.decodeFile(imagePath);
        // The image view is given the stored path parsed as a Uri, so it shows the same file that
        // the share intents reference.
        photoView.setImageURI(Uri.parse(imagePath));


        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title set here is cleared again after setSupportActionBar. The custom
        // TextView with the asset font is left as the only visible title.
        toolbar.setTitle(R.string.app_name);

        TextView mTitleTv = toolbar.findViewById(R.id.toolbar_title);
        Typeface face = Typeface.createFromAsset(getAssets(), AppConstants.fontFileName);
        mTitleTv.setText(R.string.app_name);
        mTitleTv.setTypeface(face);

        setSupportActionBar(toolbar);

        // This must follow setSupportActionBar; before that call getSupportActionBar has no
        // toolbar-backed action bar whose title could be cleared.
        getSupportActionBar().setTitle((CharSequence) null);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected, where
        // it is routed to onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Elevation is only applied on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25f);
        }

        adView = findViewById(R.id.ad_view);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached after loadAd is called; its only visible effect is in
        // onAdLoaded.
        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible only when an ad arrives. On a failed load the
                // visibility is left as the layout set it.
                adView.setVisibility(View.VISIBLE);

            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Home (the up arrow) behaves like Back and returns true at once, so super never sees this
        // item.
        if (item.getItemId() == android.R.id.home) {
            try {
                Activity_MyApp_DeleteSha.this.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        if (item.getItemId() == R.id.share_app) {
            String shareBody = AppConstants.shareText + AppConstants.appStoreUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);

        } else {
            // The next two items build an ACTION_VIEW intent for a URL. Any other id goes straight
            // to super, so intent is always assigned before it is used below.
            Intent intent;
            if (item.getItemId() == R.id.moreapp) {
                Uri uri = Uri.parse(AppConstants.developerPageUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else if (item.getItemId() == R.id.rate_us) {
                Uri uri = Uri.parse(AppConstants.appStoreUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                return super.onOptionsItemSelected(item);
            }
            // If no app can handle the URL, startActivity throws ActivityNotFoundException; this
            // shows a long toast instead of crashing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        // After a handled share or view item, the result still comes from super rather than an
        // explicit true.
        return super.onOptionsItemSelected(item);
    }


}
