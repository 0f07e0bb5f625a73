/* Stand-in for the outside qzbf cipher library (libQZBF): the key's bytes XORed in turn over the
 * text's UTF-8 bytes; op 0 encrypts and writes the result as hex, op 1 reads such hex and decrypts. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_qz_utils_qzbf_decEncOP(JNIEnv *env, jobject self, jstring src,
		jstring key, jint op, jint mode) {
	const char *s = (*env)->GetStringUTFChars(env, src, NULL);
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	size_t n = strlen(s), kn = strlen(k), len = op == 0 ? n : n / 2, i;
	char *out = malloc(op == 0 ? 2 * n + 1 : len + 1);
	for (i = 0; i < len; i++) {
		unsigned int b = 0;
		if (op == 0) {
			b = (unsigned char) s[i];
		} else {
			sscanf(s + 2 * i, "%2x", &b);
		}
		b ^= kn ? (unsigned char) k[i % kn] : 0;
		if (op == 0) {
			sprintf(out + 2 * i, "%02x", b);
		} else {
			out[i] = (char) b;
		}
	}
	out[op == 0 ? 2 * n : len] = 0;
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	(*env)->ReleaseStringUTFChars(env, src, s);
	(*env)->ReleaseStringUTFChars(env, key, k);
	return result;
}
