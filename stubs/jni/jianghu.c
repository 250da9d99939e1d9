/*
 * Stand-in for the native game (Cocos2d-x, library jianghu), not rebuilt here: Partner's four
 * native methods, each printing one line with the call and its arguments through Java's System.out.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static const char *chars(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

JNIEXPORT void JNICALL Java_com_weldavik_partner_Partner_weldavikStartGame(JNIEnv *env, jclass c,
	jstring token, jstring username, jstring role, jstring channel)
{
	char line[1024];
	snprintf(line, sizeof line, "game: weldavikStartGame(%s, %s, %s, %s)", chars(env, token),
		chars(env, username), chars(env, role), chars(env, channel));
	say(env, line);
}

JNIEXPORT jboolean JNICALL Java_com_weldavik_partner_Partner_weldavikQueryRecharge(JNIEnv *env, jclass c,
	jstring orderId, jstring gameorderid, jboolean cancel)
{
	char line[1024];
	snprintf(line, sizeof line, "game: weldavikQueryRecharge(%s, %s, %s)", chars(env, orderId),
		chars(env, gameorderid), cancel ? "true" : "false");
	say(env, line);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_weldavik_partner_Partner_weldavikLogout(JNIEnv *env, jclass c)
{
	say(env, "game: weldavikLogout()");
}

JNIEXPORT void JNICALL Java_com_weldavik_partner_Partner_weldavikShowLoading(JNIEnv *env, jclass c, jboolean loading)
{
	say(env, loading ? "game: weldavikShowLoading(true)" : "game: weldavikShowLoading(false)");
}
