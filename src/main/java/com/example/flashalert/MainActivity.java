/*
 * Hosts the main screen: a toolbar wired to a Navigation controller, a drawer whose items are
 * handled by onNavigationItemSelected, and a flash-light card handled by onClick. onCreate must
 * run first, since it creates the two fragments, the app bar configuration and the report switch
 * that the other methods use. Drawer and card actions that open a screen pass that work to
 * AdsUtil.showAdsFullBeforeDoAction as a Callback, so the screen opens only when AdsUtil calls
 * back. The report switch and its drawer item both write the same call-report preference through
 * FlashApplication.
 */
package com.example.flashalert;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.example.flashalert.ads.AdsUtil;
import com.example.flashalert.ads.Callback;
import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.fragments.FakeCallFragment;
import com.example.flashalert.installedapps.InstalledAppsListFragment;
import com.example.flashalert.installedapps.adapter.InstalledAppsAdapter;
import com.example.flashalert.installedapps.loader.AppEntry;
import com.example.flashalert.utils.AppManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, AppManager,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built once in onCreate and reused by onSupportNavigateUp, so both agree on which
     * destinations are top level.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private DrawerLayout drawer;

    private CardView mCvFlashLight;
    private onViewClick mOnViewClick;
    /**
     * Single instances created in onCreate; the add methods push these same objects each time
     * rather than new ones.
     */
    private FakeCallFragment mFakeCallFragment;
    private InstalledAppsListFragment mInstalledAppsListFragment;
    /**
     * Action view of the report drawer item; its checked state mirrors FlashApplication's
     * call-report preference.
     */
    private Switch reportSwitch;

    public MainActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before setupActionBarWithNavController,
        // which drives the title and Up icon through it.
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        drawer = findViewById(R.id.drawer_layout);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.


        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_fake_call,
                R.id.nav_flash_light, R.id.nav_report, R.id.nav_share, R.id.nav_send)
                .setDrawerLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);

        // initView needs the content view set above to find the flash-light card.
        initView();
        mFakeCallFragment = new FakeCallFragment();
        mInstalledAppsListFragment = new InstalledAppsListFragment();
        // Selection events from the app list are only logged; nothing here stores the chosen
        // entries.
        mInstalledAppsListFragment.setmOnAppClickListener(new InstalledAppsAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(AppEntry app) {
                Log.e("xxx", "onAppClick: " + app.getChecked());
            }

            @Override
            public void OnAppSelected(List<AppEntry> entries) {
                Log.e("xxx", "OnAppSelected: " + entries.size());
            }
        });
        // These run on every onCreate, so a configuration change that recreates the activity runs
        // them again.
        AdsUtil.initBannerAdsApp(this);
        AdsUtil.initAdsFullScreenOpenApp(this);
        AdsUtil.showUpdate(this);


        // The cast needs the report menu item to declare a Switch as its action view; any other
        // view type throws ClassCastException here.
        reportSwitch = (Switch) navigationView.getMenu().findItem(R.id.nav_report)
                .getActionView();
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        reportSwitch.setChecked(FlashApplication.isShowCallReport());
        reportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FlashApplication.setPrefCallReport(isChecked);
            }
        });
    }


    /**
     * Shows the fake-call screen over the whole drawer layout; the drawer reaches it through the
     * ad callback.
     */
    public void addFakecallFragment() {
        addFragment(mFakeCallFragment, FakeCallFragment.class.getName(), FakeCallFragment.class.getName());
    }

    /**
     * The no-argument overload pushes the installed-apps list the same way.
     */
    public void addFragment() {
        addFragment(mInstalledAppsListFragment, InstalledAppsListFragment.class.getName(), InstalledAppsListFragment.class.getName());
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // With the drawer layout in the configuration, navigateUp opens the drawer on a top-level
        // destination and pops the back stack elsewhere; super runs only when navigateUp returns
        // false.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Adds the fragment on top of the drawer layout itself rather than the nav host, so it covers
     * toolbar and drawer, and records it on the back stack under name so Back removes it. At every
     * call site here, tag and name are both the class name, which lets the manager find it by tag.
     * The same instance is reused, so it must have been popped before it is added again.
     */
    public void addFragment(Fragment fragment, String tag, String name) {
        FragmentManager manager = getSupportFragmentManager();
        // commitAllowingStateLoss does not throw if state was already saved, for example when an
        // ad callback arrives after the activity stopped, but such a transaction can be lost on
        // restore.
        manager.beginTransaction().addToBackStack(name).add(R.id.drawer_layout, fragment, tag).commitAllowingStateLoss();
    }

    private void initView() {
        mCvFlashLight = findViewById(R.id.cv_flash_light);
        mCvFlashLight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the flash-light card is registered with this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.cv_flash_light:
                // Quick flash opens only on API 23 (Marshmallow) and above; older devices get a
                // toast and no ad.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AdsUtil.showAdsFullBeforeDoAction(this, new Callback() {
                        @Override
                        public void callBack(Object data, int msg) {
                            // data and msg are ignored; the callback only signals that the
                            // activity may start.
                            startActivity(new Intent(MainActivity.this, QuickFlashActivity.class));
                        }
                    });

                } else {
                    Toast.makeText(this, "Your device not support this mode!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void backupApk(ApplicationInfo app) {

    }

    @Override
    public void shareApk(ApplicationInfo app, boolean saveFirst) {

    }

    @Override
    public void installApk(ApplicationInfo app) {

    }

    @Override
    public void deleteApk(ApplicationInfo app) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar gets no options items.
        return true;
    }


    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // The method returns true after this switch, marking the item as handled whether or not
        // its id matched.
        switch (item.getItemId()) {
            case R.id.nav_home:
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_fake_call:
                drawer.closeDrawer(GravityCompat.START);
                AdsUtil.showAdsFullBeforeDoAction(this, new Callback() {
                    @Override
                    public void callBack(Object data, int msg) {
                        addFakecallFragment();

                    }
                });

                break;
            case R.id.nav_flash_light:
                drawer.closeDrawer(GravityCompat.START);
                AdsUtil.showAdsFullBeforeDoAction(this, new Callback() {
                    @Override
                    public void callBack(Object data, int msg) {
                        startActivity(new Intent(MainActivity.this, QuickFlashActivity.class));

                    }
                });

                break;
            // The drawer stays open here so the user sees the switch flip. Example: switch on, the
            // preference is written false, then setChecked(false) fires the switch listener, which
            // writes false again; the two writes agree.
            case R.id.nav_report:
                FlashApplication.setPrefCallReport(!reportSwitch.isChecked());
                reportSwitch.setChecked(!reportSwitch.isChecked());
                break;
            case R.id.nav_share:
                drawer.closeDrawer(GravityCompat.START);
                handleShare();
                break;
            case R.id.nav_send:
                drawer.closeDrawer(GravityCompat.START);
                handleRate();
                break;
        }
        return true;
    }

    /**
     * Builds a plain-text ACTION_SEND with the app name as subject and a recommendation plus the
     * app's store link, shown through a chooser; any exception, such as no activity to handle it,
     * is printed and ignored.
     */
    private void handleShare() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.fate.flash.noti";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the app's store page with ACTION_VIEW in whatever app handles the URL.
     */
    private void handleRate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fate.flash.noti"));
        startActivity(intent);
    }

    /**
     * Single-method listener type for view clicks; the activity's mOnViewClick field has this
     * type.
     */
    public interface onViewClick {
        void onViewClick(View view);
    }


}
