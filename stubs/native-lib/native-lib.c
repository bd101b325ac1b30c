/* Stand-in for the game's native library (the C++ cocos2d-x game is not rebuilt): each JNI
 * function reports its call and arguments with Log.i("native-lib", ...). */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static int taskSystemInitialized = 0;

/* Appends the text of an object (String.valueOf, or Arrays.toString for an array) to out. */
static void append(JNIEnv *env, char *out, size_t size, jobject value) {
    jstring text;
    if (value != NULL && (*env)->IsInstanceOf(env, value, (*env)->FindClass(env, "[Ljava/lang/Object;"))) {
        jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
        text = (*env)->CallStaticObjectMethod(env, arrays,
            (*env)->GetStaticMethodID(env, arrays, "toString", "([Ljava/lang/Object;)Ljava/lang/String;"), value);
    } else {
        jclass string = (*env)->FindClass(env, "java/lang/String");
        text = (*env)->CallStaticObjectMethod(env, string,
            (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), value);
    }
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    strncat(out, chars, size - strlen(out) - 1);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* Writes "name(a, b, ...)" to line: format holds one letter an argument, o for an object, i for an
 * int, j for a long and z for a boolean. */
static void describe(JNIEnv *env, char *line, size_t size, const char *name, const char *format, va_list args) {
    snprintf(line, size, "%s(", name);
    for (const char *f = format; *f; f++) {
        char number[32] = "";
        if (f != format) strncat(line, ", ", size - strlen(line) - 1);
        switch (*f) {
            case 'o': append(env, line, size, va_arg(args, jobject)); break;
            case 'i': snprintf(number, sizeof number, "%d", va_arg(args, jint)); break;
            case 'j': snprintf(number, sizeof number, "%lld", (long long) va_arg(args, jlong)); break;
            case 'z': snprintf(number, sizeof number, "%s", va_arg(args, int) ? "true" : "false"); break;
        }
        strncat(line, number, size - strlen(line) - 1);
    }
    strncat(line, ")", size - strlen(line) - 1);
}

static void logLine(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    (*env)->CallStaticIntMethod(env, log,
        (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I"),
        (*env)->NewStringUTF(env, "native-lib"), (*env)->NewStringUTF(env, line));
}

/* Logs the call and returns its text, which names a share's user action with its arguments. */
static jstring report(JNIEnv *env, const char *name, const char *format, ...) {
    char line[4096];
    va_list args;
    va_start(args, format);
    describe(env, line, sizeof line, name, format, args);
    va_end(args);
    logLine(env, line);
    return (*env)->NewStringUTF(env, line);
}

#define MAIN(name) JNICALL Java_com_daldebex_guardiankingdoms_MainActivity_##name
#define IAP(name) JNICALL Java_com_daldebex_guardiankingdoms_IAP_IabManager_##name

JNIEXPORT void MAIN(nativeVideoFinished)(JNIEnv *env, jclass c) {
    report(env, "nativeVideoFinished", "");
}

JNIEXPORT void MAIN(nativeInitTaskSystem)(JNIEnv *env, jclass c) {
    taskSystemInitialized = 1;
    report(env, "nativeInitTaskSystem", "");
}

JNIEXPORT void MAIN(nativeFacebookLoginCallback)(JNIEnv *env, jclass c, jstring token) {
    report(env, "nativeFacebookLoginCallback", "o", token);
}

JNIEXPORT void MAIN(nativeFacebookFriendsReceived)(JNIEnv *env, jclass c, jobjectArray names, jobjectArray ids,
                                                   jobjectArray pics) {
    report(env, "nativeFacebookFriendsReceived", "ooo", names, ids, pics);
}

JNIEXPORT void MAIN(nativeKochavaAttribution)(JNIEnv *env, jclass c, jstring deviceId, jstring attribution) {
    report(env, "nativeKochavaAttribution", "oo", deviceId, attribution);
}

JNIEXPORT void MAIN(nativeAssignAdId)(JNIEnv *env, jclass c, jstring adId) {
    report(env, "nativeAssignAdId", "o", adId);
}

JNIEXPORT void MAIN(nativeUpdateAudio)(JNIEnv *env, jclass c, jboolean paused) {
    report(env, "nativeUpdateAudio", "z", (int) paused);
}

JNIEXPORT jboolean MAIN(nativeHasSceneBeenSet)(JNIEnv *env, jclass c) {
    report(env, "nativeHasSceneBeenSet", "");
    return taskSystemInitialized ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean MAIN(nativeBackButtonPressedShouldClose)(JNIEnv *env, jclass c) {
    report(env, "nativeBackButtonPressedShouldClose", "");
    return JNI_TRUE;
}

JNIEXPORT void MAIN(nativeHandleNotificationRedirect)(JNIEnv *env, jclass c, jobject parameters) {
    report(env, "nativeHandleNotificationRedirect", "o", parameters);
}

JNIEXPORT void MAIN(nativeHandleNotificationTracking)(JNIEnv *env, jclass c, jstring from, jstring trackCode,
                                                      jint bossId) {
    report(env, "nativeHandleNotificationTracking", "ooi", from, trackCode, bossId);
}

JNIEXPORT void MAIN(nativeAssignLoginHash)(JNIEnv *env, jclass c, jint isGPlus, jstring hash, jstring secret) {
    report(env, "nativeAssignLoginHash", "ioo", isGPlus, hash, secret);
}

JNIEXPORT jstring MAIN(nativeBranchGetPlayerIdMetadataKey)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "player_id");
}

JNIEXPORT jstring MAIN(nativeBranchGetPlayerNameMetadataKey)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "player_name");
}

JNIEXPORT jstring MAIN(nativeBranchGetQuestIdMetadataKey)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "quest_id");
}

JNIEXPORT jstring MAIN(nativeBranchGetBattleIdMetadataKey)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "battle_id");
}

JNIEXPORT jstring MAIN(nativeBranchCreateUserActionForHeroShare)(JNIEnv *env, jclass c, jstring heroId) {
    return report(env, "hero_share", "o", heroId);
}

JNIEXPORT jstring MAIN(nativeBranchCreateUserActionForBossShare)(JNIEnv *env, jclass c, jstring questId,
                                                                 jstring heroId, jlong bossId, jstring battleId) {
    return report(env, "boss_share", "oojo", questId, heroId, bossId, battleId);
}

JNIEXPORT jstring MAIN(nativeBranchCreateUserActionForDefaultShare)(JNIEnv *env, jclass c, jstring fromIdentity) {
    return report(env, "default_share", "o", fromIdentity);
}

JNIEXPORT void MAIN(nativeBranchHandleReferral)(JNIEnv *env, jclass c, jlong playerId) {
    report(env, "nativeBranchHandleReferral", "j", playerId);
}

JNIEXPORT void MAIN(nativeBranchSessionInitCompleted)(JNIEnv *env, jclass c, jint bossId, jstring questId) {
    report(env, "nativeBranchSessionInitCompleted", "io", bossId, questId);
}

JNIEXPORT void IAP(nativeBroadcastPurchaseFailure)(JNIEnv *env, jclass c, jstring sku, jstring reason) {
    report(env, "nativeBroadcastPurchaseFailure", "oo", sku, reason);
}

JNIEXPORT void IAP(nativeBroadcastPurchaseSuccess)(JNIEnv *env, jclass c, jstring sku, jstring token,
                                                   jstring payload) {
    report(env, "nativeBroadcastPurchaseSuccess", "ooo", sku, token, payload);
}

JNIEXPORT void IAP(nativeClaimPurchaseFromServer)(JNIEnv *env, jclass c, jstring sku, jstring token,
                                                  jstring payload, jstring isoCode, jint cents) {
    report(env, "nativeClaimPurchaseFromServer", "ooooi", sku, token, payload, isoCode, cents);
}

JNIEXPORT void JNICALL Java_com_daldebex_guardiankingdoms_NotificationFirebaseInstanceIdService_sendRegistrationToServer(
        JNIEnv *env, jclass c, jstring token) {
    report(env, "sendRegistrationToServer", "o", token);
}
