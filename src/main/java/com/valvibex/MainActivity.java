/*
 * Sets up a drawer-based screen. Before any view exists, the locale and day/night mode are chosen
 * from the "DeviceDiscovery" preferences. onCreate then binds the drawer, toolbar and navigation
 * views by hand and wires a drawer toggle. The stored terms flag decides the rest: without it, a
 * non-cancelable dialog with terms and privacy links is shown and no fragment is added; with it,
 * HomeFragment goes into the container. onBackPressed, onOptionsItemSelected and
 * onPrepareOptionsMenu read the drawerLayout or toggle fields, so they rely on onCreate having set
 * them.
 */
package com.valvibex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBindings;

import appbar.AppBarMainBinding;

import c3.e_2;
import c3.g_2;

import com.google.android.material.navigation.NavigationView;

import databinding.ActivityMainBinding;

import drawer.DrawerItemSelectedListener;

import home.HomeFragment;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import subpage.SubPageFragment;

import terms.TermsAcceptListener;
import terms.TermsDeclineListener;

public final class MainActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();
    /**
     * Assigned only in onCreate, and only when both app_bar_main and nav_view are found; otherwise
     * onCreate throws first.
     */
    public ActivityMainBinding binding;
    /**
     * Taken from binding in onCreate; onBackPressed and onPrepareOptionsMenu dereference it
     * without a null check.
     */
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle toggle;
    /**
     * Boolean preference in "DeviceDiscovery"; when it is missing it reads as false, so the terms
     * dialog is shown.
     */
    public final String termsOfUseKey = "terms_of_use";

    public static final class Companion {
    }

    //決定了語系
    @Override
    public final void attachBaseContext(final Context context) {
        Context settingContext;
        // A null context skips locale handling and is wrapped as-is.
        if (context == null) {
            settingContext = null;
        } else {
            SharedPreferences sp = context.getSharedPreferences("DeviceDiscovery", Context.MODE_PRIVATE);
            // The "" default means no language was stored, which the check below sends to the
            // system locale.
            final String languageCode = sp.getString("language_code", "");
            Locale locale;
            if (languageCode != null && !Intrinsics.areEqual(languageCode, "")) {
                // language code with a region part
                if (g_2.P(languageCode, "-", 0, false, 2) >= 0) {
                    // Only the first two pieces of the g_2.S result are used; anything after the
                    // second is ignored.
                    final String language = (String) g_2.S(languageCode, new String[]{"-"}).get(0);
                    final String country = (String) g_2.S(languageCode, new String[]{"-"}).get(1);
                    locale = new Locale(language, country);
                } else {
                    locale = new Locale(languageCode);
                }
            } else {
                // use the system default locale
                locale = Locale.getDefault();
            }
            // Also changes the process-wide default, so later locale-dependent formatting follows
            // the chosen language, not only resources.
            Locale.setDefault(locale);
            final Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);
            // The returned context carries the new locale; wrapping it as the base makes this
            // activity's resources load in that language.
            settingContext = context.createConfigurationContext(configuration);
        }
        super.attachBaseContext(new ContextWrapper(settingContext));
        SharedPreferences sp = getSharedPreferences("DeviceDiscovery", Context.MODE_PRIVATE);
        // With nothing stored, "theme_dark" is used.
        String key = sp.getString("app_theme", "theme_dark");

        // Night mode is turned off only when e_2.I matches "theme_white"; every other outcome
        // forces night mode on.
        if (e_2.I(key, "theme_white", false))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawerLayout = this.drawerLayout;
        // When this holds, the back press goes to drawerLayout.b() and the default handling is
        // skipped.
        if (drawerLayout.n()) {
            this.drawerLayout.b();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root becomes the content view below.
        final View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int viewID = R.id.app_bar_main;
        // Views are looked up by hand, and each required one that is missing ends in a
        // NullPointerException naming its resource ID.
        View view = ViewBindings.findChildViewById(root, viewID);
        if (view != null) {
            View elementView = ViewBindings.findChildViewById(view, R.id.toolbar);
            if (elementView == null) {
                String missingId = view.getResources().getResourceName(R.id.toolbar);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            CoordinatorLayout appBarRoot = (CoordinatorLayout) view;
            AppBarMainBinding bind1 = new AppBarMainBinding((Toolbar) elementView);
            // The same root is passed twice to the binding, as the root view and as the drawer.
            DrawerLayout root2 = (DrawerLayout) root;
            NavigationView elementView2 = (NavigationView) ViewBindings.findChildViewById(root, R.id.nav_view);

            NavigationView bind2 = elementView2;
            if (bind2 != null) {
                this.binding = new ActivityMainBinding(root2, bind1, root2, bind2);
                setContentView(root2);
                ActivityMainBinding binding2 = this.binding;
                setSupportActionBar(((AppBarMainBinding) binding2.appBarMain).toolbar);

                binding2 = this.binding;
                ((NavigationView) binding2.navView).setNavigationItemSelectedListener(new DrawerItemSelectedListener(this));

                binding2 = this.binding;
                DrawerLayout binding2Drawer = (DrawerLayout) binding2.drawerLayout;
                // Must be set before the toggle is built and before any back press or menu
                // preparation reads it.
                this.drawerLayout = binding2Drawer;
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null)
                    supportActionBar.m(true);
                DrawerLayout drawerLayout = this.drawerLayout;
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout);
                this.toggle = toggle;
                DrawerLayout drawerLayout2 = this.drawerLayout;
                // The list on drawerLayout.v is created on first use, then the toggle is appended
                // to it.
                if (drawerLayout2.v == null) {
                    drawerLayout2.v = new ArrayList<>();
                }
                drawerLayout2.v.add(toggle);
                ActionBarDrawerToggle toggle2 = this.toggle;
                // Passes 1F to toggle2.g when toggle2.b.n() holds, else 0F.
                if (toggle2.b.n())
                    toggle2.g(1F);
                else
                    toggle2.g(0F);
                if (toggle2.e) {
                    toggle2.e(toggle2.c_3, toggle2.b.n() ? toggle2.g : toggle2.f);
                }
                ActivityMainBinding binding3 = this.binding;
                // The version label sits in the first child of the navigation view's k.d
                // container.
                View viewChild = ((NavigationView) binding3.navView).k.d.getChildAt(0);
                final TextView version = (TextView) viewChild.findViewById(R.id.version);
                PackageInfo packageInfo;
                try {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    // Written as a throw so the compiler treats this branch as ending; sneakyThrow
                    // never returns normally.
                    throw sneakyThrow(e);
                }
                String versionName = packageInfo.versionName;
                version.setText(versionName);
                //通知 使用者要同意使用條款與服務政策
                SharedPreferences sharedPreferences = getSharedPreferences("DeviceDiscovery", MODE_PRIVATE);
                final boolean isTerms = sharedPreferences.getBoolean(this.termsOfUseKey, false);
                if (!isTerms) {
                    // Each link is an HTML anchor, e.g. a URL and a title give <a
                    // href="URL">title</a>.
                    final String toUse = "<a href=\"" + getString(R.string.terms_of_use_url) + "\">" + getString(R.string.title_terms_of_use) + "</a>";
                    final String privacy = "<a href=\"" + getString(R.string.privacy_policy_url) + "\">" + getString(R.string.title_privacy_policy) + "</a>";
                    final String tempLink = getString(R.string.terms_of_use_dialog_message);
                    // The message's "%1$s" slot is handed to e_2.K with the terms anchor, then
                    // "%2$s" with the privacy anchor.
                    final String finalLink = e_2.K(e_2.K(tempLink, "%1$s", toUse), "%2$s", privacy);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(Html.fromHtml(finalLink));
                    dialog.setPositiveButton(android.R.string.ok, new TermsAcceptListener(this));
                    dialog.setNegativeButton(android.R.string.cancel, new TermsDeclineListener(this));
                    // Not cancelable, so back or an outside tap cannot dismiss it; the user must
                    // press OK or Cancel. HomeFragment is not added on this path.
                    final Dialog show = dialog.setCancelable(false).create();
                    show.show();

                    // Looked up after show() so the dialog's views already exist.
                    final TextView textView = (TextView) show.findViewById(android.R.id.message);
                    // Without a movement method, the anchors rendered by Html.fromHtml would show
                    // but not respond to taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    int color = ContextCompat.getColor(this, R.color.blue);
                    textView.setLinkTextColor(color);
                } else {
                    Fragment fragment;
                    FragmentManager supportFragmentManager = getSupportFragmentManager();

                    fragment = new HomeFragment();
                    BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
                    // The add operation uses a null tag; transaction.d() is called only after it
                    // is recorded.
                    transaction.doAddOp(R.id.container, fragment, null, 1);
                    transaction.d();
                }
                return;
            } else {
                // Records nav_view as the missing ID so the shared throw below names it; if
                // app_bar_main was missing, viewID still names that.
                viewID = R.id.nav_view;
            }
        }
        String missingId = root.getResources().getResourceName(viewID);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    //設定menu的onclick
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        ActionBarDrawerToggle toggle = this.toggle;
        // A home press with toggle.e set goes to toggle.h() and is consumed here.
        if (item.getItemId() == android.R.id.home && toggle.e) {
            toggle.h();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            this.i.b();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // An empty container, as while the terms dialog is up, takes the else branch and keeps the
        // drawer usable.
        if (fragment != null && (fragment instanceof SubPageFragment)) {
            ActionBarDrawerToggle toggle = this.toggle;
            toggle.f(false);
            DrawerLayout drawerLayout = this.drawerLayout;
            // lock the start drawer closed
            drawerLayout.s(1, 8388611);
        } else {
            ActionBarDrawerToggle toggle2 = this.toggle;
            toggle2.f(true);
            DrawerLayout drawerLayout2 = this.drawerLayout;
            // unlock the start drawer
            drawerLayout2.s(0, 8388611);
        }
        // Returning true lets the menu be displayed after each preparation.
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Nothing is inflated, so the options menu is empty but still enabled.
        return true;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and the caller infers T as RuntimeException, so a
        // checked exception escapes without a throws clause.
        throw (T) thrown;
    }

}
