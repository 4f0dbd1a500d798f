/*
 * Fetches an update description as JSON from a fixed URL and parses it into UpdateInfo inside the
 * returned Single, so a parse failure becomes that Single's error.
 */
package ru.torsalia.moozza.misc;

import io.reactivex.Single;

import lombok.Lombok;

import org.json.JSONObject;

import ru.torsalia.moozza.util.NetworkRequests;

public class UpdateChecker {
    public static Single<UpdateInfo> checkForUpdate() {
        String url = "https://updates.example/app/update.json";

        return NetworkRequests.get(url)
                .map(UpdateInfo::parse);
    }

    public static class UpdateInfo {
        public String title, message, version, link, directLink;
        public int build, type;

        public UpdateInfo(JSONObject json) {
            // Missing string keys read as empty strings, and a missing build reads as 0.
            title = json.optString("title");
            message = json.optString("message");
            version = json.optString("version");
            link = json.optString("link");
            directLink = json.optString("direct_link");
            build = json.optInt("build");
            String unparsedType = json.optString("type");
            // "direct" maps to 1 and "page" to 0; any other or missing type leaves the default 0,
            // the same as "page".
            switch (unparsedType) {
                case "direct":
                    type = 1;
                    break;
                case "page":
                    type = 0;
                    break;
            }
        }

        public static UpdateInfo parse(String json) {
            try {
                return new UpdateInfo(new JSONObject(json));
            } catch (Throwable e) {
                // Rethrows the checked JSONException without wrapping it, and map then delivers it
                // downstream as onError.
                throw Lombok.sneakyThrow(e);
            }
        }
    }
}
