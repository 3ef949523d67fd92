/*
 * gaju-native: the JNI library behind swiss.qpq.gajumobile.security.GajuNative,
 * Ed25519 key derivation, signing and verification on libsodium.
 */
#include <jni.h>
#include <sodium.h>

/* cryptoSignSeedKeypair(byte[32] seed): byte[96] = public key (32) || secret key (64) */
JNIEXPORT jbyteArray JNICALL
Java_swiss_qpq_gajumobile_security_GajuNative_cryptoSignSeedKeypair(JNIEnv *env, jclass clazz, jbyteArray seed)
{
    (void) clazz;
    if (sodium_init() < 0) return NULL;
    if ((*env)->GetArrayLength(env, seed) != crypto_sign_SEEDBYTES) return NULL;
    unsigned char s[crypto_sign_SEEDBYTES];
    unsigned char pk[crypto_sign_PUBLICKEYBYTES];
    unsigned char sk[crypto_sign_SECRETKEYBYTES];
    (*env)->GetByteArrayRegion(env, seed, 0, crypto_sign_SEEDBYTES, (jbyte *) s);
    crypto_sign_seed_keypair(pk, sk, s);
    jbyteArray out = (*env)->NewByteArray(env, crypto_sign_PUBLICKEYBYTES + crypto_sign_SECRETKEYBYTES);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, crypto_sign_PUBLICKEYBYTES, (const jbyte *) pk);
        (*env)->SetByteArrayRegion(env, out, crypto_sign_PUBLICKEYBYTES, crypto_sign_SECRETKEYBYTES, (const jbyte *) sk);
    }
    sodium_memzero(s, sizeof s);
    sodium_memzero(sk, sizeof sk);
    return out;
}

/* cryptoSignDetached(byte[] message, byte[64] secretKey): byte[64] signature */
JNIEXPORT jbyteArray JNICALL
Java_swiss_qpq_gajumobile_security_GajuNative_cryptoSignDetached(JNIEnv *env, jclass clazz, jbyteArray message, jbyteArray secretKey)
{
    (void) clazz;
    if (sodium_init() < 0) return NULL;
    if ((*env)->GetArrayLength(env, secretKey) != crypto_sign_SECRETKEYBYTES) return NULL;
    unsigned char sk[crypto_sign_SECRETKEYBYTES];
    unsigned char sig[crypto_sign_BYTES];
    (*env)->GetByteArrayRegion(env, secretKey, 0, crypto_sign_SECRETKEYBYTES, (jbyte *) sk);
    jsize len = (*env)->GetArrayLength(env, message);
    jbyte *msg = (*env)->GetByteArrayElements(env, message, NULL);
    if (msg == NULL) { sodium_memzero(sk, sizeof sk); return NULL; }
    crypto_sign_detached(sig, NULL, (const unsigned char *) msg, (unsigned long long) len, sk);
    (*env)->ReleaseByteArrayElements(env, message, msg, JNI_ABORT);
    sodium_memzero(sk, sizeof sk);
    jbyteArray out = (*env)->NewByteArray(env, crypto_sign_BYTES);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, crypto_sign_BYTES, (const jbyte *) sig);
    return out;
}

/* cryptoSignVerifyDetached(byte[64] signature, byte[] message, byte[32] publicKey): boolean */
JNIEXPORT jboolean JNICALL
Java_swiss_qpq_gajumobile_security_GajuNative_cryptoSignVerifyDetached(JNIEnv *env, jclass clazz, jbyteArray signature, jbyteArray message, jbyteArray publicKey)
{
    (void) clazz;
    if (sodium_init() < 0) return JNI_FALSE;
    if ((*env)->GetArrayLength(env, signature) != crypto_sign_BYTES
        || (*env)->GetArrayLength(env, publicKey) != crypto_sign_PUBLICKEYBYTES) return JNI_FALSE;
    unsigned char sig[crypto_sign_BYTES];
    unsigned char pk[crypto_sign_PUBLICKEYBYTES];
    (*env)->GetByteArrayRegion(env, signature, 0, crypto_sign_BYTES, (jbyte *) sig);
    (*env)->GetByteArrayRegion(env, publicKey, 0, crypto_sign_PUBLICKEYBYTES, (jbyte *) pk);
    jsize len = (*env)->GetArrayLength(env, message);
    jbyte *msg = (*env)->GetByteArrayElements(env, message, NULL);
    if (msg == NULL) return JNI_FALSE;
    int rc = crypto_sign_verify_detached(sig, (const unsigned char *) msg, (unsigned long long) len, pk);
    (*env)->ReleaseByteArrayElements(env, message, msg, JNI_ABORT);
    return rc == 0 ? JNI_TRUE : JNI_FALSE;
}

/* memzero(byte[] array): zeroes the Java array in place */
JNIEXPORT void JNICALL
Java_swiss_qpq_gajumobile_security_GajuNative_memzero(JNIEnv *env, jclass clazz, jbyteArray array)
{
    (void) clazz;
    if (array == NULL) return;
    jsize len = (*env)->GetArrayLength(env, array);
    jbyte *p = (*env)->GetByteArrayElements(env, array, NULL);
    if (p == NULL) return;
    sodium_memzero(p, (size_t) len);
    (*env)->ReleaseByteArrayElements(env, array, p, 0);
}
