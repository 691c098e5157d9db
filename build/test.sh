#!/bin/sh
# Builds the app and runs its tests. aapt and framework-res.apk, gcc with liblwip (the native engine)
# and libGeoIP with geoip-database (the geo-IP asset) come from Debian; everything else from Maven Central.
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v gcc >/dev/null || [ ! -f /usr/include/lwip/lwip/tcp.h ] || [ ! -f /usr/include/GeoIP.h ] \
   || [ ! -f /usr/share/GeoIP/GeoIP.dat ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res gcc liblwip-dev libgeoip-dev geoip-database
fi
exec mvn -B test "$@"
