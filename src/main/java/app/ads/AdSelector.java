/*
 * Keeps a table of ad units built from a JSON config and hands them out in rotation for each
 * placement and network pair. loadConfig reads the config from AdCache and walks each top-level
 * group array. It files every entry as an AdUnit under a key built from the group name and an
 * entry field. selectAd reads that table through pickAd, which keeps a next-index per key. All
 * state is static and shared: makeKey writes currentPlacement and currentNetwork before composeKey
 * reads them, and the AdUnit constructor passes its values through currentId and currentKey.
 */
package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.ChecksumCodec;
import ads.StringPadder;
import strings.StringLookup;
import app.telemetry.CallerLogger;

public class AdSelector {
    public static String currentId;
    public static String currentKey;
    /**
     * Maps a composite key to the index of the candidate that key returns next; loadConfig swaps
     * in a new map, so rotation starts over after each reload.
     */
    public static HashMap<String, Integer> rotationIndexes = new HashMap<>();
    /**
     * Maps a composite key to its candidate units, in the order they appear in the config array.
     */
    public static HashMap<String, ArrayList<AdUnit>> adsByKey = new HashMap<>();
    public static String currentPlacement;
    public static String currentNetwork;

    public static String getCurrentId() {
        return currentId;
    }

    public static String setCurrentId(String currentId) {
        return AdSelector.currentId = currentId;
    }

    public static String getCurrentKey() {
        return currentKey;
    }

    public static String setCurrentKey(String currentKey) {
        return AdSelector.currentKey = currentKey;
    }

    /**
     * Reads the currentPlacement and currentNetwork fields rather than its arguments, so it gives
     * the right key only after makeKey has set them.
     */
    public static String composeKey(String placement, String network) {
        return currentPlacement + StringLookup.decode("") + currentNetwork;
    }

    /**
     * Stores the arguments in refPlacement and refNetwork, which pickAd reads. Holding the class
     * lock through the pick keeps two selectAd calls from interleaving their writes to the shared
     * fields.
     */
    public synchronized static AdUnit selectAd(String placement, String network) {
        refPlacement = placement;
        refNetwork = network;
        return pickAd(placement, network);
    }

    public static String refPlacement;
    public static String refNetwork;
    /**
     * Both loadConfig and pickAd build keys through this method, so a unit is found whenever
     * selection uses the same group and network strings that loading used.
     */
    public static String makeKey(String placement, String network) {
        currentPlacement = placement;
        currentNetwork = network;
        return composeKey(placement, network);
    }
    public static JSONObject configJson;
    public static void loadConfig() {

        // With no config, the method logs and returns before the maps are replaced, so the
        // previous table stays in use.
        configJson = AdCache.getConfig();
        if (configJson == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            return;
        }

        // The maps are replaced before parsing starts, so no entry or rotation index from an
        // earlier config survives.
        rotationIndexes = new HashMap<>();
        adsByKey = new HashMap<>();

        // A JSONException, such as a group that is not an array or an entry missing a field, stops
        // parsing there. Entries already added stay; the rest of the config is dropped.
        try {
            keyIterator = configJson.keys();
            while (keyIterator.hasNext()) {
                currentGroup = keyIterator.next();
                groupAds = configJson.getJSONArray(currentGroup);
                System.out.println(StringLookup.decode("") + currentGroup + StringLookup.decode("") + groupAds.length());
                for (int i = 0; i < groupAds.length(); i++) {
                    currentEntry = groupAds.getJSONObject(i);
                    entryKey = currentEntry.getString(StringLookup.decode(""));
                    entryId = currentEntry.getString(StringLookup.decode(""));
                    entryExtra = currentEntry.getString(StringLookup.decode(""));
                    // Entries that share a group and key go into the same list, so a key with
                    // several units rotates among them.
                    String mapKey = compositeKey = makeKey(currentGroup, entryKey);
                    candidates = adsByKey.get(mapKey);
                    if (candidates == null) {
                        candidates = new ArrayList<>();
                    }
                    candidates.add(new AdUnit(entryId, entryExtra));
                    // The put is needed when the list is new; for an existing list it stores the
                    // same reference again.
                    adsByKey.put(compositeKey, candidates);
                }
            }
        } catch (JSONException e) {
        }
    }
    public static Iterator<String> keyIterator;
    public static String currentGroup;
    public static JSONArray groupAds;
    public static JSONObject currentEntry;
    public static String entryKey;
    public static String entryId;
    public static String entryExtra;
    public static String compositeKey;
    public static ArrayList<AdSelector.AdUnit> candidates;
    /**
     * Runs under the same class lock as selectAd, so a reload cannot run in the middle of a pick.
     */
    public synchronized static void reloadConfig() {
        loadConfig();
    }
    /**
     * adId and adKey are read back from AdSelector's static currentId and currentKey, which the
     * constructor sets just before it calls init.
     */
    public static class AdUnit {
        public String adId;
        public String adKey;

        public AdUnit(String id, String key) {
            AdSelector.setCurrentId(id);
            AdSelector.setCurrentKey(key);
            init(AdSelector.getCurrentId(), AdSelector.getCurrentKey());
        }

        public String getId() {
            return getAdId();
        }

        public String getKey() {
            return getAdKey();
        }

        public String getAdId() {
            return adId;
        }

        public String getAdKey() {
            return adKey;
        }

        public void init(String id, String key) {
            adId = AdSelector.getCurrentId();
            ChecksumCodec formatter = new ChecksumCodec();
            String hashValue = formatter.encode(StringLookup.decode(""), 64);
            String displayId = StringLookup.decode("") + hashValue;
            adKey = AdSelector.getCurrentKey();
            StringPadder padder = new StringPadder();
            String paddedCount = padder.padLeft(StringLookup.decode(""), 249, StringLookup.decode(""));
            String key2Display = StringLookup.decode("") + paddedCount;
        }
    }
    public static String selectionKey;
    public static ArrayList<AdUnit> selectedCandidates;
    public static int candidateCount;
    public static Integer cachedIndex;
    public static int nextIndex;
    public static AdUnit selectedAd;

    // Round-robin over the candidates of a key, starting at a random index.
    public static AdUnit pickAd(String placement, String network) {
        // The key is built from refPlacement and refNetwork, which selectAd set, rather than from
        // this method's arguments.
        String mapKey = selectionKey = makeKey(refPlacement, refNetwork);
        selectedCandidates = adsByKey.get(mapKey);
        // A missing or empty list logs both key parts and returns null, which every loader treats
        // as a failure for that network.
        if (selectedCandidates == null || selectedCandidates.size() <= 0) {
            CallerLogger.logMessage(StringLookup.decode("") + refPlacement + StringLookup.decode("") + refNetwork);
            return null;
        }
        candidateCount = selectedCandidates.size();
        cachedIndex = rotationIndexes.get(selectionKey);
        // The first pick for a key starts at a random index in [0, count), so rotation does not
        // always begin at the first configured unit.
        if (cachedIndex == null) {
            cachedIndex = new Integer((new Random()).nextInt(candidateCount));
        }
        nextIndex = cachedIndex;
        // The stored index is always below the list size, because it is taken modulo the count and
        // both maps are reset together on reload.
        selectedAd = selectedCandidates.get(nextIndex);
        // Example with 3 candidates and a random start of 2: the call returns index 2 and stores
        // 0; the next call returns 0 and stores 1.
        nextIndex = (nextIndex + 1) % candidateCount;
        rotationIndexes.put(selectionKey, new Integer(nextIndex));
        return selectedAd;
    }
}
