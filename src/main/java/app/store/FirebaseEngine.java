package app.store;

import C2.SessionListener;
import debug.Check;
import util.StringUtils;
import com.ralbenex.treasureisland.MainActivity;
import island.logic.GameScreen;
import island.logic.PuzzleSettings;
import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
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
public final class FirebaseEngine implements IndexListener, ConsumeResponseListener {
    /**
     * Languages accepted by loadLanguage; any other value falls back to "en". loadLanguage loops
     * to a fixed 12, so that bound must change with this list.
     */
    public static final String[] LANGUAGES = {"en", "de", "fr", "es", "it", "pt", "ru", "ja", "ko", "pl", "cs", "hu"};
    /**
     * A non-empty value adds an extra first lookup in getLocalizedString; empty skips it.
     */
    public static String languageOverride = "";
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
                // comparePacks takes the next value from this range as a new write hash.
                this.state = new Point(100, 1000000000);
                this.owner = gameContext;
                this.language = new PersistentCounter(gameContext, "o_t_firebase_daily_sync_packs", 1, 1);
                return;
        }
    }

    /**
     * Returns -1 when nothing has been stored.
     */
    public static int getWriteHash(PuzzleSettings puzzleSettings) {
        return puzzleSettings.storage.getInt(-1, "write_hash_packs");
    }

    /**
     * Writes one pack to users/<uid>/<puzzleId>/packs/<firstLevelNumber> as levelPack.toCode().
     * Errors are swallowed, so the caller never learns of a failed write.
     */
    public static void savePack(FirebaseDatabase firebaseDatabase, String str, PuzzleSettings puzzleSettings, LevelPack levelPack) {
        Log.d("FirebaseEngine", "savePack " + String.valueOf(levelPack.firstLevelNumber));
        try {
            firebaseDatabase.getReference().child("users").child(str).child(puzzleSettings.puzzle).child("packs").child(String.valueOf(levelPack.firstLevelNumber)).setValue(levelPack.toCode());
        } catch (Exception unused) {
        }
    }

    /**
     * loadWriteHash reads this same path, and onSelected compares that value with the local copy.
     */
    public static void saveWriteHash(PuzzleSettings puzzleSettings, FirebaseDatabase firebaseDatabase, String str, int i) {
        try {
            firebaseDatabase.getReference().child("users").child(str).child(puzzleSettings.puzzle).child("write_hash_packs").setValue(Integer.valueOf(i));
        } catch (Exception unused) {
        }
    }

    /**
     * Merges remote packs into local ones. hashMap2 maps pack keys to encoded strings, and hashMap
     * maps the same keys to LevelPack. Progress only grows: a status is raised to the remote value
     * but never lowered, and unlock and seen flags from either side are kept. Any pack where local
     * holds more than remote is uploaded. z is true when the local write hash did not match i.
     */
    public static void comparePacks(FirebaseEngine firebaseEngine, FirebaseDatabase firebaseDatabase, String str, PuzzleSettings puzzleSettings, HashMap hashMap, HashMap hashMap2, int i, boolean z) {
        Log.d("FirebaseEngine", "comparePacks, size " + hashMap.size());
        boolean z3 = false;
        for (Object obj : hashMap2.keySet()) {
            if (!(obj instanceof String)) {
                continue;
            }
            String str2 = (String) obj;
            Object obj2 = hashMap2.get(obj);
            if (!(obj2 instanceof String)) {
                continue;
            }
            String str3 = (String) obj2;
            LevelPack levelPack = (LevelPack) hashMap.get(str2);
            if (levelPack == null) {
                continue;
            }
            // Remote value: level statuses, pack flag and level flags separated by '/'.
            String[] split = (str3 + "///").split("/", -1);
            // The "///" appended above guarantees at least three fields, since limit -1 keeps
            // trailing empties. For example, "X0" becomes ["X0", "", "", ""], so split[1] and
            // split[2] always exist.
            String str4 = split[0];
            int i4 = 0;
            // Remote chars map to statuses as follows: '.' = 2, 'X' = 1, '0'..'3' = 3..6. Levels
            // past the end of the string count as 1. Any other char fails Check.require and is
            // read as 1.
            for (int i5 = 0; i5 < levelPack.size; i5++) {
                int status = 2;
                if (i5 < str4.length()) {
                    char charAt = str4.charAt(i5);
                    if (charAt != '.') {
                        switch (charAt) {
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
                                Check.require("Pack.getStatus", false);
                                status = 1;
                                break;
                        }
                    }
                } else {
                    status = 1;
                }
                int current = levelPack.statuses[i5];
                // The larger status always wins. Bit 2 means local took the remote value. Bit 1
                // means local is ahead, so remote must be rewritten.
                if (status != current) {
                    if (current < status) {
                        levelPack.statuses[i5] = status;
                        i4 |= 2;
                    } else {
                        i4 |= 1;
                    }
                }
            }
            // Saved for every matched pack, even when nothing changed.
            levelPack.save();
            // "O" marks the pack unlocked remotely. A remote unlock is applied locally, and a
            // local-only unlock sets bit 1 for upload.
            boolean equals = split[1].equals("O");
            int i6;
            if (levelPack.isUnlocked() && !equals) {
                i6 = 1;
            } else if (!levelPack.isUnlocked() && equals) {
                levelPack.unlock(false);
                i6 = 2;
            } else {
                i6 = 0;
            }
            i6 |= i4;
            String str5 = split[2];
            // A short or empty third field is padded with 'X', so missing levels read as not seen.
            while (str5.length() < levelPack.visibleCount) {
                str5 = str5.concat("X");
            }
            int i7 = 0;
            for (int i8 = 0; i8 < levelPack.visibleCount; i8++) {
                char charAt2 = str5.charAt(i8);
                // 'O' marks a seen level. The same rule as the pack flag applies.
                if (levelPack.isLevelSeen(i8) && charAt2 != 'O') {
                    i7 |= 1;
                }
                if (!levelPack.isLevelSeen(i8) && charAt2 == 'O') {
                    levelPack.unlockLevel(i8, false);
                    i7 |= 2;
                }
            }
            // Only bit 1 triggers an upload. Bit 2 changes came from remote, so remote already
            // holds them.
            if (((i6 | i7) & 1) != 0) {
                savePack(firebaseDatabase, str, puzzleSettings, levelPack);
                z3 = true;
            }
        }
        for (LevelPack levelPack2 : (Collection<LevelPack>) hashMap.values()) {
            // This pass uploads local packs that have no remote entry. Packs still in their
            // initial state are skipped, so untouched packs create no remote entries.
            int i9 = 0;
            while (i9 < levelPack2.size) {
                if (levelPack2.statuses[i9] != levelPack2.initialStatus(levelPack2.firstLevelNumber + i9)) {
                    break;
                }
                i9++;
            }
            // A pack still in its initial state is not uploaded.
            if (i9 >= levelPack2.size && !levelPack2.isUnlocked()) {
                int i10 = 0;
                while (i10 < levelPack2.visibleCount && !levelPack2.isLevelSeen(i10)) {
                    i10++;
                }
                if (i10 >= levelPack2.visibleCount) {
                    continue;
                }
            }
            // Both maps must key packs by String.valueOf(firstLevelNumber) for this lookup and the
            // first loop to match.
            if (hashMap2.get(String.valueOf(levelPack2.firstLevelNumber)) == null) {
                savePack(firebaseDatabase, str, puzzleSettings, levelPack2);
                z3 = true;
            }
        }
        // After any upload, a new hash is written remotely. Locally it is kept only when z is
        // false; with z, -1 is stored instead. Without uploads, local takes i, or -1 when z.
        if (z3) {
            // firebaseEngine must be a default-kind instance, because its state is cast to
            // Point.
            Point intRange = (Point) firebaseEngine.state;
            if (z) {
                saveWriteHash(puzzleSettings, firebaseDatabase, str, intRange.next());
                setWriteHash(puzzleSettings, -1);
            } else {
                int next = intRange.next();
                saveWriteHash(puzzleSettings, firebaseDatabase, str, next);
                setWriteHash(puzzleSettings, next);
            }
        } else if (z) {
            setWriteHash(puzzleSettings, -1);
        } else {
            setWriteHash(puzzleSettings, i);
        }
        ((GameAppBase) firebaseEngine.owner).onDetach();
    }

    public static void setWriteHash(PuzzleSettings puzzleSettings, int i) {
        puzzleSettings.storage.putInt(i, "write_hash_packs");
    }

    /**
     * Null when there is no activity interface; otherwise the interface must be a MainActivity.
     */
    public final FirebaseAuth getFirebaseAuth() {
        FirebaseAuth firebaseAuth;
        GameAppBase gameContext = (GameAppBase) this.owner;
        ActivityHost androidActivityInterface = gameContext.activityHost;
        if (androidActivityInterface != null) {
            firebaseAuth = ((MainActivity) androidActivityInterface).firebaseAuth;
        } else {
            Log.d("FirebaseEngine", "getFirebaseAuth: androidActivityInterface = null");
            firebaseAuth = null;
        }
        return firebaseAuth;
    }

    public final FirebaseDatabase getFirebaseDatabase() {
        GameAppBase gameContext = (GameAppBase) this.owner;
        ActivityHost androidActivityInterface = gameContext.activityHost;
        if (androidActivityInterface != null) {
            return ((MainActivity) androidActivityInterface).firebaseDatabase;
        }
        Log.d("FirebaseEngine", "getFirebaseDatabase: androidActivityInterface = null");
        return null;
    }

    /**
     * Null when signed out, when auth is unavailable, or when getCurrentUser throws. Callers treat
     * all three cases as not signed in.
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
     * Rebuilds the default sign-in options with the server client id from a string resource.
     * Preconditions throw if that string is empty or differs from a client id already set.
     * activityInterface must be a MainActivity.
     */
    public final C1.a_2 getGoogleSignInClient() {
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.l;
        new HashSet<>();
        new HashMap<>();
        Preconditions.checkNotNull(defaultOptions);
        ArrayList scopes = defaultOptions.b;
        HashSet hashSet = new HashSet<>(scopes);
        String currentServerClientId = defaultOptions.h;
        Account account = defaultOptions.c;
        String hostedDomain = defaultOptions.i;
        HashMap hashMap = GoogleSignInOptions.b(defaultOptions.j);
        String logSessionId = defaultOptions.k;
        GameAppBase gameContext = (GameAppBase) this.owner;
        String string = ((MainActivity) gameContext.activityHost).getString(2131756376);
        Preconditions.checkNotEmpty(string);
        Preconditions.checkArgument(currentServerClientId == null || currentServerClientId.equals(string), "two different server client ids provided");
        hashSet.add(GoogleSignInOptions.m);
        if (hashSet.contains(GoogleSignInOptions.p)) {
            Scope scope = GoogleSignInOptions.o;
            if (hashSet.contains(scope)) {
                hashSet.remove(scope);
            }
        }
        if (account == null || !hashSet.isEmpty()) {
            hashSet.add(GoogleSignInOptions.n);
        }
        ArrayList arrayList = new ArrayList<>(hashSet);
        boolean forceCodeForRefreshToken = defaultOptions.e;
        boolean serverAuthCodeRequested = defaultOptions.f;
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, arrayList, account, true, forceCodeForRefreshToken, serverAuthCodeRequested, string, hostedDomain, hashMap, logSessionId);
        com.google.android.gms.common.api.i_2 api = x1.a_2.a;
        Y1.C_2 mapper = new Y1.C_2(24);
        Activity activity = gameContext.activity;
        return new C1.a_2(activity, api, googleSignInOptions, mapper);
    }

    /**
     * Lookup order, first hit wins: fixed key + languageOverride + suffix (only with an override),
     * then key + suffix, then the bare key. With key "title" and language "de", it tries
     * "title_de" and then "title". If none exists it returns "[title]". language must already be a
     * String, which loadLanguage ensures.
     */
    public final String getLocalizedString(String str) {
        String suffix;
        String str2 = (String) this.language;
        if (str2.equals("en")) {
            suffix = "";
        } else {
            suffix = "_" + str2;
        }
        boolean noOverride = languageOverride.equals("");
        GameAppBase gameContext = (GameAppBase) this.owner;
        int i;
        if (!noOverride) {
            String localizedKey = StringUtils.concat(str, languageOverride, suffix);
            i = gameContext.activity.getResources().getIdentifier(localizedKey, "string", gameContext.activity.getPackageName());
        } else {
            i = 0;
        }
        // getIdentifier returns 0 for an unknown name, which drives each fallback.
        if (i == 0) {
            i = gameContext.activity.getResources().getIdentifier(StringUtils.concat(str, suffix), "string", gameContext.activity.getPackageName());
        }
        if (i == 0) {
            i = gameContext.activity.getResources().getIdentifier(str, "string", gameContext.activity.getPackageName());
        }
        return i == 0 ? StringUtils.concat("[", str, "]") : gameContext.activity.getResources().getString(i);
    }

    /**
     * Checks the exact name only; no language suffix is tried.
     */
    public final boolean hasStringResource(String str) {
        GameAppBase gameContext = (GameAppBase) this.owner;
        return gameContext.activity.getResources().getIdentifier(str, "string", gameContext.activity.getPackageName()) != 0;
    }

    /**
     * Reads "o_language" from the preferences file named after the package. Empty or unlisted
     * values become "en", so language always ends up in LANGUAGES.
     */
    public final void loadLanguage() {
        Context context = ((GameAppBase) this.owner).activity;
        String packageName = context.getPackageName();
        int i = 0;
        String string = context.getSharedPreferences(packageName, 0).getString("o_language", "");
        this.language = string;
        String[] languages = LANGUAGES;
        // 12 must equal LANGUAGES.length. A larger bound throws, and a smaller one ignores the
        // trailing languages.
        for (; i < 12; i++) {
            if (string.equals(languages[i])) {
                return;
            }
        }
        this.language = "en";
    }

    /**
     * Reads the remote write hash asynchronously, and SessionListener receives it with
     * indexListener. Without a user or database, or when the call throws, nothing is read and the
     * listener is never reached.
     */
    public final void loadWriteHash(PuzzleSettings puzzleSettings, IndexListener indexListener) {
        FirebaseUser firebaseUser = getFirebaseUser();
        if (firebaseUser != null) {
            String uid = firebaseUser.getUid();
            FirebaseDatabase firebaseDatabase = getFirebaseDatabase();
            if (firebaseDatabase != null) {
                try {
                    firebaseDatabase.getReference().child("users").child(uid).child(puzzleSettings.puzzle).child("write_hash_packs").get().addOnCompleteListener(new SessionListener(this, indexListener));
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Does nothing when analytics are unavailable. Send errors are swallowed.
     */
    public final void logAnalyticsEvent(String str) {
        ActivityHost androidActivityInterface = ((GameAppBase) this.owner).activityHost;
        FirebaseAnalytics firebaseAnalytics;
        if (androidActivityInterface == null) {
            Log.d("FirebaseEngine", "getFirebaseAnalytics: androidActivityInterface = null");
            firebaseAnalytics = null;
        } else {
            firebaseAnalytics = ((MainActivity) androidActivityInterface).firebaseAnalytics;
        }
        if (firebaseAnalytics == null) {
            return;
        }
        try {
            Log.d("FirebaseEngine", "Event: " + str);
            firebaseAnalytics.logEvent(str, null);
        } catch (Exception unused) {
        }
    }

    /**
     * Acts only when result.a is 0. Needs state to be a PendingPurchase, owner a BillingStore and
     * language a String.
     */
    public final void handlePurchaseCount(J0.e result) {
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
     * Listener built by syncPack. z records whether i differs from the local write hash and
     * travels with i to PackSyncListener2.
     */
    @Override
    public final void onSelected(int i) {
        LevelPack levelPack = (LevelPack) this.owner;
        FirebaseEngine firebaseEngine = (FirebaseEngine) this.language;
        PuzzleSettings puzzleSettings = (PuzzleSettings) this.state;
        boolean z = getWriteHash(puzzleSettings) != i;
        Log.d("FirebaseEngine", "doSyncPack, local write hash: " + puzzleSettings.storage.getInt(-1, "write_hash_packs"));
        // Requires the parent engine's owner to be a PuzzleContext.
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
            firebaseDatabase.getReference().child("users").child(uid).child(puzzleSettings.puzzle).child("packs").child(String.valueOf(levelPack.firstLevelNumber)).get().addOnCompleteListener(new PackSyncListener2(firebaseEngine, levelPack, firebaseDatabase, uid, puzzleSettings, i, z));
        } catch (Exception unused) {
            Log.d("FirebaseEngine", "doSyncPack, exception");
        }
    }

    /**
     * Writes a summary under stat/<uid>/<puzzleId>. updateChildren keeps other fields at that
     * path, and the server fills in timestamp. owner must be a PuzzleContext.
     */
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
        GameScreen puzzleContext = (GameScreen) this.owner;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("hints", puzzleContext.hintsOption.getInt());
        hashMap.put("language", puzzleContext.languageOption.getString());
        PersistentCounter persistentCounter = puzzleContext.markPreferences;
        String countKey = (String) persistentCounter.key + "_count";
        int wins = 0;
        hashMap.put("daily_plays", persistentCounter.readInt(0, countKey));
        hashMap.put("win_standard", puzzleSettings.batch.sumMatching(Level.LOCKED_FILTER));
        Point dailyFilter = Level.COMPLETED_FILTER;
        Campaign puzzle = puzzleSettings.batch;
        hashMap.put("win_daily", puzzle.sumMatching(dailyFilter));
        hashMap.put("win_weekly", puzzle.sumMatching(Level.HIDDEN_FILTER));
        // min and max span the whole int range, from Integer.MIN_VALUE to Integer.MAX_VALUE, so
        // every pack's winCount is added.
        int min = Math.min(Integer.MIN_VALUE, Integer.MAX_VALUE);
        int max = Math.max(Integer.MIN_VALUE, Integer.MAX_VALUE);
        for (LevelPack levelPack : (ArrayList<LevelPack>) puzzle.entries) {
            int firstLevelNumber = levelPack.firstLevelNumber;
            if (firstLevelNumber >= min && firstLevelNumber <= max) {
                wins += levelPack.completedCount;
            }
        }
        hashMap.put("win", wins);
        hashMap.put("version", puzzleContext.getVersionCode());
        hashMap.put("full", puzzleContext.storeManager.isRestored("no_ads") ? "Y" : "N");
        hashMap.put("timestamp", ServerValue.TIMESTAMP);
        try {
            firebaseDatabase.getReference().child("stat").child(uid).child(puzzleSettings.puzzle).updateChildren(hashMap);
        } catch (Exception unused) {
            Log.d("FirebaseEngine", "saveStatistics, exception");
        }
    }

    /**
     * Acts as a toggle. A signed-in user is signed out of Firebase only. Otherwise Google sign-in
     * starts with request code 10002 when z and 10001 otherwise. Does nothing when auth is
     * unavailable.
     */
    public final void signIn(boolean z) {
        if (getFirebaseUser() == null) {
            if (getFirebaseAuth() != null) {
                C1.a_2 client = getGoogleSignInClient();
                Context applicationContext = client.getApplicationContext();
                int c = client.c();
                int i = c - 1;
                // A c() of 0 ends in a NullPointerException from throw null.
                if (c == 0) {
                    throw null;
                }
                Intent intent;
                if (i != 2) {
                    if (i != 3) {
                        GoogleSignInOptions apiOptions = (GoogleSignInOptions) client.getApiOptions();
                        D1.h_2.a.a("getNoImplementationSignInIntent()", new Object[0]);
                        intent = D1.h_2.a(applicationContext, apiOptions);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        intent = D1.h_2.a(applicationContext, (GoogleSignInOptions) client.getApiOptions());
                    }
                } else {
                    GoogleSignInOptions apiOptions = (GoogleSignInOptions) client.getApiOptions();
                    D1.h_2.a.a("getFallbackSignInIntent()", new Object[0]);
                    intent = D1.h_2.a(applicationContext, apiOptions);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                ((GameAppBase) this.owner).activity.startActivityForResult(intent, z ? 10002 : 10001);
            }
            return;
        }
        signOut2(false);
    }

    /**
     * z also signs out the Google client. signedInOption is cleared even if sign-out threw.
     */
    public final void signOut2(boolean z) {
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        if (firebaseAuth == null) {
            Log.d("FirebaseEngine", "signFirebaseUserOut: firebaseAuth == null");
            return;
        }
        try {
            firebaseAuth.signOut();
            if (z) {
                getGoogleSignInClient().signOut();
            }
        } catch (Exception unused) {
            Log.d("FirebaseEngine", "signFirebaseUserOut: exception");
        }
        ((GameAppBase) this.owner).cloudSyncOption.setBoolean(false);
    }

    /**
     * Marks write_pack_<firstLevelNumber> as 1, then reads the remote hash. The helper engine
     * carries this engine, the settings and the pack to onSelected.
     */
    public final void syncPack(PuzzleSettings puzzleSettings, LevelPack levelPack) {
        Log.d("FirebaseEngine", "syncPack");
        levelPack.campaign.prefs.storage.putInt(1, "write_pack_" + String.valueOf(levelPack.firstLevelNumber));
        FirebaseEngine firebaseEngine = new FirebaseEngine();
        firebaseEngine.language = this;
        firebaseEngine.state = puzzleSettings;
        firebaseEngine.owner = levelPack;
        loadWriteHash(puzzleSettings, firebaseEngine);
    }

    /**
     * All fields start null; syncPack fills them.
     */
    public FirebaseEngine() {
    }
}
