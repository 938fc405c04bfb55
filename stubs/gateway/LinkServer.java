/*
 * Stand-in for the maker's app linking server. It creates short links (a random suffix under the
 * request's uri prefix, or under the long link's host, with a test link beside it) and keeps them in
 * memory with their link data and expiry. A click on a short link issues a click id, as the browser's
 * landing page would: click() offers that call. It resolves a short link, a long link (its query
 * parameters give the link data) or a click id into the link data and the click time. The uri prefix
 * the app registered is read from its settings file (app_linking/uri_prefix).
 */
package gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.exception.AGCException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LinkServer implements Server {
    public static final LinkServer INSTANCE = new LinkServer();

    /** Ret code for a link under a uri prefix that the app did not register. */
    static final int PREFIX_NOT_FOUND = 204865576;
    static final int LINK_NOT_FOUND = 204865577;
    static final int LINK_EXPIRED = 204865578;
    static final int NO_LINK_GIVEN = 204865579;

    private static final String SUFFIX_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final Map<String, Click> clicks = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static final class Link {
        final String shortLink;
        final JsonObject data;
        final long expiresAt;

        Link(String shortLink, JsonObject data, long expiresAt) {
            this.shortLink = shortLink;
            this.data = data;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Click {
        final Link link;
        final long time;

        Click(Link link, long time) {
            this.link = link;
            this.time = time;
        }
    }

    private LinkServer() {
    }

    @Override
    public String handle(String path, Map<String, String> headers, String body) throws AGCException {
        ClientTokenServer.checkClient(headers);
        JsonObject request = body == null ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (path.endsWith("/link/short")) {
            return create(request).toString();
        }
        if (path.endsWith("/link/resolve")) {
            return resolve(request).toString();
        }
        throw new AGCException("no such api " + path, 404);
    }

    /** The browser's landing page for a click on a short link: issues the click's id. */
    public String click(String shortLink) throws AGCException {
        Link link = links.get(base(shortLink));
        if (link == null || link.expiresAt < System.currentTimeMillis()) {
            throw new AGCException("unknown or expired link", LINK_NOT_FOUND);
        }
        String clickId = UUID.randomUUID().toString();
        clicks.put(clickId, new Click(link, System.currentTimeMillis()));
        return clickId;
    }

    private JsonObject create(JsonObject request) {
        String prefix;
        JsonObject data;
        if (request.has("longUrl")) {
            String longUrl = request.get("longUrl").getAsString();
            int hostEnd = longUrl.indexOf('/', longUrl.indexOf("://") + 3);
            prefix = base(hostEnd < 0 ? longUrl : longUrl.substring(0, hostEnd));
            data = fromQuery(query(longUrl));
        } else if (request.has("linkInfo")) {
            data = request.getAsJsonObject("linkInfo");
            prefix = data.has("uriPrefix") ? base(data.get("uriPrefix").getAsString()) : "";
            if (!data.has("campaignInfo")) {
                data.add("campaignInfo", new JsonObject());
            }
        } else {
            return reply(NO_LINK_GIVEN, "no long link or link data given");
        }
        StringBuilder suffix = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            suffix.append(SUFFIX_CHARS.charAt(random.nextInt(SUFFIX_CHARS.length())));
        }
        String shortLink = prefix + "/" + suffix;
        long lifeSeconds = request.has("expireTime") ? request.get("expireTime").getAsLong() : 0;
        links.put(shortLink, new Link(shortLink, data, System.currentTimeMillis() + lifeSeconds * 1000));
        JsonObject reply = reply(0, "success");
        reply.addProperty("shortLink", shortLink);
        reply.addProperty("testLink", shortLink + "?d=1");
        return reply;
    }

    private JsonObject resolve(JsonObject request) {
        long now = System.currentTimeMillis();
        if (request.has("clickId")) {
            Click click = clicks.get(request.get("clickId").getAsString());
            if (click == null) {
                return reply(LINK_NOT_FOUND, "unknown click id");
            }
            return resolved(click.link, click.link.shortLink, click.link.data, click.time);
        }
        String url = request.has("shortOrLongUrl") ? request.get("shortOrLongUrl").getAsString() : "";
        String base = base(url);
        Link link = links.get(base);
        if (link != null) {
            return resolved(link, url, link.data, now);
        }
        Map<String, String> query = query(url);
        boolean longLink = query.containsKey("deeplink");
        String prefix = longLink ? base : base.substring(0, Math.max(0, base.lastIndexOf('/')));
        AGConnectServicesConfig app = AGConnectServicesConfig.fromContext(AGConnectInstance.getInstance().getContext());
        if (!prefix.equals(app.getString("app_linking/uri_prefix"))) {
            return reply(PREFIX_NOT_FOUND, "uri prefix not found");
        }
        if (!longLink) {
            return reply(LINK_NOT_FOUND, "unknown link");
        }
        return resolved(null, url, fromQuery(query), now);
    }

    /** The reply for a link; a stored link that has expired answers an error instead. */
    private static JsonObject resolved(Link link, String url, JsonObject data, long clickTime) {
        if (link != null && link.expiresAt < System.currentTimeMillis()) {
            return reply(LINK_EXPIRED, "link expired");
        }
        JsonObject reply = reply(0, "success");
        reply.add("linkInfo", data);
        reply.addProperty("shortOrLongUrl", url);
        reply.addProperty("clickTime", clickTime);
        return reply;
    }

    private static JsonObject reply(int retCode, String retMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", retCode);
        reply.addProperty("retMsg", retMsg);
        return reply;
    }

    /** The link without its query, fragment and a trailing slash. */
    private static String base(String url) {
        String base = url.split("[?#]", 2)[0];
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private static Map<String, String> query(String url) {
        Map<String, String> values = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return values;
        }
        for (String pair : url.substring(start + 1).split("#", 2)[0].split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    /** Link data from a long link's query parameters; the campaign object is there even when empty. */
    private static JsonObject fromQuery(Map<String, String> query) {
        JsonObject data = group(query, "deepLink", "deeplink", "previewType", "preview_type");
        data.add("campaignInfo", group(query,
                "name", "campaign_name", "medium", "campaign_medium", "channel", "campaign_channel"));
        JsonObject android = group(query, "deepLink", "android_deeplink", "packageName", "android_package_name",
                "openType", "android_open_type", "fallbackUrl", "android_fallback_url");
        if (android.size() > 0) {
            data.add("androidInfo", android);
        }
        JsonObject social = group(query,
                "title", "social_title", "description", "social_desc", "imageUrl", "social_image");
        if (social.size() > 0) {
            data.add("socialCardInfo", social);
        }
        return data;
    }

    /** The given parameters that are present, each pair naming the data key, then the parameter. */
    private static JsonObject group(Map<String, String> query, String... keyAndParameter) {
        JsonObject group = new JsonObject();
        for (int i = 0; i < keyAndParameter.length; i += 2) {
            if (query.containsKey(keyAndParameter[i + 1])) {
                group.addProperty(keyAndParameter[i], query.get(keyAndParameter[i + 1]));
            }
        }
        return group;
    }
}
