/*
 * Stand-in for the native CppSagePayUSB bridge (C++ to SagePay's C# payment library) and the USB
 * card terminal behind it, which these machines lack. It keeps the last transaction in static
 * storage and computes every answer from its inputs. The terminal reads the customer's card
 * number from the environment variable SAGEPAY_CARD; unset or empty means no card is presented.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "com_core_javanet_SagePayUSB.h"

#define FIELD 256

static int done;
static jint status;
static jint amount;
static jboolean sale;
static char fields[5][FIELD]; /* company name, then address lines 1 to 4 */
static char card[FIELD];      /* masked */
static char scheme[16];
static char auth[8];

/* Copies a Java string into buf; a null string gives an empty one. */
static void copy(JNIEnv *env, jstring text, char *buf)
{
    const char *chars;
    buf[0] = '\0';
    if (text == NULL || (chars = (*env)->GetStringUTFChars(env, text, NULL)) == NULL)
        return;
    snprintf(buf, FIELD, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_ConnectC(JNIEnv *env, jobject self, jdouble dAmount)
{
    char text[64];
    snprintf(text, sizeof text, "Connected: %.2f", dAmount);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jint JNICALL Java_com_core_javanet_SagePayUSB_Transaction(JNIEnv *env, jobject self, jint amt,
        jboolean saleTxn, jstring coyName, jstring coyAddr1, jstring coyAddr2, jstring coyAddr3, jstring coyAddr4)
{
    const char *presented = getenv("SAGEPAY_CARD");
    jstring texts[5] = { coyName, coyAddr1, coyAddr2, coyAddr3, coyAddr4 };
    unsigned long hash = (unsigned long) amt;
    size_t i, len;

    for (i = 0; i < 5; i++)
        copy(env, texts[i], fields[i]);
    done = 1;
    amount = amt;
    sale = saleTxn;
    card[0] = scheme[0] = auth[0] = '\0';
    if (coyName == NULL || amt <= 0 || presented == NULL || presented[0] == '\0')
        return status = -1;
    switch (amt % 100)
    {
    case 91: return status = 1;
    case 92: return status = 2;
    case 93: return status = 3;
    case 94: return status = 9;
    }

    snprintf(card, FIELD, "%s", presented);
    len = strlen(card);
    for (i = 0; i < len; i++)
    {
        hash = hash * 31 + (unsigned char) card[i];
        if (i + 4 < len && card[i] >= '0' && card[i] <= '9')
            card[i] = '*';
    }
    snprintf(auth, sizeof auth, "%06lu", hash % 1000000);
    if (presented[0] == '4')
        strcpy(scheme, "VISA");
    else if (presented[0] == '5' && presented[1] >= '1' && presented[1] <= '5')
        strcpy(scheme, "MASTERCARD");
    else if (strncmp(presented, "34", 2) == 0 || strncmp(presented, "37", 2) == 0)
        strcpy(scheme, "AMEX");
    else
        strcpy(scheme, "OTHER");
    return status = 0;
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_TransactionReceipt(JNIEnv *env, jobject self)
{
    static const char *outcomes[] = { "FAILED", "AUTHORISED", "ABORTED", "DECLINED", "CANCELLED" };
    char code[16], text[8 * FIELD];

    if (!done)
        return (*env)->NewStringUTF(env, "");
    snprintf(code, sizeof code, "%d", (int) status);
    snprintf(text, sizeof text, "%s\n%s\n%s\n%s\n%s\n%s\nAMOUNT %.2f\nCARD %s %s\nAUTH CODE %s\n%s\n",
             fields[0], fields[1], fields[2], fields[3], fields[4], sale ? "SALE" : "REFUND",
             amount / 100.0, card, scheme, auth, status >= -1 && status <= 3 ? outcomes[status + 1] : code);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_GetAuthCode(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, auth);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_GetCardNo(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, card);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_GetScheme(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, scheme);
}
