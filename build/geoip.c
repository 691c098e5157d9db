/*
 * Writes the engine's geo-IP database (the asset geoip.dat, read by app.common.ObjectPool) from
 * Debian's geoip-database (GeoLite Country, read through libGeoIP): "GEO1", the record count,
 * then one record per run of addresses of one country: start and end address (u32) and the
 * two-letter country code (u16), sorted by start, all big-endian. Usage: geoip GeoIP.dat out
 */
#include <GeoIP.h>
#include <stdio.h>
#include <stdint.h>

static void u32(FILE *f, uint32_t v) {
    fputc(v >> 24, f); fputc(v >> 16, f); fputc(v >> 8, f); fputc(v, f);
}

int main(int argc, char **argv) {
    if (argc != 3) return 2;
    GeoIP *gi = GeoIP_open(argv[1], GEOIP_MEMORY_CACHE);
    FILE *out = fopen(argv[2], "wb");
    if (gi == NULL || out == NULL) return 1;
    fwrite("GEO1\0\0\0\0", 1, 8, out);
    uint32_t count = 0, start = 0;
    int current = 0;
    uint64_t ip = 0;
    while (ip <= 0xffffffffu) {
        GeoIPLookup gl;
        int id = GeoIP_id_by_ipnum_gl(gi, (unsigned long) ip, &gl);
        /* 0.0.0.0/8 comes back with no mask */
        uint64_t size = 1ull << (32 - (gl.netmask < 8 ? 8 : gl.netmask));
        if (id != current) {
            if (current > 0) {
                const char *cc = GeoIP_code_by_id(current);
                u32(out, start); u32(out, (uint32_t) ip - 1); fputc(cc[0], out); fputc(cc[1], out);
                count++;
            }
            current = id;
            start = (uint32_t) ip;
        }
        ip = (ip & ~(size - 1)) + size;
    }
    if (current > 0) {
        const char *cc = GeoIP_code_by_id(current);
        u32(out, start); u32(out, 0xffffffffu); fputc(cc[0], out); fputc(cc[1], out);
        count++;
    }
    fseek(out, 4, SEEK_SET);
    u32(out, count);
    return fclose(out) != 0;
}
