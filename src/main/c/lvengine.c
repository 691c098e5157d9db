/*
 * lvengine: the JNI side of com.sylaren.android.engine.LwipNative over lwIP.
 *
 * IP packets read from the TUN device come in through nativeInput. IPv4 TCP is handed to lwIP's
 * tcp_input directly (lwIP itself only accepts segments for its own address), with a listening
 * pcb per destination port made on the first SYN, so every connection the device opens is
 * accepted and reported to Kotlin with its original addresses. UDP does not go through lwIP:
 * datagrams are parsed here and replies are built here. ICMP and IPv6 are dropped.
 *
 * Every native is called from one JVM thread (LwipStack's "lwip" executor), and lwIP calls back
 * only from inside those calls, so no locking is needed.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <arpa/inet.h>

#include "lwip/init.h"
#include "lwip/ip.h"
#include "lwip/netif.h"
#include "lwip/pbuf.h"
#include "lwip/tcp.h"
#include "lwip/priv/tcp_priv.h"
#include "lwip/timeouts.h"
#include "lwip/inet_chksum.h"
#include "lwip/prot/ip4.h"

#define TUN_MTU 1400
#define MAX_LISTENERS 1024

static JavaVM *jvm;
static jclass native_class;
static jmethodID m_output, m_accept, m_recv, m_sent, m_err, m_udp;

static struct netif tun_netif;
static int lwip_ready;
static struct tcp_pcb *listeners[MAX_LISTENERS];
static int listener_count;

/* The pcb whose lwIP callback is running, and whether Kotlin aborted it meanwhile: lwIP must then
 * be answered with ERR_ABRT and not touch the pcb again. */
static struct tcp_pcb *callback_pcb;
static int callback_aborted;

static JNIEnv *env_now(void) {
    JNIEnv *env = NULL;
    (*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6);
    return env;
}

/* A Java exception must not stay pending across the next JNI call; it is printed and cleared. */
static int cleared(JNIEnv *env) {
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

static jbyteArray bytes(JNIEnv *env, const void *data, int len) {
    jbyteArray a = (*env)->NewByteArray(env, len);
    if (a != NULL) (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) data);
    return a;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    (void) reserved;
    jvm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass c = (*env)->FindClass(env, "com/sylaren/android/engine/LwipNative");
    if (c == NULL) return JNI_ERR;
    native_class = (*env)->NewGlobalRef(env, c);
    m_output = (*env)->GetStaticMethodID(env, c, "onOutput", "([BZ)V");
    m_accept = (*env)->GetStaticMethodID(env, c, "onTcpAccept", "([BI[BIZJ)J");
    m_recv = (*env)->GetStaticMethodID(env, c, "onTcpRecv", "(J[B)V");
    m_sent = (*env)->GetStaticMethodID(env, c, "onTcpSent", "(JI)V");
    m_err = (*env)->GetStaticMethodID(env, c, "onTcpErr", "(JI)V");
    m_udp = (*env)->GetStaticMethodID(env, c, "onUdpRecv", "([BI[BIZ[B)V");
    if (!m_output || !m_accept || !m_recv || !m_sent || !m_err || !m_udp) return JNI_ERR;
    return JNI_VERSION_1_6;
}

/* ── lwIP → TUN ─────────────────────────────────────────────────────────────────────────────── */

static void emit(const void *packet, int len) {
    JNIEnv *env = env_now();
    jbyteArray a = bytes(env, packet, len);
    if (a == NULL) { cleared(env); return; }
    (*env)->CallStaticVoidMethod(env, native_class, m_output, a, JNI_FALSE);
    cleared(env);
    (*env)->DeleteLocalRef(env, a);
}

static err_t netif_output4(struct netif *netif, struct pbuf *p, const ip4_addr_t *dest) {
    (void) netif; (void) dest;
    void *packet = malloc(p->tot_len);
    if (packet == NULL) return ERR_MEM;
    pbuf_copy_partial(p, packet, p->tot_len, 0);
    emit(packet, p->tot_len);
    free(packet);
    return ERR_OK;
}

static err_t netif_output6(struct netif *netif, struct pbuf *p, const ip6_addr_t *dest) {
    (void) netif; (void) p; (void) dest;
    return ERR_OK;
}

static err_t tun_netif_init(struct netif *netif) {
    netif->name[0] = 't';
    netif->name[1] = 'n';
    netif->mtu = TUN_MTU;
    netif->output = netif_output4;
    netif->output_ip6 = netif_output6;
    return ERR_OK;
}

/* ── TCP callbacks ──────────────────────────────────────────────────────────────────────────── */

static void detach(struct tcp_pcb *pcb) {
    tcp_arg(pcb, NULL);
    tcp_recv(pcb, NULL);
    tcp_sent(pcb, NULL);
    tcp_err(pcb, NULL);
}

static err_t on_recv(void *arg, struct tcp_pcb *pcb, struct pbuf *p, err_t err) {
    (void) arg; (void) err;
    JNIEnv *env = env_now();
    jbyteArray a = NULL;
    if (p != NULL) {
        void *data = malloc(p->tot_len);
        if (data == NULL) return ERR_MEM;   /* lwIP keeps the pbuf and offers it again */
        pbuf_copy_partial(p, data, p->tot_len, 0);
        a = bytes(env, data, p->tot_len);
        free(data);
        if (a == NULL) { cleared(env); return ERR_MEM; }
        /* The window is re-opened by nativeTcpRecved once Kotlin has passed the bytes on. */
        pbuf_free(p);
    }
    struct tcp_pcb *outer = callback_pcb;
    int outer_aborted = callback_aborted;
    callback_pcb = pcb;
    callback_aborted = 0;
    (*env)->CallStaticVoidMethod(env, native_class, m_recv, (jlong) (intptr_t) pcb, a);
    cleared(env);
    int aborted = callback_aborted;
    callback_pcb = outer;
    callback_aborted = outer_aborted;
    if (a != NULL) (*env)->DeleteLocalRef(env, a);
    return aborted ? ERR_ABRT : ERR_OK;
}

static err_t on_sent(void *arg, struct tcp_pcb *pcb, u16_t len) {
    (void) arg;
    JNIEnv *env = env_now();
    struct tcp_pcb *outer = callback_pcb;
    int outer_aborted = callback_aborted;
    callback_pcb = pcb;
    callback_aborted = 0;
    (*env)->CallStaticVoidMethod(env, native_class, m_sent, (jlong) (intptr_t) pcb, (jint) len);
    cleared(env);
    int aborted = callback_aborted;
    callback_pcb = outer;
    callback_aborted = outer_aborted;
    return aborted ? ERR_ABRT : ERR_OK;
}

/* lwIP has already freed the pcb; Kotlin only forgets it. */
static void on_err(void *arg, err_t err) {
    JNIEnv *env = env_now();
    (*env)->CallStaticVoidMethod(env, native_class, m_err, (jlong) (intptr_t) arg, (jint) err);
    cleared(env);
}

static err_t on_accept(void *arg, struct tcp_pcb *pcb, err_t err) {
    (void) arg;
    if (err != ERR_OK || pcb == NULL) return ERR_VAL;
    JNIEnv *env = env_now();
    /* The new pcb's local address is the destination the device asked for. */
    jbyteArray src = bytes(env, &ip_2_ip4(&pcb->remote_ip)->addr, 4);
    jbyteArray dst = bytes(env, &ip_2_ip4(&pcb->local_ip)->addr, 4);
    jlong handle = 0;
    if (src != NULL && dst != NULL) {
        /* Registered first, so callbacks raised while Kotlin answers already find the pcb. */
        tcp_arg(pcb, pcb);
        tcp_recv(pcb, on_recv);
        tcp_sent(pcb, on_sent);
        tcp_err(pcb, on_err);
        handle = (*env)->CallStaticLongMethod(env, native_class, m_accept, src, (jint) pcb->remote_port,
                                              dst, (jint) pcb->local_port, JNI_FALSE, (jlong) (intptr_t) pcb);
    }
    if (cleared(env)) handle = 0;
    if (src != NULL) (*env)->DeleteLocalRef(env, src);
    if (dst != NULL) (*env)->DeleteLocalRef(env, dst);
    if (handle == 0) {
        detach(pcb);
        tcp_abort(pcb);
        return ERR_ABRT;
    }
    return ERR_OK;
}

/* A listening pcb on every address for the port, made when its first SYN arrives. */
static int ensure_listener(u16_t port) {
    for (int i = 0; i < listener_count; i++)
        if (listeners[i]->local_port == port) return 1;
    if (listener_count == MAX_LISTENERS) return 0;
    struct tcp_pcb *pcb = tcp_new();
    if (pcb == NULL) return 0;
    ip_set_option(pcb, SOF_REUSEADDR);
    if (tcp_bind(pcb, IP4_ADDR_ANY, port) != ERR_OK) { tcp_abort(pcb); return 0; }
    struct tcp_pcb *lpcb = tcp_listen_with_backlog(pcb, TCP_DEFAULT_LISTEN_BACKLOG);
    if (lpcb == NULL) { tcp_abort(pcb); return 0; }
    tcp_accept(lpcb, on_accept);
    listeners[listener_count++] = lpcb;
    return 1;
}

/* ── TUN → lwIP ─────────────────────────────────────────────────────────────────────────────── */

static void input_tcp(const u8_t *packet, int len, int hlen) {
    const u8_t *tcp = packet + hlen;
    if (len - hlen < TCP_HLEN) return;
    u8_t flags = tcp[13];
    if ((flags & (TCP_SYN | TCP_ACK)) == TCP_SYN && !ensure_listener((u16_t) ((tcp[2] << 8) | tcp[3])))
        return;
    struct pbuf *p = pbuf_alloc(PBUF_RAW, (u16_t) len, PBUF_RAM);
    if (p == NULL) return;
    pbuf_take(p, packet, (u16_t) len);
    const struct ip_hdr *iphdr = (const struct ip_hdr *) p->payload;
    ip_data.current_netif = &tun_netif;
    ip_data.current_input_netif = &tun_netif;
    ip_data.current_ip4_header = iphdr;
    ip_data.current_ip_header_tot_len = (u16_t) hlen;
    ip_addr_copy_from_ip4(ip_data.current_iphdr_src, iphdr->src);
    ip_addr_copy_from_ip4(ip_data.current_iphdr_dest, iphdr->dest);
    pbuf_remove_header(p, (size_t) hlen);
    tcp_input(p, &tun_netif);   /* takes the pbuf */
    ip_data.current_netif = NULL;
    ip_data.current_input_netif = NULL;
    ip_data.current_ip4_header = NULL;
    ip_data.current_ip_header_tot_len = 0;
    ip_addr_set_zero_ip4(&ip_data.current_iphdr_src);
    ip_addr_set_zero_ip4(&ip_data.current_iphdr_dest);
}

static void input_udp(JNIEnv *env, const u8_t *packet, int len, int hlen) {
    const u8_t *udp = packet + hlen;
    if (len - hlen < 8) return;
    int ulen = (udp[4] << 8) | udp[5];
    if (ulen < 8 || ulen > len - hlen) return;
    jbyteArray src = bytes(env, packet + 12, 4);
    jbyteArray dst = bytes(env, packet + 16, 4);
    jbyteArray data = bytes(env, udp + 8, ulen - 8);
    if (src != NULL && dst != NULL && data != NULL)
        (*env)->CallStaticVoidMethod(env, native_class, m_udp, src, (jint) ((udp[0] << 8) | udp[1]),
                                     dst, (jint) ((udp[2] << 8) | udp[3]), JNI_FALSE, data);
    cleared(env);
    if (src != NULL) (*env)->DeleteLocalRef(env, src);
    if (dst != NULL) (*env)->DeleteLocalRef(env, dst);
    if (data != NULL) (*env)->DeleteLocalRef(env, data);
}

JNIEXPORT jint JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeInit(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    if (!lwip_ready) {
        lwip_init();
        lwip_ready = 1;
    }
    ip4_addr_t addr, mask, gw;
    /* Not the device's own address (10.8.0.2): lwIP loops back packets sent to its netif's address. */
    IP4_ADDR(&addr, 10, 8, 0, 1);
    IP4_ADDR(&mask, 255, 255, 255, 255);
    ip4_addr_set_zero(&gw);
    if (netif_add(&tun_netif, &addr, &mask, &gw, NULL, tun_netif_init, ip4_input) == NULL) return 0;
    netif_set_default(&tun_netif);
    netif_set_link_up(&tun_netif);
    netif_set_up(&tun_netif);
    return 1;
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeShutdown(JNIEnv *env, jobject thiz, jint how) {
    (void) env; (void) thiz; (void) how;
    while (tcp_active_pcbs != NULL) { struct tcp_pcb *pcb = tcp_active_pcbs; detach(pcb); tcp_abort(pcb); }
    while (tcp_tw_pcbs != NULL) tcp_abort(tcp_tw_pcbs);
    for (int i = 0; i < listener_count; i++) tcp_close(listeners[i]);
    listener_count = 0;
    netif_remove(&tun_netif);
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeInput(JNIEnv *env, jobject thiz, jbyteArray data, jint length) {
    (void) thiz;
    if (length < IP_HLEN || length > (*env)->GetArrayLength(env, data) || length > 0xFFFF) return;
    u8_t *packet = malloc((size_t) length);
    if (packet == NULL) return;
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) packet);
    int hlen = (packet[0] & 0x0f) * 4;
    int total = (packet[2] << 8) | packet[3];
    int fragment = ((packet[6] & 0x3f) << 8) | packet[7];   /* more-fragments bit and offset */
    if ((packet[0] >> 4) == 4 && hlen >= IP_HLEN && total >= hlen && total <= length && fragment == 0
        && inet_chksum(packet, (u16_t) hlen) == 0) {
        if (packet[9] == IP_PROTO_TCP) input_tcp(packet, total, hlen);
        else if (packet[9] == IP_PROTO_UDP) input_udp(env, packet, total, hlen);
    }
    free(packet);
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeUdpSendto(JNIEnv *env, jobject thiz, jbyteArray srcIp, jint srcPort,
                                                          jbyteArray dstIp, jint dstPort, jboolean useIpv6,
                                                          jbyteArray data, jint dataLen) {
    (void) thiz;
    if (useIpv6 || dataLen < 0 || dataLen > 0xFFFF - 28 || dataLen > (*env)->GetArrayLength(env, data)
        || (*env)->GetArrayLength(env, srcIp) != 4 || (*env)->GetArrayLength(env, dstIp) != 4) return;
    int total = 28 + dataLen;
    u8_t *ip = calloc(1, (size_t) total), *udp = ip + 20;
    if (ip == NULL) return;
    (*env)->GetByteArrayRegion(env, srcIp, 0, 4, (jbyte *) ip + 12);
    (*env)->GetByteArrayRegion(env, dstIp, 0, 4, (jbyte *) ip + 16);
    (*env)->GetByteArrayRegion(env, data, 0, dataLen, (jbyte *) udp + 8);
    udp[0] = (u8_t) (srcPort >> 8); udp[1] = (u8_t) srcPort;
    udp[2] = (u8_t) (dstPort >> 8); udp[3] = (u8_t) dstPort;
    udp[4] = (u8_t) ((8 + dataLen) >> 8); udp[5] = (u8_t) (8 + dataLen);
    /* The checksum covers the pseudo header (addresses, protocol, length) and the datagram. */
    u32_t sum = IP_PROTO_UDP + 8 + (u32_t) dataLen;
    for (int i = 12; i < total; i += 2) sum += (u32_t) (ip[i] << 8) | (i + 1 < total ? ip[i + 1] : 0);
    while (sum >> 16) sum = (sum & 0xffff) + (sum >> 16);
    sum = ~sum & 0xffff;
    if (sum == 0) sum = 0xffff;
    udp[6] = (u8_t) (sum >> 8); udp[7] = (u8_t) sum;
    ip[0] = 0x45; ip[2] = (u8_t) (total >> 8); ip[3] = (u8_t) total;
    ip[6] = 0x40;   /* don't fragment */
    ip[8] = 64; ip[9] = IP_PROTO_UDP;
    u16_t hsum = inet_chksum(ip, 20);
    memcpy(ip + 10, &hsum, 2);
    emit(ip, total);
    free(ip);
}

JNIEXPORT jstring JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeIpToString(JNIEnv *env, jobject thiz, jbyteArray ip, jboolean isIpv6) {
    (void) thiz;
    u8_t addr[16];
    char text[INET6_ADDRSTRLEN];
    int n = isIpv6 ? 16 : 4;
    if ((*env)->GetArrayLength(env, ip) != n) return NULL;
    (*env)->GetByteArrayRegion(env, ip, 0, n, (jbyte *) addr);
    if (inet_ntop(isIpv6 ? AF_INET6 : AF_INET, addr, text, sizeof text) == NULL) return NULL;
    return (*env)->NewStringUTF(env, text);
}

/* ── TCP calls from Kotlin; the handle is the pcb ───────────────────────────────────────────── */

#define PCB(h) ((struct tcp_pcb *) (intptr_t) (h))

JNIEXPORT jint JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeTcpSndbuf(JNIEnv *env, jobject thiz, jlong pcb) {
    (void) env; (void) thiz;
    return tcp_sndbuf(PCB(pcb));
}

JNIEXPORT jint JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeTcpWrite(JNIEnv *env, jobject thiz, jlong pcb, jbyteArray data, jint length) {
    (void) thiz;
    if (length < 0 || length > 0xFFFF || length > (*env)->GetArrayLength(env, data)) return ERR_ARG;
    jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
    if (buf == NULL) return ERR_MEM;
    err_t err = tcp_write(PCB(pcb), buf, (u16_t) length, TCP_WRITE_FLAG_COPY);
    (*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
    return err;
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeTcpRecved(JNIEnv *env, jobject thiz, jlong pcb, jint length) {
    (void) env; (void) thiz;
    if (length > 0) tcp_recved(PCB(pcb), (u16_t) (length > 0xFFFF ? 0xFFFF : length));
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeTcpOutput(JNIEnv *env, jobject thiz, jlong pcb) {
    (void) env; (void) thiz;
    tcp_output(PCB(pcb));
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeTcpAbort(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env; (void) thiz;
    struct tcp_pcb *pcb = PCB(handle);
    detach(pcb);
    if (pcb == callback_pcb) callback_aborted = 1;
    tcp_abort(pcb);
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeTcpClose(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env; (void) thiz;
    struct tcp_pcb *pcb = PCB(handle);
    detach(pcb);
    if (tcp_close(pcb) != ERR_OK) {
        if (pcb == callback_pcb) callback_aborted = 1;
        tcp_abort(pcb);
    }
}

JNIEXPORT void JNICALL
Java_com_sylaren_android_engine_LwipNative_nativeCheckTimeouts(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    sys_check_timeouts();
}
