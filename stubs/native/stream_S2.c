/*
 * Stand-in for the native stream library (libstream_S2.so) that nbstreamJNI.java binds to.
 * It reaches no network and decodes nothing: each opened channel delivers solid RGB565 frames
 * (one colour per channel) at the display size set for it, and silent 16-bit mono audio, on
 * threads of its own, with playback timestamps (seconds from the begin time of the range) that
 * start at the position asked for and advance with the speed. It sends the events
 * the Java side waits for: 3 (first packet) and 4 (first frame) after open, 2 after play.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define FN(name) Java_com_samsung_techwin_ipolis_stream_nbstreamJNI_##name
#define ERR_CHANNEL 100001
#define ERR_STATE 100002
#define ERR_TIME 100003

typedef struct { int ch, w, h, size; double ts; int handle; unsigned char *data; } VideoInfo;
typedef struct { int ch, channels, size, rate, fmt; double ts; int handle; unsigned char *data; } AudioInfo;
typedef struct { int ch, type, info, media, handle; } EventInfo;

typedef struct Stream Stream;
typedef struct {
    Stream *owner;
    int id, status, userCtx, width, height, playback;
    double position, speed, duration;
    struct timespec since;
    int running;
    pthread_t video, audio;
    pthread_mutex_t lock;
} Channel;

struct Stream { int count; Channel *channels; };

static JavaVM *vm;
static jclass jniClass;
static jmethodID videoMethod, audioMethod, eventMethod;
static jobject callback;
static pthread_mutex_t callbackLock = PTHREAD_MUTEX_INITIALIZER;

static const unsigned short colours[] = { 0xF800, 0x07E0, 0x001F, 0xFFE0, 0xF81F, 0x07FF, 0xFD20, 0x8010, 0x4208 };

static double seconds(struct timespec *t) { return t->tv_sec + t->tv_nsec / 1e9; }

static JNIEnv *attach(void) {
    JNIEnv *env = NULL;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) == JNI_OK) return env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    return env;
}

static void deliver(jmethodID method, void *info) {
    JNIEnv *env = attach();
    pthread_mutex_lock(&callbackLock);
    jobject cb = callback ? (*env)->NewLocalRef(env, callback) : NULL;
    pthread_mutex_unlock(&callbackLock);
    if (cb == NULL) return;
    (*env)->CallStaticVoidMethod(env, jniClass, method, cb, (jlong) (intptr_t) info);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cb);
}

static void sendEvent(Channel *c, int type, int info) {
    EventInfo e = { c->id, type, info, 0, c->userCtx };
    deliver(eventMethod, &e);
}

/* position in seconds from the range start, advanced by the speed since the last play */
static double currentPosition(Channel *c) {
    struct timespec now;
    clock_gettime(CLOCK_MONOTONIC, &now);
    double p = c->position;
    if (c->status == 4) p += (seconds(&now) - seconds(&c->since)) * c->speed;
    if (c->duration > 0 && p >= c->duration) p = c->duration - 0.001;
    return p;
}

static void *videoLoop(void *arg) {
    Channel *c = arg;
    int first = 1;
    while (c->running) {
        pthread_mutex_lock(&c->lock);
        int playing = c->status == 4, w = c->width > 0 ? c->width : 320, h = c->height > 0 ? c->height : 240;
        double ts = currentPosition(c);
        pthread_mutex_unlock(&c->lock);
        if (playing) {
            VideoInfo v = { c->id, w, h, w * h * 2, ts, c->userCtx, malloc((size_t) w * h * 2) };
            unsigned short colour = colours[c->id % 9];
            for (int i = 0; i < w * h; i++) { v.data[2 * i] = colour & 0xFF; v.data[2 * i + 1] = colour >> 8; }
            if (first) { sendEvent(c, 3, 0); sendEvent(c, 4, 0); first = 0; }
            deliver(videoMethod, &v);
            free(v.data);
        }
        usleep(100000);
    }
    return NULL;
}

static void *audioLoop(void *arg) {
    Channel *c = arg;
    unsigned char silence[640];
    memset(silence, 0, sizeof silence);
    while (c->running) {
        if (c->status == 4) {
            AudioInfo a = { c->id, 4, sizeof silence, 8000, 2, currentPosition(c), c->userCtx, silence };
            deliver(audioMethod, &a);
        }
        usleep(40000);
    }
    return NULL;
}

static Channel *channel(jlong ptr, jint ch) {
    Stream *s = (Stream *) (intptr_t) ptr;
    if (s == NULL || ch < 0 || ch >= s->count) return NULL;
    return &s->channels[ch];
}

static void stopChannel(Channel *c) {
    if (!c->running) return;
    c->running = 0;
    pthread_join(c->video, NULL);
    pthread_join(c->audio, NULL);
}

static jint openChannel(jlong ptr, jint ch, jint userCtx) {
    Channel *c = channel(ptr, ch);
    if (c == NULL) return ERR_CHANNEL;
    stopChannel(c);
    pthread_mutex_lock(&c->lock);
    c->userCtx = userCtx;
    c->status = 1;
    c->position = 0;
    c->speed = 1;
    c->running = 1;
    pthread_mutex_unlock(&c->lock);
    pthread_create(&c->video, NULL, videoLoop, c);
    pthread_create(&c->audio, NULL, audioLoop, c);
    return 0;
}

static jint playChannel(jlong ptr, jint ch, double position, double speed) {
    Channel *c = channel(ptr, ch);
    if (c == NULL) return ERR_CHANNEL;
    if (c->status == 0) return ERR_STATE;
    pthread_mutex_lock(&c->lock);
    if (position >= 0) c->position = position; else c->position = currentPosition(c);
    if (speed > 0) c->speed = speed;
    clock_gettime(CLOCK_MONOTONIC, &c->since);
    c->status = 4;
    pthread_mutex_unlock(&c->lock);
    sendEvent(c, 2, 0);
    return 0;
}

JNIEXPORT void JNICALL FN(swig_1module_1init)(JNIEnv *env, jclass cls) {
    (*env)->GetJavaVM(env, &vm);
    jniClass = (*env)->NewGlobalRef(env, cls);
    const char *sig = "(Lcom/samsung/techwin/ipolis/stream/CNBCallback;J)V";
    videoMethod = (*env)->GetStaticMethodID(env, cls, "SwigDirector_CNBCallback_callbackVideo", sig);
    audioMethod = (*env)->GetStaticMethodID(env, cls, "SwigDirector_CNBCallback_callbackAudio", sig);
    eventMethod = (*env)->GetStaticMethodID(env, cls, "SwigDirector_CNBCallback_callbackEvent", sig);
}

/* CNBUtil: the seed of the key that stores ids and passwords; the stand-in's own fixed value */
JNIEXPORT jlong JNICALL FN(new_1CNBUtil)(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT void JNICALL FN(delete_1CNBUtil)(JNIEnv *env, jclass cls, jlong p) {}
JNIEXPORT jstring JNICALL FN(CNBUtil_1getTemporaryRandomString)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return (*env)->NewStringUTF(env, "stand-in-stream-key-0001");
}

/* CNBCallback */
JNIEXPORT jlong JNICALL FN(new_1CNBCallback)(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT void JNICALL FN(delete_1CNBCallback)(JNIEnv *env, jclass cls, jlong p) {}
JNIEXPORT void JNICALL FN(CNBCallback_1change_1ownership)(JNIEnv *env, jclass cls, jobject o, jlong p, jboolean take) {}
JNIEXPORT void JNICALL FN(CNBCallback_1director_1connect)(JNIEnv *env, jclass cls, jobject o, jlong p, jboolean proxy, jboolean global) {
    pthread_mutex_lock(&callbackLock);
    if (callback) (*env)->DeleteWeakGlobalRef(env, callback);
    callback = (*env)->NewWeakGlobalRef(env, o);
    pthread_mutex_unlock(&callbackLock);
}
JNIEXPORT void JNICALL FN(CNBCallback_1callbackVideo)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong v, jobject vo) {}
JNIEXPORT void JNICALL FN(CNBCallback_1callbackAudio)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong a, jobject ao) {}
JNIEXPORT void JNICALL FN(CNBCallback_1callbackEvent)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong e, jobject eo) {}
JNIEXPORT void JNICALL FN(CNBCallback_1callbackVideoSwigExplicitCNBCallback)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong v, jobject vo) {}
JNIEXPORT void JNICALL FN(CNBCallback_1callbackAudioSwigExplicitCNBCallback)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong a, jobject ao) {}
JNIEXPORT void JNICALL FN(CNBCallback_1callbackEventSwigExplicitCNBCallback)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong e, jobject eo) {}

/* stVideoInfo */
#define V(p) ((VideoInfo *) (intptr_t) (p))
JNIEXPORT jint JNICALL FN(stVideoInfo_1getVideo)(JNIEnv *env, jclass cls, jlong p, jobject o, jbyteArray out, jint len) {
    int n = len < V(p)->size ? len : V(p)->size;
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) V(p)->data);
    return n;
}
JNIEXPORT jint JNICALL FN(stVideoInfo_1getSize)(JNIEnv *env, jclass cls, jlong p, jobject o) { return V(p)->size; }
JNIEXPORT jint JNICALL FN(stVideoInfo_1getWidth)(JNIEnv *env, jclass cls, jlong p, jobject o) { return V(p)->w; }
JNIEXPORT jint JNICALL FN(stVideoInfo_1getHeight)(JNIEnv *env, jclass cls, jlong p, jobject o) { return V(p)->h; }
JNIEXPORT jdouble JNICALL FN(stVideoInfo_1getTimeStamp)(JNIEnv *env, jclass cls, jlong p, jobject o) { return V(p)->ts; }
JNIEXPORT jstring JNICALL FN(stVideoInfo_1getDataPtr)(JNIEnv *env, jclass cls, jlong p, jobject o) { return NULL; }
JNIEXPORT jint JNICALL FN(stVideoInfo_1getChannelID)(JNIEnv *env, jclass cls, jlong p, jobject o) { return V(p)->ch; }
JNIEXPORT jint JNICALL FN(stVideoInfo_1getHandle)(JNIEnv *env, jclass cls, jlong p, jobject o) { return V(p)->handle; }
JNIEXPORT jlong JNICALL FN(new_1stVideoInfo)(JNIEnv *env, jclass cls, jint ch, jint w, jint size, jint h, jdouble ts, jint handle) {
    VideoInfo *v = calloc(1, sizeof *v);
    v->ch = ch; v->w = w; v->size = size; v->h = h; v->ts = ts; v->handle = handle;
    return (jlong) (intptr_t) v;
}
JNIEXPORT void JNICALL FN(delete_1stVideoInfo)(JNIEnv *env, jclass cls, jlong p) { free(V(p)); }

/* stAudioInfo */
#define AU(p) ((AudioInfo *) (intptr_t) (p))
JNIEXPORT jint JNICALL FN(stAudioInfo_1getAudio)(JNIEnv *env, jclass cls, jlong p, jobject o, jbyteArray out, jint len) {
    int n = len < AU(p)->size ? len : AU(p)->size;
    if (AU(p)->data) (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) AU(p)->data);
    return n;
}
JNIEXPORT jint JNICALL FN(stAudioInfo_1getChannels)(JNIEnv *env, jclass cls, jlong p, jobject o) { return AU(p)->channels; }
JNIEXPORT jint JNICALL FN(stAudioInfo_1getSize)(JNIEnv *env, jclass cls, jlong p, jobject o) { return AU(p)->size; }
JNIEXPORT jint JNICALL FN(stAudioInfo_1getRate)(JNIEnv *env, jclass cls, jlong p, jobject o) { return AU(p)->rate; }
JNIEXPORT jint JNICALL FN(stAudioInfo_1getFmt)(JNIEnv *env, jclass cls, jlong p, jobject o) { return AU(p)->fmt; }
JNIEXPORT jdouble JNICALL FN(stAudioInfo_1getTimeStamp)(JNIEnv *env, jclass cls, jlong p, jobject o) { return AU(p)->ts; }
JNIEXPORT jstring JNICALL FN(stAudioInfo_1getDataPtr)(JNIEnv *env, jclass cls, jlong p, jobject o) { return NULL; }
JNIEXPORT jint JNICALL FN(stAudioInfo_1getChannelID)(JNIEnv *env, jclass cls, jlong p, jobject o) { return AU(p)->ch; }
JNIEXPORT jint JNICALL FN(stAudioInfo_1getHandle)(JNIEnv *env, jclass cls, jlong p, jobject o) { return AU(p)->handle; }
JNIEXPORT jlong JNICALL FN(new_1stAudioInfo)(JNIEnv *env, jclass cls, jint ch, jint channels, jint size, jint rate, jint fmt, jdouble ts, jint handle) {
    AudioInfo *a = calloc(1, sizeof *a);
    a->ch = ch; a->channels = channels; a->size = size; a->rate = rate; a->fmt = fmt; a->ts = ts; a->handle = handle;
    return (jlong) (intptr_t) a;
}
JNIEXPORT void JNICALL FN(delete_1stAudioInfo)(JNIEnv *env, jclass cls, jlong p) { free(AU(p)); }

/* stEventInfo */
#define EV(p) ((EventInfo *) (intptr_t) (p))
JNIEXPORT jint JNICALL FN(stEventInfo_1getEventType)(JNIEnv *env, jclass cls, jlong p, jobject o) { return EV(p)->type; }
JNIEXPORT jint JNICALL FN(stEventInfo_1getEventInfo)(JNIEnv *env, jclass cls, jlong p, jobject o) { return EV(p)->info; }
JNIEXPORT jint JNICALL FN(stEventInfo_1getMediaType)(JNIEnv *env, jclass cls, jlong p, jobject o) { return EV(p)->media; }
JNIEXPORT jint JNICALL FN(stEventInfo_1getChannelID)(JNIEnv *env, jclass cls, jlong p, jobject o) { return EV(p)->ch; }
JNIEXPORT jint JNICALL FN(stEventInfo_1getHandle)(JNIEnv *env, jclass cls, jlong p, jobject o) { return EV(p)->handle; }
JNIEXPORT void JNICALL FN(stEventInfo_1setHandle)(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { EV(p)->handle = v; }
JNIEXPORT void JNICALL FN(stEventInfo_1setEventType)(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { EV(p)->type = v; }
JNIEXPORT void JNICALL FN(stEventInfo_1setEventInfo)(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { EV(p)->info = v; }
JNIEXPORT void JNICALL FN(stEventInfo_1setMediaType)(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { EV(p)->media = v; }
JNIEXPORT void JNICALL FN(stEventInfo_1setChannelID)(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { EV(p)->ch = v; }
JNIEXPORT jlong JNICALL FN(new_1stEventInfo)(JNIEnv *env, jclass cls, jint ch, jint type, jint info, jint media, jint handle) {
    EventInfo *e = calloc(1, sizeof *e);
    e->ch = ch; e->type = type; e->info = info; e->media = media; e->handle = handle;
    return (jlong) (intptr_t) e;
}
JNIEXPORT void JNICALL FN(delete_1stEventInfo)(JNIEnv *env, jclass cls, jlong p) { free(EV(p)); }

/* CNBStream */
JNIEXPORT jlong JNICALL FN(new_1CNBStream)(JNIEnv *env, jclass cls, jint count) {
    Stream *s = calloc(1, sizeof *s);
    s->count = count > 0 ? count : 1;
    s->channels = calloc(s->count, sizeof(Channel));
    for (int i = 0; i < s->count; i++) {
        s->channels[i].owner = s;
        s->channels[i].id = i;
        pthread_mutex_init(&s->channels[i].lock, NULL);
    }
    return (jlong) (intptr_t) s;
}
JNIEXPORT void JNICALL FN(CNBStream_1destroy)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    Stream *s = (Stream *) (intptr_t) p;
    if (s == NULL) return;
    for (int i = 0; i < s->count; i++) { stopChannel(&s->channels[i]); s->channels[i].status = 0; }
}
JNIEXPORT void JNICALL FN(delete_1CNBStream)(JNIEnv *env, jclass cls, jlong p) {
    Stream *s = (Stream *) (intptr_t) p;
    if (s == NULL) return;
    FN(CNBStream_1destroy)(env, cls, p, NULL);
    free(s->channels);
    free(s);
}
JNIEXPORT jint JNICALL FN(CNBStream_1init)(JNIEnv *env, jclass cls, jlong p, jobject o) { return 0; }
JNIEXPORT jint JNICALL FN(CNBStream_1setLogLevel)(JNIEnv *env, jclass cls, jlong p, jobject o, jint level) { return 0; }
JNIEXPORT jint JNICALL FN(CNBStream_1setCallback)(JNIEnv *env, jclass cls, jlong p, jobject o, jint type, jlong cbp, jobject cb) {
    pthread_mutex_lock(&callbackLock);
    if (callback) (*env)->DeleteWeakGlobalRef(env, callback);
    callback = (*env)->NewWeakGlobalRef(env, cb);
    pthread_mutex_unlock(&callbackLock);
    return 0;
}
JNIEXPORT jint JNICALL FN(CNBStream_1getChannelStatus)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) {
    Channel *c = channel(p, ch);
    return c ? c->status : -ERR_CHANNEL;
}
JNIEXPORT jint JNICALL FN(CNBStream_1setModelType)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jint t) { return channel(p, ch) ? 0 : ERR_CHANNEL; }
JNIEXPORT jint JNICALL FN(CNBStream_1setFrameMode)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jint m) { return channel(p, ch) ? 0 : ERR_CHANNEL; }
JNIEXPORT jint JNICALL FN(CNBStream_1setMaxBufferSize)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jint v, jint a) { return channel(p, ch) ? 0 : ERR_CHANNEL; }
JNIEXPORT jint JNICALL FN(CNBStream_1open_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jstring ip, jint port,
        jint transport, jint protocol, jint checkEnc, jstring id, jstring pw, jint userCtx, jint timeout) {
    return openChannel(p, ch, userCtx);
}
JNIEXPORT jint JNICALL FN(CNBStream_1open_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jstring ip, jint port,
        jint rtspPort, jint transport, jint protocol, jint checkEnc, jstring id, jstring pw, jint userCtx, jint timeout) {
    return openChannel(p, ch, userCtx);
}
JNIEXPORT jint JNICALL FN(CNBStream_1open_1_1SWIG_12)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jstring ip, jint port,
        jint transport, jint protocol, jint checkEnc, jstring id, jstring pw, jstring uri, jint userCtx, jint timeout) {
    return openChannel(p, ch, userCtx);
}
JNIEXPORT jint JNICALL FN(CNBStream_1open_1_1SWIG_13)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jstring ip, jint port,
        jint rtspPort, jint transport, jint protocol, jint checkEnc, jstring id, jstring pw, jstring uri, jint userCtx, jint timeout) {
    return openChannel(p, ch, userCtx);
}
JNIEXPORT jint JNICALL FN(CNBStream_1play_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) { return playChannel(p, ch, -1, 0); }
JNIEXPORT jint JNICALL FN(CNBStream_1play_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jdouble speed) { return playChannel(p, ch, -1, speed); }
JNIEXPORT jint JNICALL FN(CNBStream_1play_1_1SWIG_12)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jdouble position, jint speed) {
    return playChannel(p, ch, position, speed);
}
/* a playback from its begin time ("yyyyMMddTHHmmss", "Z" after it inside the DST run), at a position in seconds from it */
JNIEXPORT jint JNICALL FN(CNBStream_1play_1_1SWIG_13)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring begin, jint ch, jdouble position, jint speed) {
    if (begin == NULL) return ERR_TIME;
    const char *t = (*env)->GetStringUTFChars(env, begin, NULL);
    size_t n = strlen(t);
    int valid = (n == 15 || (n == 16 && t[15] == 'Z')) && t[8] == 'T';
    for (int i = 0; valid && i < 15; i++)
        if (i != 8 && (t[i] < '0' || t[i] > '9')) valid = 0;
    (*env)->ReleaseStringUTFChars(env, begin, t);
    return valid ? playChannel(p, ch, position, speed) : ERR_TIME;
}
JNIEXPORT jint JNICALL FN(CNBStream_1play_1_1SWIG_14)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jstring time) { return playChannel(p, ch, -1, 0); }
JNIEXPORT jint JNICALL FN(CNBStream_1play_1_1SWIG_15)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jstring time, jint rate) { return playChannel(p, ch, -1, 0); }
JNIEXPORT jint JNICALL FN(CNBStream_1pause)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) {
    Channel *c = channel(p, ch);
    if (c == NULL) return ERR_CHANNEL;
    pthread_mutex_lock(&c->lock);
    c->position = currentPosition(c);
    c->status = 5;
    pthread_mutex_unlock(&c->lock);
    return 0;
}
JNIEXPORT jint JNICALL FN(CNBStream_1close)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) {
    Channel *c = channel(p, ch);
    if (c == NULL) return ERR_CHANNEL;
    stopChannel(c);
    c->status = 0;
    c->userCtx = 0;
    c->width = c->height = 0;
    return 0;
}
JNIEXPORT jstring JNICALL FN(CNBStream_1getErrorStr)(JNIEnv *env, jclass cls, jlong p, jobject o, jint err) {
    return (*env)->NewStringUTF(env, err == 0 ? "OK" : "stream error");
}
JNIEXPORT jstring JNICALL FN(CNBStream_1getStatusMessage)(JNIEnv *env, jclass cls, jlong p, jobject o, jint status) {
    static const char *names[] = { "not open", "open", "opening", "closing", "play", "pause" };
    return (*env)->NewStringUTF(env, status >= 0 && status < 6 ? names[status] : "unknown");
}
JNIEXPORT jint JNICALL FN(CNBStream_1getVideoWidth)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) { Channel *c = channel(p, ch); return c ? c->width : -ERR_CHANNEL; }
JNIEXPORT jint JNICALL FN(CNBStream_1getVideoHeight)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) { Channel *c = channel(p, ch); return c ? c->height : -ERR_CHANNEL; }
JNIEXPORT jint JNICALL FN(CNBStream_1setDisplaySize)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch, jint w, jint h) {
    Channel *c = channel(p, ch);
    if (c == NULL) return ERR_CHANNEL;
    pthread_mutex_lock(&c->lock);
    c->width = w;
    c->height = h;
    pthread_mutex_unlock(&c->lock);
    return 0;
}
JNIEXPORT jint JNICALL FN(CNBStream_1getVideoFrameRate)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) { return channel(p, ch) ? 10 : -ERR_CHANNEL; }
JNIEXPORT jint JNICALL FN(CNBStream_1getAudioChannels)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) { return 4; }
JNIEXPORT jint JNICALL FN(CNBStream_1getAudioRate)(JNIEnv *env, jclass cls, jlong p, jobject o, jint ch) { return 8000; }
