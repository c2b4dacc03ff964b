/*
 * Connects the game to Firebase. It signs users in and out through Google sign-in, logs analytics
 * events, uploads per-user statistics, looks up localized string resources and keeps level packs
 * in sync with the realtime database. A pack sync is a chain of asynchronous reads: syncPack
 * builds a helper engine and passes it to loadWriteHash, onWriteHash uploads statistics and reads
 * the single remote pack, and comparePacks merges local and remote pack maps, uploads what is
 * ahead locally and records a write hash. Firebase handles come from the MainActivity behind the
 * GameAppBase, so most cloud methods return quietly without a host, user or database, and write
 * exceptions are swallowed.
 */
package app.store;

import debug.Check;
import util.StringUtils;
import com.ralbenex.treasureisland.MainActivity;
import island.logic.GameScreen;
import island.logic.PuzzleSettings;
import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInCommon;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Shared class whose three Object fields change meaning by how the instance was built. The default
 * kind holds a Point range for write hashes, the GameAppBase and a PersistentCounter. Kind 3 holds a
 * ResourceTexture, the GameAppBase and a Delay with duration 1200. syncPack builds a bare instance
 * with language = parent engine, state = PuzzleSettings and owner = LevelPack. Every method casts
 * these fields, so calling one on the wrong kind throws ClassCastException.
 */
public final class FirebaseEngine implements WriteHashCallback, ConsumeResponseListener {
    /**
     * Accepted values for loadLanguage; its loop bound of 12 equals this array's length, so adding
     * a language means raising that bound too.
     */
    public static final String[] LANGUAGES = {"en", "de", "fr", "es", "it", "pt", "ru", "ja", "ko", "pl", "cs", "hu"};
    /**
     * Static, so shared by every engine. An empty value means no override; otherwise
     * getLocalizedString tries it between the key and the language suffix before falling back.
     */
    public static String languageOverride = "";
    /**
     * handlePurchaseCount expects yet another arrangement of these fields: state a Product, owner
     * a BillingStore and language a String.
     */
    public Object state;
    public Object owner;
    public Object language;

    public FirebaseEngine(GameAppBase gameContext, int kind) {
        switch (kind) {
            case 3:
                {
                    this.owner = gameContext;
                    this.state = new ResourceTexture(gameContext.textureList, 2131165486, 1, true);
                    Delay delayTimer = new Delay();
                    delayTimer.duration = 1200L;
                    delayTimer.startTime = delayTimer.now();
                    this.language = delayTimer;
                    return;
                }
            default:
                // Range for new write hashes drawn by Point.next in comparePacks. Hashes fall
                // between 100 and 1000000000, so a freshly written hash can never equal the -1
                // that comparePacks stores locally.
                this.state = new Point(100, 1000000000);
                this.owner = gameContext;
                this.language = new PersistentCounter(gameContext, "o_t_firebase_daily_sync_packs", 1, 1);
                return;
        }
    }

    /**
     * Reads the key that setWriteHash writes. onWriteHash compares the result with the remote hash
     * to compute writeHashDiffers.
     */
    public static int getWriteHash(PuzzleSettings puzzleSettings) {
        return puzzleSettings.storage.getInt(-1, "write_hash_packs");
    }

    /**
     * Uploads one pack's encoded form under users/<uid>/<puzzle>/packs/<firstLevelNumber>. That
     * key format is the one comparePacks uses to look up remote packs, so the two must change
     * together. A failing call is swallowed and leaves no trace beyond the log line.
     */
    public static void savePack(FirebaseDatabase firebaseDatabase, String uid, PuzzleSettings puzzleSettings, LevelPack levelPack) {
        Log.d("FirebaseEngine", "savePack " + String.valueOf(levelPack.firstLevelNumber));
        try {
            firebaseDatabase.getReference().child("users").child(uid).child(puzzleSettings.puzzle).child("packs").child(String.valueOf(levelPack.firstLevelNumber)).setValue(levelPack.toCode());
        } catch (Exception unused) {
        }
    }

    /**
     * loadWriteHash reads this same path, and onWriteHash compares that value with the local copy.
     */
    public static void saveWriteHash(PuzzleSettings puzzleSettings, FirebaseDatabase firebaseDatabase, String uid, int writeHash) {
        try {
            firebaseDatabase.getReference().child("users").child(uid).child(puzzleSettings.puzzle).child("write_hash_packs").setValue(Integer.valueOf(writeHash));
        } catch (Exception unused) {
        }
    }

    /**
     * Merges remote packs into local ones. remotePacks maps pack keys to encoded strings, and
     * localPacks maps the same keys to LevelPack. Progress only grows: a status is raised to the remote value
     * but never lowered, and unlock and seen flags from either side are kept. Any pack where local
     * holds more than remote is uploaded. writeHashDiffers is true when the local write hash did not
     * match remoteWriteHash.
     */
    public static void comparePacks(FirebaseEngine engine, FirebaseDatabase firebaseDatabase, String uid, PuzzleSettings puzzleSettings, HashMap localPacks, HashMap remotePacks, int remoteWriteHash, boolean writeHashDiffers) {
        Log.d("FirebaseEngine", "comparePacks, size " + localPacks.size());
        boolean uploaded = false;
        for (Object key : remotePacks.keySet()) {
            if (!(key instanceof String)) {
                continue;
            }
            String packKey = (String) key;
            Object remoteValue = remotePacks.get(key);
            if (!(remoteValue instanceof String)) {
                continue;
            }
            String remoteCode = (String) remoteValue;
            LevelPack levelPack = (LevelPack) localPacks.get(packKey);
            if (levelPack == null) {
                continue;
            }
            // Remote value: level statuses, pack flag and level flags separated by '/'.
            String[] split = (remoteCode + "///").split("/", -1);
            String statusCodes = split[0];
            int statusChanges = 0;
            for (int index = 0; index < levelPack.size; index++) {
                // Each character maps to a status. '.' keeps 2, 'X' gives 1, and '0' to '3' give 3
                // to 6. Any other character fails the check and falls back to 1. Levels past the
                // end of the status string count as 1.
                int status = 2;
                if (index < statusCodes.length()) {
                    char statusChar = statusCodes.charAt(index);
                    if (statusChar != '.') {
                        switch (statusChar) {
                            case 'X':
                                status = 1;
                                break;
                            case '0':
                                status = 3;
                                break;
                            case '1':
                                status = 4;
                                break;
                            case '2':
                                status = 5;
                                break;
                            case '3':
                                status = 6;
                                break;
                            default:
                                Check.verify("Pack.getStatus", false);
                                status = 1;
                                break;
                        }
                    }
                } else {
                    status = 1;
                }
                int current = levelPack.statuses[index];
                // Only upward changes are applied. Bit 2 marks that the remote side raised a
                // status. Bit 1 marks that local was ahead and needs uploading. For example, local
                // 5 against remote '0' (3) keeps 5 and sets bit 1.
                if (status != current) {
                    if (current < status) {
                        levelPack.statuses[index] = status;
                        statusChanges |= 2;
                    } else {
                        statusChanges |= 1;
                    }
                }
            }
            // Persists the merged statuses once per pack, before the unlock and seen flags are
            // merged.
            levelPack.save();
            // Only an exact "O" counts as unlocked remotely, so an empty or missing field reads as
            // locked.
            boolean remoteUnlocked = split[1].equals("O");
            int unlockChanges;
            // The bits follow the status convention. Bit 1 means local is unlocked but remote is
            // not, so an upload is needed. Bit 2 means the remote unlock was applied locally.
            if (levelPack.isUnlocked() && !remoteUnlocked) {
                unlockChanges = 1;
            } else if (!levelPack.isUnlocked() && remoteUnlocked) {
                levelPack.unlock(false);
                unlockChanges = 2;
            } else {
                unlockChanges = 0;
            }
            unlockChanges |= statusChanges;
            String seenCodes = split[2];
            // Pads with 'X' so that charAt stays in range up to visibleCount. Levels missing from
            // the remote string count as unseen.
            while (seenCodes.length() < levelPack.visibleCount) {
                seenCodes = seenCodes.concat("X");
            }
            int seenChanges = 0;
            for (int index = 0; index < levelPack.visibleCount; index++) {
                char seenChar = seenCodes.charAt(index);
                if (levelPack.isLevelSeen(index) && seenChar != 'O') {
                    seenChanges |= 1;
                }
                if (!levelPack.isLevelSeen(index) && seenChar == 'O') {
                    levelPack.unlockLevel(index, false);
                    seenChanges |= 2;
                }
            }
            // Only bit 1 triggers an upload. A pack where the remote side was merely ahead (bit 2
            // alone) is not written back.
            if (((unlockChanges | seenChanges) & 1) != 0) {
                savePack(firebaseDatabase, uid, puzzleSettings, levelPack);
                uploaded = true;
            }
        }
        // Second pass: any local pack with no remote entry is uploaded, unless it is untouched.
        // Untouched means every status equals initialStatus, the pack is locked and no visible
        // level is seen.
        for (LevelPack pack : (Collection<LevelPack>) localPacks.values()) {
            int index = 0;
            while (index < pack.size) {
                if (pack.statuses[index] != pack.initialStatus(pack.firstLevelNumber + index)) {
                    break;
                }
                index++;
            }
            // A pack still in its initial state is not uploaded.
            if (index >= pack.size && !pack.isUnlocked()) {
                int seenIndex = 0;
                while (seenIndex < pack.visibleCount && !pack.isLevelSeen(seenIndex)) {
                    seenIndex++;
                }
                if (seenIndex >= pack.visibleCount) {
                    continue;
                }
            }
            // The lookup key is String.valueOf(firstLevelNumber), matching the path savePack
            // writes.
            if (remotePacks.get(String.valueOf(pack.firstLevelNumber)) == null) {
                savePack(firebaseDatabase, uid, puzzleSettings, pack);
                uploaded = true;
            }
        }
        // After any upload, a new hash is written remotely. Locally it is kept only when writeHashDiffers is
        // false; with writeHashDiffers, -1 is stored instead. Without uploads, local takes remoteWriteHash, or -1 when writeHashDiffers.
        if (uploaded) {
            // engine must be a default-kind instance, because its state is cast to
            // Point.
            Point writeHashRange = (Point) engine.state;
            if (writeHashDiffers) {
                saveWriteHash(puzzleSettings, firebaseDatabase, uid, writeHashRange.next());
                setWriteHash(puzzleSettings, -1);
            } else {
                int next = writeHashRange.next();
                saveWriteHash(puzzleSettings, firebaseDatabase, uid, next);
                setWriteHash(puzzleSettings, next);
            }
        } else if (writeHashDiffers) {
            setWriteHash(puzzleSettings, -1);
        } else {
            setWriteHash(puzzleSettings, remoteWriteHash);
        }
        ((GameAppBase) engine.owner).onDetach();
    }

    public static void setWriteHash(PuzzleSettings puzzleSettings, int writeHash) {
        puzzleSettings.storage.putInt(writeHash, "write_hash_packs");
    }

    /**
     * Returns null when the GameAppBase has no activityHost. A host that exists must be a
     * MainActivity, or the cast throws.
     */
    public final FirebaseAuth getFirebaseAuth() {
        FirebaseAuth firebaseAuth;
        GameAppBase gameContext = (GameAppBase) this.owner;
        ActivityHost activityHost = gameContext.activityHost;
        if (activityHost != null) {
            firebaseAuth = ((MainActivity) activityHost).firebaseAuth;
        } else {
            Log.d("FirebaseEngine", "getFirebaseAuth: activityHost = null");
            firebaseAuth = null;
        }
        return firebaseAuth;
    }

    public final FirebaseDatabase getFirebaseDatabase() {
        GameAppBase gameContext = (GameAppBase) this.owner;
        ActivityHost activityHost = gameContext.activityHost;
        if (activityHost != null) {
            return ((MainActivity) activityHost).firebaseDatabase;
        }
        Log.d("FirebaseEngine", "getFirebaseDatabase: activityHost = null");
        return null;
    }

    /**
     * Returns null in three cases: auth is unavailable, nobody is signed in, or getCurrentUser
     * threw. Callers treat null as not signed in.
     */
    public final FirebaseUser getFirebaseUser() {
        FirebaseUser fireBaseUser = null;
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        if (firebaseAuth == null) {
            Log.d("FirebaseEngine", "getFirebaseUser: firebaseAuth == null");
        } else {
            try {
                fireBaseUser = firebaseAuth.getCurrentUser();
            } catch (Exception unused) {
                Log.d("FirebaseEngine", "getFirebaseUser: exception");
            }
        }
        return fireBaseUser;
    }

    /**
     * Rebuilds the default sign-in options with the server client id from a serverClientId resource.
     * Preconditions throw if that serverClientId is empty or differs from a client id already set.
     * activityInterface must be a MainActivity.
     */
    public final GoogleSignInClient getGoogleSignInClient() {
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        Preconditions.checkNotNull(defaultOptions);
        ArrayList scopes = defaultOptions.scopes;
        HashSet scopeSet = new HashSet<>(scopes);
        String currentServerClientId = defaultOptions.serverClientId;
        Account account = defaultOptions.account;
        String hostedDomain = defaultOptions.hostedDomain;
        HashMap extensions = GoogleSignInOptions.extensionMap(defaultOptions.extensions);
        String logSessionId = defaultOptions.logSessionId;
        GameAppBase gameContext = (GameAppBase) this.owner;
        // Unlike the other accessors, this does not check activityHost for null before casting it
        // to MainActivity.
        String serverClientId = ((MainActivity) gameContext.activityHost).getString(2131756376);
        Preconditions.checkNotEmpty(serverClientId);
        Preconditions.checkArgument(currentServerClientId == null || currentServerClientId.equals(serverClientId), "two different server client ids provided");
        // SCOPE_PROFILE is always added. When the games scope is present, open id is removed from
        // the set.
        scopeSet.add(GoogleSignInOptions.SCOPE_PROFILE);
        if (scopeSet.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope scope = GoogleSignInOptions.SCOPE_OPEN_ID;
            if (scopeSet.contains(scope)) {
                scopeSet.remove(scope);
            }
        }
        // The set holds at least SCOPE_PROFILE here and is never empty, so SCOPE_EMAIL is always
        // added.
        if (account == null || !scopeSet.isEmpty()) {
            scopeSet.add(GoogleSignInOptions.SCOPE_EMAIL);
        }
        ArrayList requestedScopes = new ArrayList<>(scopeSet);
        boolean forceCodeForRefreshToken = defaultOptions.forceCodeForRefreshToken;
        boolean serverAuthCodeRequested = defaultOptions.serverAuthCodeRequested;
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, requestedScopes, account, true, forceCodeForRefreshToken, serverAuthCodeRequested, serverClientId, hostedDomain, extensions, logSessionId);
        Api api = Auth.GOOGLE_SIGN_IN_API;
        ApiExceptionMapper mapper = new ApiExceptionMapper();
        Activity activity = gameContext.activity;
        return new GoogleSignInClient(activity, api, googleSignInOptions, mapper);
    }

    public final String getLocalizedString(String key) {
        String suffix;
        // Casts language to String, so loadLanguage must have run first. A default-kind or kind-3
        // instance still holds a PersistentCounter or Delay here and would throw. The suffix is
        // empty for "en" and "_" plus the code otherwise, for example "_de".
        String language = (String) this.language;
        if (language.equals("en")) {
            suffix = "";
        } else {
            suffix = "_" + language;
        }
        boolean noOverride = languageOverride.equals("");
        GameAppBase gameContext = (GameAppBase) this.owner;
        int resourceId;
        if (!noOverride) {
            String localizedKey = StringUtils.concat(key, languageOverride, suffix);
            resourceId = gameContext.activity.getResources().getIdentifier(localizedKey, "string", gameContext.activity.getPackageName());
        } else {
            resourceId = 0;
        }
        // Falls back through three names: key with override and suffix, then key with suffix, then
        // the bare key. When none resolves, the result is the key wrapped in brackets, so a
        // missing string shows on screen instead of failing.
        if (resourceId == 0) {
            resourceId = gameContext.activity.getResources().getIdentifier(StringUtils.concat(key, suffix), "string", gameContext.activity.getPackageName());
        }
        if (resourceId == 0) {
            resourceId = gameContext.activity.getResources().getIdentifier(key, "string", gameContext.activity.getPackageName());
        }
        return resourceId == 0 ? StringUtils.concat("[", key, "]") : gameContext.activity.getResources().getString(resourceId);
    }

    public final boolean hasStringResource(String name) {
        GameAppBase gameContext = (GameAppBase) this.owner;
        return gameContext.activity.getResources().getIdentifier(name, "string", gameContext.activity.getPackageName()) != 0;
    }

    public final void loadLanguage() {
        Context context = ((GameAppBase) this.owner).activity;
        String packageName = context.getPackageName();
        int index = 0;
        // Reads o_language from the package's shared preferences. An unknown or empty value is
        // replaced by "en", so language always ends up as one of LANGUAGES.
        String savedLanguage = context.getSharedPreferences(packageName, 0).getString("o_language", "");
        this.language = savedLanguage;
        String[] languages = LANGUAGES;
        for (; index < 12; index++) {
            if (savedLanguage.equals(languages[index])) {
                return;
            }
        }
        this.language = "en";
    }

    /**
     * Reads the remote write hash asynchronously, and WriteHashReadListener receives it with
     * writeHashCallback. Without a user or database, or when the call throws, nothing is read and the
     * listener is never reached.
     */
    public final void loadWriteHash(PuzzleSettings puzzleSettings, WriteHashCallback writeHashCallback) {
        FirebaseUser firebaseUser = getFirebaseUser();
        if (firebaseUser != null) {
            String uid = firebaseUser.getUid();
            FirebaseDatabase firebaseDatabase = getFirebaseDatabase();
            if (firebaseDatabase != null) {
                try {
                    // Reads the same users/<uid>/<puzzle>/write_hash_packs path that saveWriteHash
                    // writes.
                    firebaseDatabase.getReference().child("users").child(uid).child(puzzleSettings.puzzle).child("write_hash_packs").get().addOnCompleteListener(new WriteHashReadListener(this, writeHashCallback));
                } catch (Exception unused) {
                }
            }
        }
    }

    public final void logAnalyticsEvent(String eventName) {
        ActivityHost activityHost = ((GameAppBase) this.owner).activityHost;
        FirebaseAnalytics firebaseAnalytics;
        // Returns without logging the event when the host is missing or holds no analytics
        // instance. A throwing logEvent is swallowed.
        if (activityHost == null) {
            Log.d("FirebaseEngine", "getFirebaseAnalytics: activityHost = null");
            firebaseAnalytics = null;
        } else {
            firebaseAnalytics = ((MainActivity) activityHost).firebaseAnalytics;
        }
        if (firebaseAnalytics == null) {
            return;
        }
        try {
            Log.d("FirebaseEngine", "Event: " + eventName);
            firebaseAnalytics.logEvent(eventName, null);
        } catch (Exception unused) {
        }
    }

    public final void handlePurchaseCount(J0.e result) {
        // Acts only when result.a is 0. It credits the pending Product's count to its option
        // through billingStore.scrollBy, then posts -1354 and queues an InputEvent -1353 on the
        // BillingStore's host.
        if (result.a == 0) {
            Log.d("Store", "handlePurchaseCount - Item purchased count " + (String) this.language);
            Product pendingPurchase = (Product) this.state;
            OptionsVariable item = pendingPurchase.option;
            int count = pendingPurchase.count;
            BillingStore billingStore = (BillingStore) this.owner;
            billingStore.scrollBy(item, count);
            ((GameAppBase) billingStore.host).postMessage(-1354);
            ((GameAppBase) billingStore.host).enqueueMessage(new InputEvent(-1353));
        }
    }

    /**
     * Listener built by syncPack. writeHashDiffers records whether remoteWriteHash differs from the
     * local write hash and travels with remoteWriteHash to SinglePackSyncListener.
     */
    @Override
    public final void onWriteHash(int remoteWriteHash) {
        LevelPack levelPack = (LevelPack) this.owner;
        FirebaseEngine firebaseEngine = (FirebaseEngine) this.language;
        PuzzleSettings puzzleSettings = (PuzzleSettings) this.state;
        // Computed before any check, from the helper's PuzzleSettings. A local -1 never matches a
        // hash that comparePacks wrote.
        boolean writeHashDiffers = getWriteHash(puzzleSettings) != remoteWriteHash;
        Log.d("FirebaseEngine", "doSyncPack, local write hash: " + puzzleSettings.storage.getInt(-1, "write_hash_packs"));
        // Statistics upload first and do their own user and database checks. The parent engine's
        // owner must therefore be a GameScreen, or the cast in saveStatistics throws.
        firebaseEngine.saveStatistics(puzzleSettings);
        FirebaseUser firebaseUser = firebaseEngine.getFirebaseUser();
        if (firebaseUser == null) {
            Log.d("FirebaseEngine", "doSyncPack, user == null");
            return;
        }
        String uid = firebaseUser.getUid();
        FirebaseDatabase firebaseDatabase = firebaseEngine.getFirebaseDatabase();
        if (firebaseDatabase == null) {
            Log.d("FirebaseEngine", "doSyncPack, firebaseDatabase == null");
            return;
        }
        try {
            // Fetches only the one pack being synced. The remote hash and the writeHashDiffers
            // flag travel with it to SinglePackSyncListener.
            firebaseDatabase.getReference().child("users").child(uid).child(puzzleSettings.puzzle).child("packs").child(String.valueOf(levelPack.firstLevelNumber)).get().addOnCompleteListener(new SinglePackSyncListener(firebaseEngine, levelPack, firebaseDatabase, uid, puzzleSettings, remoteWriteHash, writeHashDiffers));
        } catch (Exception unused) {
            Log.d("FirebaseEngine", "doSyncPack, exception");
        }
    }

    public final void saveStatistics(PuzzleSettings puzzleSettings) {
        Log.d("FirebaseEngine", "saveAssert");
        FirebaseUser firebaseUser = getFirebaseUser();
        if (firebaseUser == null) {
            Log.d("FirebaseEngine", "saveStatistics, user == null");
            return;
        }
        String uid = firebaseUser.getUid();
        FirebaseDatabase firebaseDatabase = getFirebaseDatabase();
        if (firebaseDatabase == null) {
            Log.d("FirebaseEngine", "saveStatistics, firebaseDatabase == null");
            return;
        }
        // Requires owner to be a GameScreen, which a plain GameAppBase owner does not satisfy.
        GameScreen puzzleContext = (GameScreen) this.owner;
        HashMap<String, Object> statistics = new HashMap<>();
        statistics.put("hints", puzzleContext.hintsOption.getInt());
        statistics.put("language", puzzleContext.languageOption.getString());
        PersistentCounter persistentCounter = puzzleContext.dailyCounter;
        // The daily play count is stored under the counter's key plus "_count", read with default
        // 0.
        String countKey = (String) persistentCounter.key + "_count";
        int wins = 0;
        statistics.put("daily_plays", persistentCounter.readInt(0, countKey));
        statistics.put("win_standard", puzzleSettings.batch.sumMatching(Level.STANDARD_FILTER));
        Point dailyFilter = Level.DAILY_FILTER;
        Campaign puzzle = puzzleSettings.batch;
        statistics.put("win_daily", puzzle.sumMatching(dailyFilter));
        statistics.put("win_weekly", puzzle.sumMatching(Level.WEEKLY_FILTER));
        // min is Integer.MIN_VALUE and max is Integer.MAX_VALUE, so the range test admits every
        // pack. "win" becomes the sum of completedCount over all entries.
        int min = Math.min(Integer.MIN_VALUE, Integer.MAX_VALUE);
        int max = Math.max(Integer.MIN_VALUE, Integer.MAX_VALUE);
        for (LevelPack levelPack : (ArrayList<LevelPack>) puzzle.entries) {
            int firstLevelNumber = levelPack.firstLevelNumber;
            if (firstLevelNumber >= min && firstLevelNumber <= max) {
                wins += levelPack.completedCount;
            }
        }
        statistics.put("win", wins);
        statistics.put("version", puzzleContext.getVersionCode());
        statistics.put("full", puzzleContext.storeManager.isRestored("no_ads") ? "Y" : "N");
        // ServerValue.TIMESTAMP is a placeholder that the Firebase server replaces with its own
        // time when it writes.
        statistics.put("timestamp", ServerValue.TIMESTAMP);
        try {
            // updateChildren writes only these keys under stat/<uid>/<puzzle>, and leaves any
            // other children there untouched.
            firebaseDatabase.getReference().child("stat").child(uid).child(puzzleSettings.puzzle).updateChildren(statistics);
        } catch (Exception unused) {
            Log.d("FirebaseEngine", "saveStatistics, exception");
        }
    }

    /**
     * Acts as a toggle. A signed-in user is signed out of Firebase only. Otherwise Google sign-in
     * starts with request code 10002 when fromCloudSync and 10001 otherwise. Does nothing when auth
     * is unavailable.
     */
    public final void signIn(boolean fromCloudSync) {
        if (getFirebaseUser() == null) {
            if (getFirebaseAuth() != null) {
                GoogleSignInClient client = getGoogleSignInClient();
                Context applicationContext = client.getApplicationContext();
                int mode = client.implementationMode();
                int modeIndex = mode - 1;
                // An implementationMode() of 0 ends in a NullPointerException from throw null.
                if (mode == 0) {
                    throw null;
                }
                Intent intent;
                // Maps implementationMode to an intent. Mode 3 gives the fallback sign-in intent
                // with the APPAUTH action. Mode 4 gives the plain sign-in intent. Modes 1 and 2
                // give the intent with the NO_IMPL action.
                if (modeIndex != 2) {
                    if (modeIndex != 3) {
                        GoogleSignInOptions apiOptions = (GoogleSignInOptions) client.getApiOptions();
                        GoogleSignInCommon.logger.d("getNoImplementationSignInIntent()", new Object[0]);
                        intent = GoogleSignInCommon.getSignInIntent(applicationContext, apiOptions);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        intent = GoogleSignInCommon.getSignInIntent(applicationContext, (GoogleSignInOptions) client.getApiOptions());
                    }
                } else {
                    GoogleSignInOptions apiOptions = (GoogleSignInOptions) client.getApiOptions();
                    GoogleSignInCommon.logger.d("getFallbackSignInIntent()", new Object[0]);
                    intent = GoogleSignInCommon.getSignInIntent(applicationContext, apiOptions);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                ((GameAppBase) this.owner).activity.startActivityForResult(intent, fromCloudSync ? 10002 : 10001);
            }
            return;
        }
        // Passing false signs out of Firebase only, so the Google client session stays.
        signOut(false);
    }

    /**
     * alsoGoogle also signs out the Google client. signedInOption is cleared even if sign-out threw.
     */
    public final void signOut(boolean alsoGoogle) {
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        // With no auth this returns early, and cloudSyncOption keeps its current value.
        if (firebaseAuth == null) {
            Log.d("FirebaseEngine", "signFirebaseUserOut: firebaseAuth == null");
            return;
        }
        try {
            firebaseAuth.signOut();
            if (alsoGoogle) {
                getGoogleSignInClient().signOut();
            }
        } catch (Exception unused) {
            Log.d("FirebaseEngine", "signFirebaseUserOut: exception");
        }
        ((GameAppBase) this.owner).cloudSyncOption.setBoolean(false);
    }

    /**
     * Marks write_pack_<firstLevelNumber> as 1, then reads the remote hash. The helper engine
     * carries this engine, the settings and the pack to onWriteHash.
     */
    public final void syncPack(PuzzleSettings puzzleSettings, LevelPack levelPack) {
        Log.d("FirebaseEngine", "syncPack");
        // The marker goes to levelPack.campaign.prefs.storage, not puzzleSettings.storage, under
        // write_pack_ plus the first level number, for example write_pack_1.
        levelPack.campaign.prefs.storage.putInt(1, "write_pack_" + String.valueOf(levelPack.firstLevelNumber));
        // The bare helper must be filled in exactly this way, because onWriteHash casts language,
        // state and owner to these types.
        FirebaseEngine firebaseEngine = new FirebaseEngine();
        firebaseEngine.language = this;
        firebaseEngine.state = puzzleSettings;
        firebaseEngine.owner = levelPack;
        loadWriteHash(puzzleSettings, firebaseEngine);
    }

    /**
     * Leaves all three fields null. Only syncPack fills them in.
     */
    public FirebaseEngine() {
    }
}
