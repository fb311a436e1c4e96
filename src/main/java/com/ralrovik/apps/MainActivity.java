/*
 * Shows pages of one website inside a single WebView, on a screen with a toolbar, a side drawer
 * and a banner ad loaded at startup. onCreate wires up the ad, the WebView, the floating button,
 * the drawer toggle and the drawer listener. Each menu, drawer and button handler then attaches a
 * new WebViewClient whose onPageFinished hides chosen page elements by running javascript: URLs,
 * and loads one page. The client stays attached after that load, so its hiding script also runs on
 * any link the user follows until another handler replaces it. The Back key first closes the
 * drawer, then steps back through the WebView history, then closes the activity.
 */
package com.ralrovik.apps;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Implements the navigation listener so that onCreate can register the activity itself for drawer
 * item taps.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "MainActivity";
    private AdView mAdView;
    /**
     * The one WebView from the layout. Every handler reassigns it to that same view, and onKeyDown
     * reads it to step back through page history. It must therefore be set before the first key
     * event, and onCreate does this.
     */
    private WebView mWebView;
    /**
     * The drawer container. onKeyDown checks it so that Back closes an open drawer before it
     * touches the page history.
     */
    private DrawerLayout mDrawerLayout;


    /**
     * setContentView must run before any findViewById, because every view used below comes from
     * the inflated activity_main layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so that onCreateOptionsMenu fills it and the drawer
        // toggle below can place its icon on it.
        setSupportActionBar(toolbar);

        mAdView = findViewById(R.id.adView);
        // Builds a request with default settings. loadAd fetches the ad asynchronously and fills
        // the view when it arrives, so onCreate does not wait for it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // webView and mWebView refer to the same view. The final local is the one the anonymous
        // client below captures.
        final WebView webView = findViewById(R.id.webView);
        mWebView = findViewById(R.id.webView);
        // Needed for the javascript: URLs run in onPageFinished, which have no effect while
        // scripting is off. The site's own scripts also depend on this setting.
        webView.getSettings().setJavaScriptEnabled(true);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Views under the drawer layout, the WebView and the page inside it included, can take
        // focus, so the site's input fields accept text.
        mDrawerLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // hide the site's own navigation, sidebars and ad blocks once a page has loaded
        webView.setWebViewClient(new WebViewClient() {
            // Called each time a page in this WebView finishes loading. Because an attached
            // WebViewClient keeps navigation inside the WebView, this includes pages reached by
            // links.
            public void onPageFinished(WebView wview, String url) {
                // Each script is a separate loadUrl call, so a missing element only stops that one
                // script and the later calls still run. Indexes count from zero in document order:
                // div[2] is the third div on the page. On a page with only two divs, [2] is
                // undefined, reading .style throws, and nothing is hidden by this line.
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                // footer[10] is the eleventh footer element. On a page with ten or fewer footers,
                // this line hides nothing.
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                // Setting display to none leaves an element in the DOM, so the class list keeps
                // its order. These three calls hide the first three code-block elements, where
                // they exist.
                webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
            }
        });
        // Loads the starting page. The client above is already attached, so its script runs when
        // this first page finishes.
        webView.loadUrl("http://www.jobsportal.example");

        FloatingActionButton fab = findViewById(R.id.fab);
        // A tap on the floating button attaches a client with a different hiding list and opens
        // the search page.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the WebView up again. It is the same view as in onCreate, held in a final
                // local so the client below can capture it.
                final WebView webView = findViewById(R.id.webView);
                mWebView = findViewById(R.id.webView);
                webView.getSettings().setJavaScriptEnabled(true);

                // Replaces the client set in onCreate. From now on every finished page, later
                // links included, gets this shorter list until a menu or drawer item attaches the
                // standard list again.
                webView.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView wview, String url) {
                        // Unlike the standard list, this one hides the first header, the second
                        // div (index 1) and only the first aside. It leaves nav and footer
                        // elements visible.
                        webView.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display=\"none\"; })()");
                        webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[1].style.display=\"none\"; })()");
                        webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                        webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                        webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                        webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                    }
                });
                // Loads the search page. The new client runs its list once this page finishes.
                webView.loadUrl("http://www.jobsportal.example/app-search");
            }
        });

        // The same drawer as mDrawerLayout, fetched again into a local for the toggle.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The two string resources are the accessibility descriptions announced when the drawer
        // opens and closes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a drawer listener lets it animate the toolbar icon as the
        // drawer slides.
        drawer.addDrawerListener(toggle);
        // Sets the icon to match the drawer's current open or closed state. Without this call the
        // icon can start out of step, for example when the activity is recreated with the drawer
        // open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Sends drawer item taps to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear. Returning false would keep it hidden.
        return true;
    }

    /**
     * Four item ids each attach the standard hiding client and load one page. Any other id only
     * reaches the superclass call at the end.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The four branches differ only in the page they load. Each one rebuilds the standard
        // client, so the full hiding list applies again after the floating button's shorter list.
        if (id == R.id.privacy) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the privacy policy page. The client's script runs when the page finishes.
            webView.loadUrl("http://www.jobsportal.example/privacy-policy/");
        } else if (id == R.id.about) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the about page. The hiding indexes are the same as for the home page, so they
            // assume the same page layout.
            webView.loadUrl("http://www.jobsportal.example/about-us/");
        } else if (id == R.id.home) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the site root, so this item returns to the same page that onCreate opens.
            webView.loadUrl("http://www.jobsportal.example/");
        } else if (id == R.id.contact) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the contact page, the last of the four menu destinations.
            webView.loadUrl("http://www.jobsportal.example/contact-us/");
        }

        // Every branch ends here, so the method returns whatever the superclass returns, even for
        // the four handled ids. By then the page load has already started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Five drawer items load site sections with the standard hiding client, and one opens a share
     * chooser. An id that matches no branch does nothing. In every case the drawer closes and the
     * method returns true.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each section branch repeats the onCreate pattern: look up the view, enable scripting,
        // attach the standard client, then load one section page.
        if (id == R.id.sub_gk) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the GK section. This call, not the client, decides which page is shown; the
            // client only hides elements once the page is loaded.
            webView.loadUrl("http://www.jobsportal.example/gk/");
        } else if (id == R.id.sub_current_affairs) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the current affairs section. Earlier pages stay in the WebView history, so
            // Back can return to them.
            webView.loadUrl("http://www.jobsportal.example/current-affairs/");
        } else if (id == R.id.sub_govt) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the government jobs section with the same hiding list.
            webView.loadUrl("http://www.jobsportal.example/govt-jobs/");

        } else if (id == R.id.sub_qualification) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads the listing by qualification.
            webView.loadUrl("http://www.jobsportal.example/by-qualification/");
        } else if (id == R.id.sub_wb) {
            final WebView webView = findViewById(R.id.webView);
            mWebView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView wview, String url) {
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[2].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('nav')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('div')[3].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('footer')[10].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('aside')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[0].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[1].style.display=\"none\"; })()");
                    webView.loadUrl("javascript:(function() { document.getElementsByClassName('code-block')[2].style.display=\"none\"; })()");
                }
            });
            // Loads a per-state listing two path levels deep. The hiding script is the same as for
            // the top-level sections.
            webView.loadUrl("http://www.jobsportal.example/by-state/west-bengal-recruitment/");
        } else if (id == R.id.nav_share) {
            // ACTION_SEND with the text/plain type lets any app that accepts plain text receive
            // the shared message.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The shared text is a fixed store link for this package, not the page currently
            // shown.
            String shareBody = "https://play.google.com/store/apps/details?id=com.ralrovik.apps";
            shareIntent.setType("text/plain");
            // The subject is read by apps that have a subject field. Other apps may use only
            // EXTRA_TEXT.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "APP NAME (Open it in Google Play Store to Download the Application)");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // createChooser shows the picker with the given title every time, instead of letting a
            // saved default app take the share directly.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }

        // Runs after every branch, share included, so the drawer closes whether or not a page was
        // loaded.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the navigation view.
        return true;
    }

    /**
     * Handles Back itself instead of leaving it to the default, which would finish the activity at
     * once even when the WebView has pages to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on key-down events. Any other action goes straight to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Checks run in this order: close an open drawer, else go back one page, else
                    // finish. Example: start page, tap About, then follow one link. With the
                    // drawer closed, Back returns to About, then to the start page, and the third
                    // press finishes the activity.
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    } else if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    // Back is always consumed here, so the superclass never receives it.
                    return true;
                default:
                    break;
            }
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
