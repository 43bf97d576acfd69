// Stand-in for Google Analytics' HitBuilders (play-services-analytics is not served here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private Map<String, String> hit = new HashMap<String, String>();

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        /**
         * Keys are kept as given; the library stores category and action under its own parameter
         * names.
         */
        public EventBuilder set(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
