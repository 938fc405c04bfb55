/*
 * Exercises the app linking service under Robolectric. Short links are created against the
 * in-process LinkServer and then resolved back from URIs, view intents, intent extras and
 * first-open sources: an app gallery content provider, the install referrer and the clipboard.
 * Each test gets the service from service(), which writes the clipboard meta-data before
 * initializing AGConnect. Tests then block on the returned tasks with result() or code(), which
 * keep pumping the main looper until the task completes. setUp clears state that outlives a test
 * (the store referrer, recorded analytics events and the resolver's cached click id), so each
 * first-open test starts without an id left over from an earlier one.
 */
package com.huawei.agconnect.applinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.android.installreferrer.api.InstallReferrerClient;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.internal.AppLinkingImpl;
import com.huawei.agconnect.applinking.referrer.ReferrerResolver;
import com.huawei.agconnect.common.api.HaConnector;
import com.huawei.agconnect.exception.AGCException;
import com.huawei.hmf.tasks.Task;
import com.norvidor.jam.MainActivity;

import gateway.LinkServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLinkingTest {
    /**
     * Every created short link starts with this prefix. A link under another host fails with its
     * own code, as badLinksFailWithTheirCodes expects.
     */
    private static final String PREFIX = "https://jam.norvidor.link";
    /**
     * Key that marks a click id inside referrer and clipboard strings; the value after it is an id
     * returned by LinkServer.click.
     */
    private static final String CLICK_KEY = "agc_click_id=";
    /**
     * Static because Robolectric, not the test, creates the provider instance, so the test hands
     * over the referrer through this field before it registers the provider.
     */
    private static String appGalleryReferrer;

    private Application app;

    /** Plays the app gallery's referrer provider: one row for this app. */
    public static class AppGalleryProvider extends ContentProvider {
        /**
         * Ignores the uri, projection and selection and always returns one row. The url column
         * carries the referrer string the test set; the other columns hold fixed values.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"url", "version", "cache", "size", "time", "from"});
            cursor.addRow(new Object[] {appGalleryReferrer, "9", "10", "20", "1700000000", ""});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded so queries can reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        InstallReferrerClient.setStoreReferrer(null);
        HaConnector.getInstance().getEvents().clear();
        // ReferrerResolver is a singleton that keeps a click id once it has read one; clearing it
        // through reflection makes each test behave as a first open.
        Field clickId = ReferrerResolver.class.getDeclaredField("clickId");
        clickId.setAccessible(true);
        clickId.set(ReferrerResolver.getInstance(), null);
    }

    /**
     * The meta-data is written before AGConnectInstance.initialize so that the service created
     * from it sees the value. Tests pass "Available" where the clipboard may be read and
     * "Unavailable" where it should not be. The cast gives access to createShortLink and
     * buildLongLinkUri.
     */
    private AppLinkingImpl service(String clipboardPermission) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("com.huawei.agconnect.applinking.READ_CLIPBOARD_PERMISSION", clipboardPermission);
        AGConnectInstance.initialize(app);
        return (AppLinkingImpl) AGConnectInstance.getInstance().getService(AGConnectAppLinking.class);
    }

    /**
     * Polls up to 300 rounds. Each round advances the main looper clock by 100 ms, so posted and
     * delayed callbacks run, then sleeps 10 ms to let background threads progress. In the worst
     * case that is about 3 s of real time and 30 s of looper time before the final assert fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T> T result(Task<T> task) throws InterruptedException {
        waitFor(task::isComplete);
        return task.getResult();
    }

    private static int code(Task<?> task) throws InterruptedException {
        waitFor(task::isComplete);
        // The cast requires a failed task with an AGCException; a task that succeeded or failed
        // with another type throws here instead of returning a code.
        return ((AGCException) task.getException()).getCode();
    }

    private static Activity activity() {
        // A freshly created, started and resumed activity, so each resolve call gets its own.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    /**
     * Registers a package with the given version code in the shadow package manager, so the
     * service sees that store app as installed.
     */
    private void installApp(String packageName, long version) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(version);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Uri shortLink(AppLinkingImpl links, String deepLink, String campaign) throws Exception {
        // org.json drops a key whose value is put as null, so a null deepLink sends parameters
        // without a deeplink entry.
        JSONObject parameters = new JSONObject().put("deeplink", deepLink).put("campaign_name", campaign)
                .put("campaign_medium", "mail").put("campaign_channel", "news").put("social_title", "Jam");
        return result(links.createShortLink(new JSONObject().put("uri_prefix", PREFIX).put("parameters", parameters)))
                .getShortUrl();
    }

    /**
     * Covers both creation paths, from a parameters object and from a long link string. Each
     * created link is then resolved back through getAppLinking.
     */
    @Test
    public void shortLinksAreCreatedAndResolve() throws Exception {
        AppLinkingImpl links = service("Available");
        Uri fromParameters = shortLink(links, "https://norvidor.com/level/3", "spring");
        ShortAppLinking fromLongLink = result(links.createShortLink(new JSONObject().put("long_app_linking",
                PREFIX + "?deeplink=https%3A%2F%2Fnorvidor.com%2Fshop&android_deeplink=norvidorjam%3A%2F%2Fshop")));
        assertTrue(fromParameters.toString().startsWith(PREFIX + "/"));
        // The test URL must begin with the short URL, i.e. it extends it.
        assertTrue(fromLongLink.getTestUrl().toString().startsWith(fromLongLink.getShortUrl().toString()));

        ResolvedLinkData data = result(links.getAppLinking(activity(), fromParameters));
        assertEquals("https://norvidor.com/level/3", data.getDeepLink().toString());
        assertEquals("spring", data.getCampaignName());
        assertEquals("mail", data.getCampaignMedium());
        // The campaign_channel value sent at creation comes back as the campaign source.
        assertEquals("news", data.getCampaignSource());
        assertEquals("Jam", data.getSocialTitle());
        assertEquals("norvidorjam://shop",
                result(links.getAppLinking(activity(), fromLongLink.getShortUrl())).getDeepLink().toString());

        // A link created without a deep link still resolves, and its campaign data survives.
        ResolvedLinkData noDeepLink = result(links.getAppLinking(activity(), shortLink(links, null, "winter")));
        assertNull(noDeepLink.getDeepLink());
        assertEquals("winter", noDeepLink.getCampaignName());
    }

    @Test
    public void appWithoutMetaDataResolvesLinks() throws Exception {
        // AGConnect is initialized while the meta-data still exists; only then is it set to null,
        // and the service is constructed directly, so the service reads a package with no
        // meta-data at all.
        AGConnectInstance.initialize(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData = null;
        AppLinkingImpl links = new AppLinkingImpl(app, AGConnectInstance.getInstance());
        assertEquals("norvidorjam://level/6",
                result(links.getAppLinking(activity(), view("norvidorjam://level/6"))).getDeepLink().toString());
    }

    /**
     * The parameters are put in shuffled order, yet the expected URI lists deeplink,
     * android_package_name, campaign_name, social_title. The prefix's own query x=1 is dropped,
     * its /go path is kept, and values are URL-encoded.
     */
    @Test
    public void longLinkTakesParametersInFixedOrder() throws Exception {
        JSONObject parameters = new JSONObject().put("social_title", "T").put("campaign_name", "c")
                .put("android_package_name", "p").put("deeplink", "https://norvidor.com/a");
        assertEquals(PREFIX + "/go?deeplink=https%3A%2F%2Fnorvidor.com%2Fa&android_package_name=p&campaign_name=c"
                + "&social_title=T", service("Available").buildLongLinkUri(
                new JSONObject().put("uri_prefix", PREFIX + "/go?x=1").put("parameters", parameters)).toString());
    }

    /**
     * Five incoming forms. A custom-scheme link comes back unchanged. A custom-scheme link with
     * agc_click_id resolves through the server to the short link's deep link. An al_applink_data
     * bundle resolves its target_url. An AGC_LINK_DATA JSON extra is read directly. An https link
     * under PREFIX that is not a short link returns itself as the deep link.
     */
    @Test
    public void incomingLinksResolve() throws Exception {
        AppLinkingImpl links = service("Available");
        Uri shortLink = shortLink(links, "https://norvidor.com/level/4", "fall");
        assertEquals("norvidorjam://level/5",
                result(links.getAppLinking(activity(), view("norvidorjam://level/5"))).getDeepLink().toString());

        // Records a click on the short link at the server and returns the click id used below.
        String clickId = LinkServer.INSTANCE.click(shortLink.toString());
        assertEquals("https://norvidor.com/level/4", result(links.getAppLinking(activity(),
                view("norvidorjam://open?agc_click_id=" + clickId))).getDeepLink().toString());

        Intent facebook = view("norvidorjam://fb");
        Bundle linkData = new Bundle();
        linkData.putString("target_url", shortLink.toString());
        facebook.putExtra("al_applink_data", linkData);
        assertEquals("https://norvidor.com/level/4",
                result(links.getAppLinking(activity(), facebook)).getDeepLink().toString());

        // No URI here: the deep link and the click timestamp both come from the JSON string extra.
        Intent v1 = new Intent().putExtra("com.huawei.agc.links.AGC_LINK_DATA",
                "{\"deepLink\":\"norvidorjam://v1\",\"clickTimestamp\":42}");
        ResolvedLinkData v1Data = result(links.getAppLinking(activity(), v1));
        assertEquals("norvidorjam://v1", v1Data.getDeepLink().toString());
        assertEquals(42, v1Data.getClickTimestamp());

        assertEquals(PREFIX + "/news/today",
                result(links.getAppLinking(activity(), view(PREFIX + "/news/today"))).getDeepLink().toString());
    }

    @Test
    public void firstOpenTakesClickIdFromAppGalleryOnce() throws Exception {
        AppLinkingImpl links = service("Available");
        appGalleryReferrer = CLICK_KEY + LinkServer.INSTANCE.click(shortLink(links, "https://norvidor.com/g", "g").toString());
        // The gallery package must be installed for the service to query its provider; the
        // authority below is where the provider gets registered.
        installApp("com.huawei.appmarket", 100400300);
        Robolectric.setupContentProvider(AppGalleryProvider.class, "com.huawei.appmarket.commondata");
        assertEquals("https://norvidor.com/g", result(links.getAppLinking(activity())).getDeepLink().toString());
        // a later open with no link reads only the (empty) clipboard
        assertEquals(105, code(links.getAppLinking(activity())));
    }

    @Test
    public void firstOpenTakesClickIdFromPlayStore() throws Exception {
        // Same flow as the gallery test, with the click id delivered through the install referrer
        // and the Play store package installed instead.
        AppLinkingImpl links = service("Available");
        InstallReferrerClient.setStoreReferrer(
                CLICK_KEY + LinkServer.INSTANCE.click(shortLink(links, "https://norvidor.com/p", "p").toString()));
        installApp("com.android.vending", 80837300);
        assertEquals("https://norvidor.com/p", result(links.getAppLinking(activity())).getDeepLink().toString());
    }

    /**
     * With no referrer source, the first open reads the click id from the clipboard.
     */
    @Test
    public void firstOpenFallsBackToClipboard() throws Exception {
        AppLinkingImpl links = service("Available");
        String clickId = LinkServer.INSTANCE.click(shortLink(links, "https://norvidor.com/c", "c").toString());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", CLICK_KEY + clickId));
        assertEquals("https://norvidor.com/c", result(links.getAppLinking(activity())).getDeepLink().toString());
        // After reading the clip, the service replaces it with empty text, so the same id is not
        // picked up on a later open.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * MainActivity is launched with the short link as its data and logs the resolved deep link. A
     * second resolve of the same link follows, giving two analytics events.
     */
    @Test
    public void opensAreReportedToAnalytics() throws Exception {
        AppLinkingImpl links = service("Available");
        Uri shortLink = shortLink(links, "https://norvidor.com/level/9", "summer");
        Robolectric.buildActivity(MainActivity.class, view(shortLink.toString())).setup();
        List<Pair<String, Bundle>> events = HaConnector.getInstance().getEvents();
        // The activity resolves asynchronously, so the test waits until something has been logged
        // under its tag.
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").size() > 0);
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.contains("https://norvidor.com/level/9"));
        result(links.getAppLinking(activity(), shortLink));

        // The first resolve is reported as an open and the later one as a reopen.
        assertEquals("$OpenAppFromAppLinking", events.get(0).first);
        assertEquals("$ReOpenAppFromAppLinking", events.get(1).first);
        // The reopen event maps campaign fields: channel to $Source, medium to $Medium, campaign
        // name to $PromotionName, and the short link itself to $ProductId.
        Bundle values = events.get(1).second;
        assertEquals("news", values.getString("$Source"));
        assertEquals("mail", values.getString("$Medium"));
        assertEquals("summer", values.getString("$PromotionName"));
        assertEquals(shortLink.toString(), values.getString("$ProductId"));
    }

    /**
     * No referrer and clipboard reading turned off. The first call is expected to fail with 103; a
     * repeat call fails with 1.
     */
    @Test
    public void noReferrerAndNoClipboardFails() throws Exception {
        AppLinkingImpl links = service("Unavailable");
        assertEquals(103, code(links.getAppLinking(activity())));
        assertEquals(1, code(links.getAppLinking(activity())));
    }

    /**
     * Each bad source has its own expected code. A referrer without a click id gives 107, a link
     * on a foreign host gives 106, and an unknown short code under PREFIX gives 204865577.
     */
    @Test
    public void badLinksFailWithTheirCodes() throws Exception {
        AppLinkingImpl links = service("Unavailable");
        InstallReferrerClient.setStoreReferrer("utm_source=mail");
        installApp("com.android.vending", 80837300);
        assertEquals(107, code(links.getAppLinking(activity())));
        assertEquals(106, code(links.getAppLinking(activity(), view("https://elsewhere.example/x"))));
        assertEquals(204865577, code(links.getAppLinking(activity(), view(PREFIX + "/unknown1"))));
    }
}
