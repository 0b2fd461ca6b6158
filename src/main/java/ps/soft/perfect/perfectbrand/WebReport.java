/*
 * Shows a web report for the user in a WebView. onCreate wires the toolbar icon and the close
 * button to back navigation and builds xMob from X.xGetShardPreferenceVal with key SMSSendMob,
 * passed through X.YourIDs. It also installs a client that sends tel: links to the dialer and
 * hides the progress bar when a page finishes. onResume then loads the report address with xMob
 * appended, so the page is fetched each time the activity comes to the foreground.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

public class WebReport extends Activity {
    private WebView webView1;
    private AAA_All_WebServices WebServices;
    Button    back;
    Toolbar toolbar;
    ProgressBar bar;
    String 	xMob;
    /**
     * Ends with an open query parameter; onResume appends xMob as its value.
     */
    String url="http://webreport.example/LIC/?c=";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webreport);

        webView1 = findViewById(R.id.webView1);
        toolbar=findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        back=findViewById(R.id.btn_close);
        bar=findViewById(R.id.progressbar);

        toolbar.setTitle("Web Report");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebReport.this.onBackPressed();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebReport.this.onBackPressed();
            }
        });


        xMob= X.xGetShardPreferenceVal(this, "SMSSendMob",
                "00000000");
        xMob=X.YourIDs(xMob);
        webView1.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number prefilled, and returning true stops
                // the WebView from loading them; any other URL returns false and loads in the
                // view.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return url.startsWith("tel:");
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden when the first page finishes and nothing here shows it again.
                bar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView1.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the report again whenever the activity
        // resumes, for example after returning from the dialer.
        webView1.loadUrl(url + xMob);
    }

}
