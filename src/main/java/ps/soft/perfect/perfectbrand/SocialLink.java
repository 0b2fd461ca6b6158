/*
 * Edits five social profile links stored on a server under the phone number read from the profile
 * preferences. On start, the links are fetched and the fields filled, unless X.getSocialLink
 * reports "IsSet" as "No". Submit copies all fields and posts them. After the server reports
 * success, the flag and each link are passed to X.setSocialLink. A progress indicator from
 * GlobalData is shown before each request and stopped in both the success and failure callbacks.
 */
package ps.soft.perfect.perfectbrand;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ps.soft.perfect.retro.Connection;
import ps.soft.perfect.retro.ResponseHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialLink extends AppCompatActivity {

    EditText facebook,youtube,linkdin,twitter,instagram;
    /**
     * Copied from the fields on Submit, so the request and the values saved after success are the
     * same strings.
     */
    String sfacebook,syoutube,slinkdin,stwitter,sinstagram,phone;
    Button submit;
    GlobalData globalData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_link);
        initViews();
        initToolbar();
        // "No" is the default, so a device that never saved links skips the fetch and starts with
        // empty fields.
        String isSet=X.getSocialLink(SocialLink.this,"IsSet","No");
        if (!isSet.equalsIgnoreCase("No")){
            getLinks();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sfacebook=facebook.getText().toString();
                syoutube=youtube.getText().toString();
                slinkdin=linkdin.getText().toString();
                stwitter=twitter.getText().toString();
                sinstagram=instagram.getText().toString();
                setLinks();
            }
        });
    }
    private void initViews(){
        facebook=findViewById(R.id.facebok);
        youtube=findViewById(R.id.youtube);
        linkdin=findViewById(R.id.linkdin);
        twitter=findViewById(R.id.twitter);
        instagram=findViewById(R.id.instagram);
        submit=findViewById(R.id.submit);
        globalData=new GlobalData(SocialLink.this);
        // Without a stored number, "0000000000" is sent as the key.
        phone= X.xGetShardPreferenceProfile(SocialLink.this, "SMSSendMob", "0000000000");
    }
    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("Social Link");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getLinks(){
        globalData.showProgress();
        // Retrofit's callback runs on the main thread on Android, so the views can be set directly
        // inside it.
        Connection.getApi().getSocialLink("fetch_social_link", phone, new Callback<ResponseHandler>() {
            @Override
            public void success(ResponseHandler responseHandler, Response response) {
                globalData.stopProgress();
                // The fields are filled only when the type equals "success", ignoring case; any
                // other type shows the server's message instead.
                if (responseHandler.getType().equalsIgnoreCase("success")){

                    facebook.setText(responseHandler.getData().getFacebook().isEmpty()?"":responseHandler.getData().getFacebook());
                    twitter.setText(responseHandler.getData().getTwitter().isEmpty()?"":responseHandler.getData().getTwitter());
                    youtube.setText(responseHandler.getData().getUtube().isEmpty()?"":responseHandler.getData().getUtube());
                    linkdin.setText(responseHandler.getData().getLinkdin().isEmpty()?"":responseHandler.getData().getLinkdin());
                    instagram.setText(responseHandler.getData().getInstagram().isEmpty()?"":responseHandler.getData().getInstagram());
                }else {
                    GlobalData.makeToast(responseHandler.getMsg(),SocialLink.this,Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                globalData.stopProgress();
                Log.d("Weblink","Error="+error.getLocalizedMessage());
                GlobalData.makeToast("Something gone Wrong...",SocialLink.this,Toast.LENGTH_SHORT);
            }
        });
    }


    private void setLinks(){
        globalData.showProgress();
        // The links go in the order facebook, twitter, instagram, linkdin, youtube, which must
        // match the parameter order of socialLinks.
        Connection.getApi().socialLinks("insert_social_link", phone,sfacebook,stwitter,sinstagram,slinkdin,syoutube, new Callback<ResponseHandler>() {
                    @Override
                    public void success(ResponseHandler responseHandler, Response response) {
                        globalData.stopProgress();
                        if (responseHandler.getType().equalsIgnoreCase("success")){
                            // The flag and links are recorded only after a successful reply, so a
                            // failed save leaves the earlier local values and the "IsSet" flag as
                            // they were.
                            X.setSocialLink(SocialLink.this,"IsSet","Yes");
                            X.setSocialLink(SocialLink.this,"Facebook",sfacebook);
                            X.setSocialLink(SocialLink.this,"Twitter",stwitter);
                            X.setSocialLink(SocialLink.this,"YouTube",syoutube);
                            X.setSocialLink(SocialLink.this,"Linkdin",slinkdin);
                            X.setSocialLink(SocialLink.this,"Instagram",sinstagram);
                            GlobalData.makeToast("Success",SocialLink.this,Toast.LENGTH_SHORT);
                        }else {
                            GlobalData.makeToast(responseHandler.getMsg(),SocialLink.this,Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        globalData.stopProgress();
                        Log.d("Weblink","Error="+error.getLocalizedMessage());
                        GlobalData.makeToast("Something gone Wrong...",SocialLink.this,Toast.LENGTH_SHORT);
                    }
                });
    }
}
