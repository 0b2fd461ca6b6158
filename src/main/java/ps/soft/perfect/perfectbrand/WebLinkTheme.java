/*
 * Lets the user page through web themes fetched from the server, apply one, or restore the
 * default. onCreate requests the list asynchronously with getApi2().gettheme("web_theme"), fills
 * the parallel url and id lists from the returned Theme objects and shows the first one in the
 * WebView. The prev and next handlers move the shared position index and reload the page, and
 * select passes id.get(position) to selectTheme. selectTheme sends the choice through the Retrofit
 * 1 callback API, and the menu item relabelled "Default" calls it with "0". A progress display is
 * started before each request or page load and stopped in the matching callback.
 */
package ps.soft.perfect.perfectbrand;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import ps.soft.perfect.retro.Connection;
import ps.soft.perfect.retro.ResponseHandler;

import retrofit.RetrofitError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebLinkTheme extends AppCompatActivity {

    Button prev,next,select;
    String phone;
    WebView webtheme;
    /**
     * Index into url and id, which are filled in the same loop, so index i in both lists refers to
     * the same Theme.
     */
    int position=0;
    List<Theme> themes;
    ArrayList<String> url,id;
    GlobalData globalData;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link_theme);
        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);
        select = findViewById(R.id.select);
        webtheme = findViewById(R.id.demoweb);



        /** Toolbar */
        Toolbar toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("WebLink Theme");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        globalData = new GlobalData(this);
        phone = X.xGetShardPreferenceProfile(this, "SMSSendMob", "0000000000");
        // the buttons show once the themes are in, Next only where there is a next one
        next.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
        select.setVisibility(View.GONE);
        // The call is enqueued rather than run in place, so the UI is not blocked; progress is
        // shown just before, and each branch of both callbacks stops it.
        Call<List<Theme>> call = Connection.getApi2().gettheme("web_theme");
        globalData.showProgress();
        call.enqueue(new Callback<List<Theme>>() {
            @Override
            public void onResponse(Call<List<Theme>> call, Response<List<Theme>> response) {
                if (response.isSuccessful()){
                    globalData.stopProgress();
                                themes = response.body();
                                if (themes.size() > 0) {
                                    url = new ArrayList<>();
                                    id = new ArrayList<>();
                                    for (Theme theme : themes) {
                                        url.add(theme.getThemeurl());
                                        id.add(theme.getThemeid());
                                    }
                                    // position is still 0 on this first load, so the first theme
                                    // is shown and prev stays hidden because nothing comes before
                                    // it.
                                    loadUrl(url.get(position));
                                    prev.setVisibility(View.GONE);
                                    select.setVisibility(View.VISIBLE);
                                    // With a single theme next stays hidden, so position never
                                    // moves past 0.
                                    if (url.size() > 1) next.setVisibility(View.VISIBLE);
                                } else {
                                    next.setVisibility(View.GONE);
                                    prev.setVisibility(View.GONE);
                                    select.setVisibility(View.GONE);
                                    GlobalData.makeToast("No Themes Available..", WebLinkTheme.this, Toast.LENGTH_SHORT);
                                }

                            }



             else{
                     GlobalData.makeToast("Something Wrong...", WebLinkTheme.this, Toast.LENGTH_SHORT);
                    globalData.stopProgress();
         }
            }

            @Override
            public void onFailure(Call<List<Theme>> call, Throwable t) {
                globalData.stopProgress();
                Log.d("Weblink",String.valueOf(t.getLocalizedMessage()));
                GlobalData.makeToast("Something gone Wrong...", WebLinkTheme.this, Toast.LENGTH_SHORT);
            }
        });


                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is raised before the check. With 3 themes, 0 to 1 gives 1 < 2,
                        // so prev appears and next stays; 1 to 2 fails the check, so the last
                        // theme loads and next is hidden.
                        position++;
                        if (position < id.size() - 1) {
                            prev.setVisibility(View.VISIBLE);
                            loadUrl(url.get(position));
                        } else {
                            loadUrl(url.get(position));
                            next.setVisibility(View.GONE);
                            prev.setVisibility(View.VISIBLE);
                        }
                    }
                });

                prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lowered before the check. With 3 themes, 2 to 1 keeps prev and shows
                        // next again; 1 to 0 takes the else branch and hides prev at the first
                        // theme.
                        position--;
                        if (position > 0) {
                            next.setVisibility(View.VISIBLE);
                            loadUrl(url.get(position));
                        } else {
                            prev.setVisibility(View.GONE);
                            loadUrl(url.get(position));
                            next.setVisibility(View.VISIBLE);
                        }
                    }
                });

                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Progress starts here; selectTheme stops it on the already-using path and
                        // in both network callbacks.
                        globalData.showProgress();
                        selectTheme(phone, id.get(position));
                    }
                });

    }

    /**
     * Each call shows progress, and the WebViewClient installed here stops it when the page
     * finishes; JavaScript and both clients are set again on every call.
     */
    private void loadUrl(String themeUrl) {
        globalData.showProgress();
        webtheme.loadUrl(themeUrl);
        webtheme.getSettings().setJavaScriptEnabled(true);
        webtheme.setWebChromeClient(new WebChromeClient());
        webtheme.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                globalData.stopProgress();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared bulk_menu is reused: the import item is hidden and the reload item is
        // relabelled "Default".
        getMenuInflater().inflate(R.menu.bulk_menu, menu);
        menu.findItem(R.id.importfile).setVisible(false);
        menu.findItem(R.id.reload).setTitle("Default");
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.reload) {
            // "0" is sent as the theme id to restore the default, which is also the case that
            // selects the fixed success text in selectTheme.
            selectTheme(phone,"0");
             }
        // Returns true for any item, so every selection is treated as handled.
        return true;
    }

    private void selectTheme(String phone, final String theme) {
        // When X.getTheme reports "Not Used" the request is always sent; otherwise it is skipped
        // if the current value equals the requested theme, ignoring case.
        if(!X.getTheme(this).equalsIgnoreCase("Not Used") && X.getTheme(this).equalsIgnoreCase(theme)) {
            globalData.stopProgress();
            GlobalData.makeToast("Already Using",WebLinkTheme.this, Toast.LENGTH_SHORT);
        }else {
            Connection.getApi().selecttheme("select_theme", phone, theme, new retrofit.Callback<ResponseHandler>() {
                @Override
                public void success(ResponseHandler responseHandler, retrofit.client.Response response) {
                    globalData.stopProgress();
                    // Only a type of "success" records the theme and closes the screen; any other
                    // type shows the server message and leaves the screen open.
                    if (responseHandler.getType().equalsIgnoreCase("success")) {
                        X.selectedTheme(theme, WebLinkTheme.this);
                        WebLinkTheme.this.onBackPressed();
                        // Restoring "0" shows fixed text, and any other theme shows the message
                        // returned by the server.
                        GlobalData.makeToast(theme.equalsIgnoreCase("0")? "Theme Restored successfully": responseHandler.getMsg(), WebLinkTheme.this, Toast.LENGTH_SHORT);
                    } else
                        GlobalData.makeToast(responseHandler.getMsg(), WebLinkTheme.this, Toast.LENGTH_SHORT);
                }

                @Override
                public void failure(RetrofitError error) {
                    globalData.stopProgress();
                    GlobalData.makeToast("Try again", WebLinkTheme.this, Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
