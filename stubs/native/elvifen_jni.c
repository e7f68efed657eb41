/*
 * Stand-in for the emulator's native libraries elvifen-activity and elvifen-jni, which
 * OPD_input_c loads. Both are built from this file: each native method of OPD_input_c writes one
 * line with its arguments to standard error, and does nothing more.
 */
#include <jni.h>
#include <stdio.h>

#define NAME(m) Java_com_elvifen_opd_OPD_1input_1c_##m
#define VOID0(m) JNIEXPORT void JNICALL NAME(m)(JNIEnv *env, jobject self) \
	{ fprintf(stderr, "emu: " #m "\n"); }
#define INT1(m) JNIEXPORT void JNICALL NAME(m)(JNIEnv *env, jobject self, jint a) \
	{ fprintf(stderr, "emu: " #m " %d\n", (int) a); }
#define STR1(m) JNIEXPORT void JNICALL NAME(m)(JNIEnv *env, jobject self, jstring a) \
	{ const char *s = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL; \
	  fprintf(stderr, "emu: " #m " %s\n", s ? s : "(null)"); \
	  if (s) (*env)->ReleaseStringUTFChars(env, a, s); }

VOID0(resetKeys)
VOID0(setOPDServiceConnected)
VOID0(setOPDServiceDisconnected)
VOID0(setOPDDeviceConnected)
VOID0(setOPDDeviceDisconnected)
VOID0(setShutdown)
INT1(setIsTouchExist)
INT1(setEmuInitDelay)
INT1(setKeyMappingMode)
INT1(setSaveLoadEnable)
INT1(setResetDelay)
INT1(setResetMode)
INT1(setLoadStateDelayAndTrigger)
STR1(setJavaActivityName)
STR1(setJavaActivityName2)
STR1(setOverlay)
STR1(setLoadStateName)

JNIEXPORT void JNICALL NAME(sendKey)(JNIEnv *env, jobject self, jint player, jint keys)
{
	fprintf(stderr, "emu: sendKey %d %d\n", (int) player, (int) keys);
}

JNIEXPORT void JNICALL NAME(sendKeyAxisJoy)(JNIEnv *env, jobject self, jint player, jint axis,
		jfloat x, jfloat y)
{
	fprintf(stderr, "emu: sendKeyAxisJoy %d %d %f %f\n", (int) player, (int) axis, x, y);
}

JNIEXPORT void JNICALL NAME(sendKeyAxisTrigger)(JNIEnv *env, jobject self, jint player,
		jfloat left, jfloat right)
{
	fprintf(stderr, "emu: sendKeyAxisTrigger %d %f %f\n", (int) player, left, right);
}
