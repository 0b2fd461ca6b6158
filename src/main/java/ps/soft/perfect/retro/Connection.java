package ps.soft.perfect.retro;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import ps.soft.perfect.perfectbrand.Theme;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The partner server's form endpoint (greeting/include/class.php), which takes the same
 * "type=...&phone=..." posts as AAA_All_WebServices.PostRequest and answers in JSON.
 * getApi() is the Retrofit 1.9 API (callbacks, used by MobileScreen, SocialLink and
 * WebLinkTheme), getApi2() the Retrofit 2 one (WebLinkTheme's theme list). A null argument is
 * left out of the post.
 */
public class Connection {

    public static final String ENDPOINT = "http://partner-service.example";
    public static final String BASE_URL = ENDPOINT + "/";
    public static final String CLASS_PHP = "/greeting/include/class.php";

    private static Api api;
    private static Api2 api2;

    public interface Api {

        /** "sendOtpPB" (mobile only) and "matchOtpPB" (with this device and the OTP). */
        @FormUrlEncoded
        @POST(CLASS_PHP)
        void otpMethod(@Field("type") String type, @Field("phone") String mobile,
                       @Field("DeviceId") String deviceId, @Field("Ncode") String ncode,
                       @Field("otp") String otp, Callback<ResponseHandler> callback);

        /** "changeDevicePB" and "mobileChangePB". */
        @FormUrlEncoded
        @POST(CLASS_PHP)
        void deviceChange(@Field("type") String type, @Field("phone") String mobile,
                          @Field("DeviceId") String deviceId, @Field("Ncode") String ncode,
                          Callback<ResponseHandler> callback);

        /** "fetch_social_link": the links come back in ResponseHandler.getData(). */
        @FormUrlEncoded
        @POST(CLASS_PHP)
        void getSocialLink(@Field("type") String type, @Field("phone") String phone,
                           Callback<ResponseHandler> callback);

        /** "insert_social_link". */
        @FormUrlEncoded
        @POST(CLASS_PHP)
        void socialLinks(@Field("type") String type, @Field("phone") String phone,
                         @Field("facebook") String facebook, @Field("twitter") String twitter,
                         @Field("instagram") String instagram, @Field("linkdin") String linkdin,
                         @Field("youtube") String youtube, Callback<ResponseHandler> callback);

        /** "select_theme": theme is a theme_id, "0" for the default. */
        @FormUrlEncoded
        @POST(CLASS_PHP)
        void selecttheme(@Field("type") String type, @Field("phone") String phone,
                         @Field("theme") String theme, Callback<ResponseHandler> callback);
    }

    public interface Api2 {

        /** "web_theme": a JSON array of {theme_id, theme_url}. */
        @retrofit2.http.FormUrlEncoded
        @retrofit2.http.POST("greeting/include/class.php")
        Call<List<Theme>> gettheme(@retrofit2.http.Field("type") String type);
    }

    public static synchronized Api getApi() {
        if (api == null) {
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(ENDPOINT)
                    .build();
            api = adapter.create(Api.class);
        }
        return api;
    }

    public static synchronized Api2 getApi2() {
        if (api2 == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers reach the screens on the main thread, as Retrofit 2 gives them on Android
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            api2 = retrofit.create(Api2.class);
        }
        return api2;
    }
}
