/*
 * Stand-in for libDQAccelerator.so, the app's native acceleration engine, which can't be had.
 * It is not the engine: it decodes nothing, relays nothing and runs no proxy. It keeps the session
 * state the Java side reads (DQAcceleratorJni), counts the packets and bytes it reads from the tun
 * fd, measures round trips with a non-blocking TCP connect (400 = no answer within 400 ms), and
 * reads the plain-JSON data files as they are.
 * Nodes (AccNotePing, and the node StartDQA picks when none was chosen): each JSON object with a
 * "node_ip" in <config folder>/Games.mejf, with the keys acc_line_id, node_name, node_ip,
 * node_port, node_payload and node_max_payload (an object without acc_line_id fits every line).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <arpa/inet.h>
#include <ctype.h>
#include <errno.h>
#include <fcntl.h>
#include <ifaddrs.h>
#include <limits.h>
#include <net/if.h>
#include <netinet/in.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/resource.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define F(name) JNICALL Java_com_welrano_www_DQAccelerator_DQAcceleratorJni_##name
#define NODES_FILE "Games.mejf"
#define MAX_NODES 64
#define NO_ANSWER 400

typedef struct { char name[128], ip[64]; int port, payload, max_payload, line, delay; } node_t;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
typedef struct {
    char log_dir[512], folder[512], ip_table[4096];
    node_t node;                                /* node in use; ip "" = pick one at start */
    int status, stop, mode, game_id, servers, switches;
    int rtt, probes, lost, warnings; long long rtt_sum;
    long long packets, bytes, tcp_send, udp_send;
} state_t;
static state_t g;

#define LOCK() pthread_mutex_lock(&mu)
#define UNLOCK() pthread_mutex_unlock(&mu)

/* ---- JNI helpers ---- */
/* A String's UTF-8 bytes (GetStringUTFChars gives modified UTF-8), malloc'd; NULL for null. */
static char *jdup(JNIEnv *e, jstring s) {
    jclass sc;
    jstring cs;
    jbyteArray b;
    jsize len;
    char *r;
    if (!s) return NULL;
    sc = (*e)->GetObjectClass(e, s);
    cs = (*e)->NewStringUTF(e, "UTF-8");
    b = (*e)->CallObjectMethod(e, s, (*e)->GetMethodID(e, sc, "getBytes", "(Ljava/lang/String;)[B"), cs);
    len = (*e)->ExceptionCheck(e) || !b ? 0 : (*e)->GetArrayLength(e, b);
    if ((r = malloc(len + 1))) {
        (*e)->GetByteArrayRegion(e, b, 0, len, (jbyte *) r);
        r[len] = 0;
    }
    (*e)->DeleteLocalRef(e, b);
    (*e)->DeleteLocalRef(e, cs);
    (*e)->DeleteLocalRef(e, sc);
    return r;
}
static void cstr(JNIEnv *e, jstring s, char *out, size_t n) {
    char *c = jdup(e, s);
    snprintf(out, n, "%s", c ? c : "");
    free(c);
}

/* A Java String of UTF-8 bytes (NewStringUTF takes modified UTF-8 only). */
static jstring jstr(JNIEnv *e, const char *s, size_t len) {
    jclass sc = (*e)->FindClass(e, "java/lang/String");
    jbyteArray b = (*e)->NewByteArray(e, (jsize) len);
    jstring cs = (*e)->NewStringUTF(e, "UTF-8"), r;
    (*e)->SetByteArrayRegion(e, b, 0, (jsize) len, (const jbyte *) s);
    r = (*e)->NewObject(e, sc, (*e)->GetMethodID(e, sc, "<init>", "([BLjava/lang/String;)V"), b, cs);
    (*e)->DeleteLocalRef(e, b);
    (*e)->DeleteLocalRef(e, cs);
    (*e)->DeleteLocalRef(e, sc);
    return r;
}

static jfieldID fid(JNIEnv *e, jobject o, const char *f, const char *sig) {
    jclass c = (*e)->GetObjectClass(e, o);
    jfieldID id = (*e)->GetFieldID(e, c, f, sig);
    (*e)->DeleteLocalRef(e, c);
    return id;
}
static void setI(JNIEnv *e, jobject o, const char *f, jint v) { (*e)->SetIntField(e, o, fid(e, o, f, "I"), v); }
static void setJ(JNIEnv *e, jobject o, const char *f, jlong v) { (*e)->SetLongField(e, o, fid(e, o, f, "J"), v); }
static jint getI(JNIEnv *e, jobject o, const char *f) { return (*e)->GetIntField(e, o, fid(e, o, f, "I")); }
static void setS(JNIEnv *e, jobject o, const char *f, const char *v) {
    jstring s = v ? jstr(e, v, strlen(v)) : NULL;
    (*e)->SetObjectField(e, o, fid(e, o, f, "Ljava/lang/String;"), s);
    if (s) (*e)->DeleteLocalRef(e, s);
}
static void getS(JNIEnv *e, jobject o, const char *f, char *out, size_t n) {
    jstring s = (*e)->GetObjectField(e, o, fid(e, o, f, "Ljava/lang/String;"));
    cstr(e, s, out, n);
    if (s) (*e)->DeleteLocalRef(e, s);
}

/* ---- files and plain JSON ---- */
static char *slurp(const char *path, size_t *len) {
    FILE *f = fopen(path, "rb");
    size_t cap = 4096, n = 0, r;
    char *b, *nb;
    if (!f) return NULL;
    b = malloc(cap + 1);
    while (b && (r = fread(b + n, 1, cap - n, f)) > 0)
        if ((n += r) == cap) {
            if (!(nb = realloc(b, (cap *= 2) + 1))) free(b);
            b = nb;
        }
    if (b && ferror(f)) { free(b); b = NULL; }
    fclose(f);
    if (b) { b[n] = 0; *len = n; }
    return b;
}

/* Value of "key" in the flat object [p, end): a string's text or a number's digits. */
static int jval(const char *p, const char *end, const char *key, char *out, size_t n) {
    char k[48];
    int kl = snprintf(k, sizeof k, "\"%s\"", key), str;
    size_t i = 0;
    for (; p + kl <= end; p++) {
        const char *q = p + kl;
        if (memcmp(p, k, kl)) continue;
        while (q < end && isspace((unsigned char) *q)) q++;
        if (q >= end || *q++ != ':') continue;
        while (q < end && isspace((unsigned char) *q)) q++;
        if ((str = q < end && *q == '"')) q++;
        for (; q < end && i + 1 < n; q++) {
            if (str ? *q == '"' : (*q == ',' || *q == '}' || isspace((unsigned char) *q))) break;
            if (str && *q == '\\' && q + 1 < end) q++;
            out[i++] = *q;
        }
        out[i] = 0;
        return 1;
    }
    return 0;
}
static int ival(const char *p, const char *end, const char *key, int def) {
    char v[24];
    return jval(p, end, key, v, sizeof v) ? atoi(v) : def;
}

/* Calls fn on each innermost {...} object of a JSON text. */
static void objects(const char *t, void (*fn)(const char *, const char *, void *), void *arg) {
    const char *open = NULL;
    int in_str = 0;
    for (; *t; t++) {
        if (in_str) { if (*t == '\\' && t[1]) t++; else if (*t == '"') in_str = 0; }
        else if (*t == '"') in_str = 1;
        else if (*t == '{') open = t;
        else if (*t == '}' && open) { fn(open, t, arg); open = NULL; }
    }
}

typedef struct { node_t *v; int n, line; } nodes_t;
static void node_obj(const char *p, const char *end, void *a) {
    nodes_t *ns = a;
    node_t *d;
    if (ns->n >= MAX_NODES) return;
    d = &ns->v[ns->n];
    memset(d, 0, sizeof *d);
    if (!jval(p, end, "node_ip", d->ip, sizeof d->ip) || !d->ip[0]) return;
    d->line = ival(p, end, "acc_line_id", ns->line < 0 ? 0 : ns->line);
    if (ns->line >= 0 && d->line != ns->line) return;
    jval(p, end, "node_name", d->name, sizeof d->name);
    d->port = ival(p, end, "node_port", 0);
    d->payload = ival(p, end, "node_payload", 0);
    d->max_payload = ival(p, end, "node_max_payload", 0);
    ns->n++;
}
/* Nodes of line `line` (-1: every line) listed in <folder>/Configs.mejf. */
static int load_nodes(const char *folder, int line, node_t *v) {
    char path[600];
    size_t len;
    char *t;
    nodes_t ns = { v, 0, line };
    snprintf(path, sizeof path, "%s/%s", folder, NODES_FILE);
    if ((t = slurp(path, &len))) { objects(t, node_obj, &ns); free(t); }
    return ns.n;
}

static void ip_obj(const char *p, const char *end, void *a) {
    char ip[64];
    size_t l = strlen(g.ip_table);
    if (!jval(p, end, "ip", ip, sizeof ip) || !ip[0]) return;
    if (l + strlen(ip) + 2 < sizeof g.ip_table)
        snprintf(g.ip_table + l, sizeof g.ip_table - l, "%s%s", l ? "," : "", ip);
    g.servers++;
}

/* ---- network ---- */
static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static socklen_t to_addr(const char *ip, int port, struct sockaddr_storage *ss) {
    struct sockaddr_in *a4 = (struct sockaddr_in *) ss;
    struct sockaddr_in6 *a6 = (struct sockaddr_in6 *) ss;
    memset(ss, 0, sizeof *ss);
    if (port <= 0 || port > 65535) return 0;
    if (inet_pton(AF_INET, ip, &a4->sin_addr) == 1) {
        a4->sin_family = AF_INET;
        a4->sin_port = htons(port);
        return sizeof *a4;
    }
    if (inet_pton(AF_INET6, ip, &a6->sin6_addr) == 1) {
        a6->sin6_family = AF_INET6;
        a6->sin6_port = htons(port);
        return sizeof *a6;
    }
    return 0;
}

/* Sets each node's delay to the round trip of a TCP connect, all at once, NO_ANSWER after 400 ms. */
static void probe(node_t *v, int n) {
    struct pollfd p[MAX_NODES];
    struct sockaddr_storage ss;
    socklen_t sl;
    long long t0 = now_ms(), wait;
    int i, fd, left = 0, err;
    for (i = 0; i < n; i++) {
        v[i].delay = NO_ANSWER;
        p[i].fd = -1;
        p[i].events = POLLOUT;
        if (!(sl = to_addr(v[i].ip, v[i].port, &ss)) || (fd = socket(ss.ss_family, SOCK_STREAM, 0)) < 0) continue;
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
        if (connect(fd, (struct sockaddr *) &ss, sl) == 0) { v[i].delay = (int) (now_ms() - t0); close(fd); }
        else if (errno == EINPROGRESS) { p[i].fd = fd; left++; }
        else close(fd);
    }
    while (left > 0 && (wait = NO_ANSWER - (now_ms() - t0)) > 0 && poll(p, n, (int) wait) > 0)
        for (i = 0; i < n; i++) {
            socklen_t el = sizeof err;
            if (p[i].fd < 0 || !p[i].revents) continue;
            err = 1;
            getsockopt(p[i].fd, SOL_SOCKET, SO_ERROR, &err, &el);
            if (!err && (wait = now_ms() - t0) < NO_ANSWER) v[i].delay = (int) wait;
            close(p[i].fd);
            p[i].fd = -1;
            left--;
        }
    for (i = 0; i < n; i++) if (p[i].fd >= 0) close(p[i].fd);
}

/* "ip", "ip:port" or "[ip6]:port"; port 80 when none is given. */
static int ping_addr(const char *a) {
    node_t d;
    const char *c = strrchr(a, ':');
    memset(&d, 0, sizeof d);
    d.port = 80;
    if (a[0] == '[' && (c = strstr(a, "]:"))) { snprintf(d.ip, sizeof d.ip, "%.*s", (int) (c - a - 1), a + 1); d.port = atoi(c + 2); }
    else if (c && c == strchr(a, ':')) { snprintf(d.ip, sizeof d.ip, "%.*s", (int) (c - a), a); d.port = atoi(c + 1); }
    else snprintf(d.ip, sizeof d.ip, "%s", a);
    probe(&d, 1);
    return d.delay;
}

/* Measures the node in use and keeps the statistics GetAccInfo reports. */
static int measure(void) {
    node_t d;
    LOCK(); d = g.node; UNLOCK();
    if (d.ip[0]) probe(&d, 1); else d.delay = NO_ANSWER;
    LOCK();
    g.rtt = d.delay;
    g.probes++;
    if (d.delay >= NO_ANSWER) g.lost++; else g.rtt_sum += d.delay;
    if (d.delay >= 200) g.warnings++;
    UNLOCK();
    return d.delay;
}

/* IPv4 of the hotspot (mode 1) or Wi-Fi/LAN (else) interface, 127.0.0.1 when none is up. */
static void host_ip(int mode, char *out, size_t n) {
    const char *p = mode == 1 ? "ap swlan softap wlan1 " : "wlan eth ";
    struct ifaddrs *ifs, *i;
    snprintf(out, n, "127.0.0.1");
    if (getifaddrs(&ifs)) return;
    for (; *p; p += strcspn(p, " ") + 1)
        for (i = ifs; i; i = i->ifa_next)
            if (i->ifa_addr && i->ifa_addr->sa_family == AF_INET && (i->ifa_flags & IFF_UP)
                    && !strncmp(i->ifa_name, p, strcspn(p, " "))) {
                inet_ntop(AF_INET, &((struct sockaddr_in *) i->ifa_addr)->sin_addr, out, n);
                freeifaddrs(ifs);
                return;
            }
    freeifaddrs(ifs);
}

static int set_node(JNIEnv *e, jstring ip, jstring name, jint port, jint max_payload) {
    node_t d;
    struct sockaddr_storage ss;
    memset(&d, 0, sizeof d);
    cstr(e, ip, d.ip, sizeof d.ip);
    cstr(e, name, d.name, sizeof d.name);
    if (d.ip[0] && !to_addr(d.ip, 1, &ss)) return -1;
    d.port = port;
    d.max_payload = max_payload;
    LOCK(); g.node = d; UNLOCK();
    return 0;
}

/* ---- native methods ---- */
JNIEXPORT jint F(CheckClient)(JNIEnv *e, jclass c, jint mode, jstring version) {
    return (mode & ~0x6a) == 0 ? 0 : -1;
}

JNIEXPORT jint F(InitDQAcc)(JNIEnv *e, jclass c, jstring log_folder, jstring so_folder, jstring version) {
    char d[512];
    cstr(e, log_folder, d, sizeof d);
    if (d[0]) { /* the log goes into logs/ under the given folder */
        mkdir(d, 0700);
        strncat(d, "/logs", sizeof d - strlen(d) - 1);
        mkdir(d, 0700);
    }
    LOCK(); snprintf(g.log_dir, sizeof g.log_dir, "%s", d); UNLOCK();
    return 0;
}

static int dq_log(const char *s) {
    char path[600], ts[32];
    time_t t = time(NULL);
    struct tm tm;
    FILE *f = NULL;
    LOCK();
    if (g.log_dir[0]) {
        snprintf(path, sizeof path, "%s/DQAccelerator.log", g.log_dir);
        if ((f = fopen(path, "a"))) {
            strftime(ts, sizeof ts, "%Y-%m-%d %H:%M:%S", localtime_r(&t, &tm));
            fprintf(f, "%s %s\n", ts, s);
            fclose(f);
        }
    }
    UNLOCK();
    return f ? 0 : -1;
}

JNIEXPORT jint F(DQLog)(JNIEnv *e, jclass c, jstring s) {
    char *t = jdup(e, s);
    int r = dq_log(t ? t : "null");
    free(t);
    return r;
}

JNIEXPORT jstring F(DecodeMjf)(JNIEnv *e, jclass c, jstring path) {
    char p[1024];
    size_t len;
    char *t;
    jstring r;
    cstr(e, path, p, sizeof p);
    if (!p[0] || !(t = slurp(p, &len))) return NULL;
    r = jstr(e, t, len);
    free(t);
    return r;
}

JNIEXPORT jintArray F(GetSocket)(JNIEnv *e, jclass c) {
    return (*e)->NewIntArray(e, 0);                 /* the stand-in keeps no upstream socket */
}

static jint limit(int res) {
    struct rlimit r;
    if (getrlimit(res, &r)) return 0;
    return r.rlim_cur == RLIM_INFINITY || r.rlim_cur > INT_MAX ? INT_MAX : (jint) r.rlim_cur;
}
JNIEXPORT jint F(NoAccGetCoreInfo)(JNIEnv *e, jclass c, jobject o) {
    setI(e, o, "system_nproc_limit", limit(RLIMIT_NPROC));
    setI(e, o, "system_nofile_limit", limit(RLIMIT_NOFILE));
    setS(e, o, "core_version", "stand-in");
    return 0;
}

/* (config folder, group id, line type, game id, route file): loads the route file's "ip" entries. */
JNIEXPORT jint F(GetGamesList)(JNIEnv *e, jclass c, jstring url, jint group, jint provider, jint game, jstring route) {
    char dir[512], file[256], path[800];
    size_t len;
    char *t;
    int n;
    cstr(e, url, dir, sizeof dir);
    cstr(e, route, file, sizeof file);
    snprintf(path, sizeof path, "%s%s", dir, file);
    t = file[0] ? slurp(path, &len) : NULL;
    LOCK();
    snprintf(g.folder, sizeof g.folder, "%s", dir);
    g.game_id = game;
    g.servers = 0;
    g.ip_table[0] = 0;
    if (t) objects(t, ip_obj, NULL);
    n = g.servers;
    UNLOCK();
    free(t);
    return n;
}

/* (node ip, node name, node port, node max payload); an empty ip lets StartDQA pick the node. */
JNIEXPORT jint F(PrepareProxyServerInfo)(JNIEnv *e, jclass c, jstring ip, jstring name, jint port, jint max_payload) {
    LOCK(); if (g.status >= 10) g.status = 0; UNLOCK();      /* a new session after a failed one */
    return set_node(e, ip, name, port, max_payload);
}

JNIEXPORT jint F(GetHostProxyInfo)(JNIEnv *e, jclass c, jobject o, jint mode) {
    char ip[64];
    int port;
    host_ip(mode, ip, sizeof ip);
    LOCK(); port = g.node.port; UNLOCK();
    setS(e, o, "proxy_ip", ip);
    setI(e, o, "proxy_port", port);
    return 0;
}

/* (tun fd, mtu, gateway, netmask, imei, location, acc mode, multi option, ignore blacklist,
 * role id, host-game mode, account): blocks until StopDQA; never closes the fd. */
JNIEXPORT jint F(StartDQA)(JNIEnv *e, jclass c, jint fd, jint mtu, jstring gw, jstring mask, jstring imei,
        jint location, jint acc_mode, jint multi, jint ignore_bl, jstring role, jint host_mode, jobject account) {
    unsigned char buf[65536];
    node_t v[MAX_NODES];
    char msg[160], folder[512];
    int game = account ? getI(e, account, "game_id") : 0, i, n, stop = 0, proto;
    long long packets, bytes;
    ssize_t r;
    if (fcntl(fd, F_GETFD) < 0) { LOCK(); g.status = 10; UNLOCK(); return -10009; }
    LOCK();
    g.status = 1;
    g.mode = host_mode;
    if (game) g.game_id = game;
    g.packets = g.bytes = g.tcp_send = g.udp_send = 0;
    g.probes = g.lost = g.warnings = g.switches = 0;
    g.rtt_sum = 0;
    snprintf(folder, sizeof folder, "%s", g.folder);
    n = g.node.ip[0] ? 0 : load_nodes(folder, -1, v);
    UNLOCK();
    if (n > 0) {                                    /* no node chosen: the nearest listed one */
        probe(v, n);
        for (i = 1; i < n; i++) if (v[i].delay < v[0].delay) v[0] = v[i];
        LOCK(); g.node = v[0]; UNLOCK();
    }
    measure();
    LOCK(); g.status = 2; UNLOCK();
    dq_log("StartDQA: session running");
    while (!stop) {
        struct pollfd p = { fd, POLLIN, 0 };
        int ready = poll(&p, 1, 100);
        if (ready > 0 && (p.revents & POLLIN)) {
            r = read(fd, buf, sizeof buf);
            if (r > 0) {
                proto = r > 9 && buf[0] >> 4 == 4 ? buf[9] : r > 6 && buf[0] >> 4 == 6 ? buf[6] : 0;
                LOCK();
                g.packets++;
                g.bytes += r;
                if (proto == 6) g.tcp_send += r; else if (proto == 17) g.udp_send += r;
                UNLOCK();
            } else if (r == 0 || (errno != EAGAIN && errno != EINTR)) fd = -1;   /* stop reading it */
        } else if (ready > 0) fd = -1;
        LOCK(); stop = g.stop; UNLOCK();
    }
    LOCK();
    g.status = 0;
    g.stop = 0;
    packets = g.packets;
    bytes = g.bytes;
    UNLOCK();
    snprintf(msg, sizeof msg, "StartDQA: stopped after %lld packets, %lld bytes", packets, bytes);
    dq_log(msg);
    return 0;
}

JNIEXPORT jint F(StopDQA)(JNIEnv *e, jclass c) {
    LOCK(); g.stop = 1; UNLOCK();
    return 0;
}

JNIEXPORT jint F(GetAccStatus)(JNIEnv *e, jclass c) {
    int s;
    LOCK(); s = g.status; UNLOCK();
    return s;
}

JNIEXPORT jint F(GetAccInfo)(JNIEnv *e, jclass c, jobject o) {
    char ids[16], proxy[96];
    state_t s;
    int ok;
    LOCK(); s = g; UNLOCK();
    ok = s.probes - s.lost;
    host_ip(s.mode, proxy, sizeof proxy);
    snprintf(proxy + strlen(proxy), sizeof proxy - strlen(proxy), ":%d", s.node.port);
    snprintf(ids, sizeof ids, "%d", s.game_id);
    setJ(e, o, "tcp_send_acc", s.tcp_send);         /* all traffic read from the tun; nothing is */
    setJ(e, o, "udp_send_acc", s.udp_send);         /* written back or sent around it, so the   */
    setI(e, o, "acc_delay", s.rtt);                 /* recv and no_acc counters stay 0          */
    setI(e, o, "actual_delay", s.rtt);
    setI(e, o, "template_ping", s.rtt);
    setI(e, o, "ping", s.rtt);
    setI(e, o, "warning_ping_average", ok ? (jint) (s.rtt_sum / ok) : 0);
    setI(e, o, "warning_ping_num", s.warnings);
    setS(e, o, "ip", s.node.ip);
    setI(e, o, "port", s.node.port);
    setI(e, o, "switch_connected", s.switches);
    setI(e, o, "loss_num", s.lost);
    setI(e, o, "send_total_num", s.probes);
    setI(e, o, "loss", s.probes ? s.lost * 100 / s.probes : 0);
    setI(e, o, "all_udp_thread_count", 1);
    setI(e, o, "used_udp_thread_count", s.status == 2);
    setS(e, o, "game_id_array", ids);
    setI(e, o, "game_server", s.servers);
    setI(e, o, "acc_line_id", s.node.line);
    setS(e, o, "acc_line_name", s.node.name);
    setS(e, o, "ip_table", s.ip_table);
    setS(e, o, "http_proxy_addr", proxy);
    return 0;
}

JNIEXPORT jlong F(GetAccDataNum)(JNIEnv *e, jclass c) {
    long long b;
    LOCK(); b = g.bytes; UNLOCK();
    return b;
}

/* (1, address): round trip to it; (0, ""): round trip to the node in use. */
JNIEXPORT jint F(GetPings)(JNIEnv *e, jclass c, jint src, jstring addr) {
    char a[64];
    if (src == 0) return measure();
    cstr(e, addr, a, sizeof a);
    return ping_addr(a);
}

/* (new line type): reconnects to the node in use. */
JNIEXPORT jint F(ResetDQA)(JNIEnv *e, jclass c, jint flag) {
    LOCK(); g.switches++; UNLOCK();
    measure();
    return 0;
}

/* (node ip, node name, node port, node max payload): switches the session's node. */
JNIEXPORT jint F(UserResetAccLine)(JNIEnv *e, jclass c, jstring ip, jstring name, jint port, jint max_payload) {
    if (set_node(e, ip, name, port, max_payload)) return -1;
    LOCK(); g.switches++; UNLOCK();
    measure();
    return 0;
}

/* The listed nodes of the parameter's line, each with its measured delay. */
JNIEXPORT jobjectArray F(AccNotePing)(JNIEnv *e, jclass c, jobject param, jobject info) {
    node_t v[MAX_NODES];
    char folder[512];
    int i, n;
    jclass nc = info ? (*e)->GetObjectClass(e, info) : (*e)->FindClass(e, "com/welrano/www/DQAccelerator/NotePingInfo");
    jmethodID init = (*e)->GetMethodID(e, nc, "<init>", "()V");
    jobjectArray arr;
    getS(e, param, "config_folder", folder, sizeof folder);
    n = load_nodes(folder, getI(e, param, "acc_line_id"), v);
    probe(v, n);
    arr = (*e)->NewObjectArray(e, n, nc, NULL);
    for (i = 0; i < n; i++) {
        jobject o = (*e)->NewObject(e, nc, init);
        setS(e, o, "node_name", v[i].name);
        setS(e, o, "node_ip", v[i].ip);
        setI(e, o, "node_port", v[i].port);
        setI(e, o, "node_payload", v[i].payload);
        setI(e, o, "node_max_payload", v[i].max_payload);
        setI(e, o, "node_delay", v[i].delay);
        setI(e, o, "node_loss", v[i].delay >= NO_ANSWER ? 100 : 0);
        (*e)->SetObjectArrayElement(e, arr, i, o);
        (*e)->DeleteLocalRef(e, o);
    }
    return arr;
}

JNIEXPORT jint F(FiniDQAcc)(JNIEnv *e, jclass c) {
    return 0;
}
